/*
 * Abstract invokable member as DefaultBinder consumes it: subclasses supply parameter
 * descriptions, raw Java parameter and return types, and a modifier bitmask. isFinal, isBridge,
 * isAbstract and isStrict each test one bit of getModifiers, and getCallingConvention defaults to
 * 1, which selectBetter reads.
 */
package com.aspose.ocr.internal;

import java.lang.reflect.Type;

public abstract class MethodBase
    extends
    MemberBase {

    /**
      * Returns the parameters used for binding.
      *
      */
    ParameterInfo[] getParametersCopy() {
        // Delegates to getParameters; DefaultBinder.selectBinding reads parameters through this
        // method.
        return getParameters();
    }

    /**
      * Returns the parameters.
      *
      * @return The parameters.
      */
    public abstract ParameterInfo[] getParameters();

    abstract Type[] getParameterTypes();

    abstract Type getReturnJavaType();

	protected MethodBase() {
	}

	public int getCallingConvention() {
		return 1;
	}

    public abstract int getModifiers();

    public boolean isFinal() {
		return ((getModifiers() & 0x10) != 0);
	}

    public boolean isBridge() {
  		return ((getModifiers() & 0x40) != 0);
  	}

    public boolean isAbstract() {
		return ((getModifiers() & 0x400) != 0);
	}

    public boolean isStrict() {
		return ((getModifiers() & 0x800) != 0);
	}
}
