/*
 * Holds an XYZ triple with exact component equality, copy and clone helpers, and a four-decimal
 * string form. equals delegates to equalsXyz, so two colors with identical floats compare equal.
 */
package com.aspose.ocr.internal;

class XyzColor extends CloneableObject {
	public float xComponent;
	public float yComponent;
	public float zComponent;

	public XyzColor() {
	}

	/**
	 * Exact float comparison with no tolerance. ProfileTransform uses it to decide whether to scale
	 * by the white point.
	 */
	public static boolean equalsXyz(XyzColor first, XyzColor second) {
		// Uses float ==, so a NaN component never equals itself, while 0.0f equals -0.0f.
		return first.xComponent == second.xComponent && first.yComponent == second.yComponent
				&& first.zComponent == second.zComponent;
	}

	public static boolean notEqualsXyz(XyzColor first, XyzColor second) {
		return !equalsXyz(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof XyzColor) {
			// The argument order is reversed relative to this call, but the comparison is
			// symmetric. A null or non-XyzColor argument fails instanceof and returns false.
			return equalsXyz((XyzColor) obj, this);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		ManagedStringBuilder sb = new ManagedStringBuilder();
		sb.appendFormat("[X={0:F4};", xComponent);
		sb.appendFormat(" Y={0:F4};", yComponent);
		sb.appendFormat(" Z={0:F4}]", zComponent);
		return sb.toString();
	}

	public void copyTo(XyzColor target) {
		target.xComponent = xComponent;
		target.yComponent = yComponent;
		target.zComponent = zComponent;
	}

	/**
	 * Returns a new instance with the three components copied, independent of this one.
	 */
	public XyzColor copy() {
		XyzColor clone = new XyzColor();
		copyTo(clone);
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public Object Clone() {
		return copy();
	}

	public void CloneTo(Object obj) {
		// Casts, so an argument that isn't an XyzColor throws ClassCastException.
		copyTo((XyzColor) obj);
	}
}
