package com.aspose.ocr.internal;

import java.lang.reflect.Constructor;

/**
 * Wrapper type for Constructor.
 * 
 * @see java.lang.reflect.Constructor
 */
public abstract class ConstructorMember
 extends
MethodBase {

    protected ConstructorMember() {
    }

    public abstract Constructor getConstructor();

    /**
     * The names are mutable statics shared by all users.
     */
    public static String CONSTRUCTOR_NAME = ".ctor";
    public static String STATIC_CONSTRUCTOR_NAME = ".cctor";

    @Override
    public int getMemberKind() {
        // Kind 1 marks a constructor; MethodInfoBase reports 8.
        return 1;
    }

    @Override
    public com.aspose.ocr.internal.RuntimeType getReturnType() {
        // Constructors have no return type.
        throw new NotImplementedException();
    }

    /**
     * Invokes the constructor represented by the instance using the specified
     * parameters.
     * 
     * @return A reference to an instance of the constructor's declaring type.
     * @param parameters
     *            Objects that match the number and type of the parameters for
     *            the constructor represented by this instance.
     */
    public Object invoke(Object[] parameters) {
        // Uses no binding flags, binder or culture, so the implementation's defaults apply.
        return invokeWith(0, null, parameters, null);
    }

    /**
     * Invokes the constructor reflected by the current instance with the
     * specified parameters.
     * 
     * @return A reference to an instance of the constructor's declaring type.
     * @param parameters
     *            Objects that match the number and type of the parameters for
     *            the constructor reflected by this instance.
     * @param bindingFlags
     *            Bitwise combination of the binding flags.
     * @param binder
     *            Binder used for argument matching.
     * @param cultureInfo
     *            Used to govern coercion.
     */
    public abstract Object invokeWith(int bindingFlags, Binder binder, Object[] parameters, CultureProvider cultureInfo);
}
