/*
 * Calls the EnumType method whose parameter types match the runtime classes of the arguments; a
 * null argument fails at getClass.
 */
package com.aspose.ocr.internal;

public class ReflectionInvoker
{
	
	
	public static Object invokeMethod(EnumType enumType, Object... params)
	{
		EnumType[] types = new EnumType[params.length];
		for (int x = 0; x < types.length; x++)
		{
			types[x] = TypeUtil.toType(params[x].getClass());
		}
		EnumMethod method = enumType.findMethod(types);
		return method.invoke(params);
	}
}
