/*
 * Matches a parameter against a runtime type, throwing ArgumentNullException for a null parameter
 * before calling matchesType with true.
 */
package com.aspose.ocr.internal;

public abstract class ElementUtils {

    public static boolean matches(ParameterInfo parameter, RuntimeType type) {

        if (parameter == null) {
            throw new ArgumentNullException("element");
        }

        return parameter.matchesType(type, true);
    }
}
