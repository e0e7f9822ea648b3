/*
 * Float length and squared length helpers for Vector2, used by PathNode.insertNode.
 */
package com.aspose.ocr.internal;

public class VectorMath {
	static float lengthSquared(Vector2 op) {
		return op.getX() * op.getX() + op.getY() * op.getY();
	}
	static float length(Vector2 op) {
		float lengthSquared = lengthSquared(op.copy());
		return (float) MathUtil.sqrt(lengthSquared);
	}
}
