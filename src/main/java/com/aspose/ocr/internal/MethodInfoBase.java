/*
 * MethodBase backed by a java.lang.reflect.Method; it reports member kind 8, where
 * ConstructorMember reports 1.
 */
package com.aspose.ocr.internal;

import java.lang.reflect.Method;

public abstract class MethodInfoBase extends MethodBase {
	protected MethodInfoBase() {
	}

	public abstract Method getMethod();

	@Override
	public int getMemberKind() {
		return 8;
	}
}
