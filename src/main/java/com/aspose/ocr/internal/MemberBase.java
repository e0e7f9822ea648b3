package com.aspose.ocr.internal;

/**
 * Common base for reflected members.
 */
public abstract class MemberBase {

	protected MemberBase() {
	}

	public abstract RuntimeType getDeclaringType();

	/**
	 * Gets a value that identifies a metadata element.
	 */
	public abstract int getMemberKind();

	public abstract String getName();

	/** Returns a type of the returning value. */
	public abstract RuntimeType getReturnType();

	/** Whether an attribute (annotation) of the given type is set on the member. */
	public abstract boolean isDefined(RuntimeType attributeType, boolean inherit);

}
