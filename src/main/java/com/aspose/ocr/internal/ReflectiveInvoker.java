/*
 * Calls the method found on t by the arguments' runtime classes; a null argument throws at
 * getClass before any lookup.
 */
package com.aspose.ocr.internal;

public class ReflectiveInvoker {
    public static Object invokeMethod(RuntimeType t, Object... parameters) {
        RuntimeType[] types = new RuntimeType[parameters.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = ObjectUtils.typeOf(parameters[i].getClass());
        }

        return t.getMethod(types).invoke(parameters);
    }
}
