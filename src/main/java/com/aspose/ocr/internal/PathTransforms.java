/*
 * Wraps a PathSink in a decorator that maps each coordinate pair of moveTo, lineTo, quadTo and
 * cubicTo before forwarding it, while closePath and endPath pass through unchanged. The static
 * wrap methods read the matrix of an AffineTransform, narrow it to float, and pick the simplest
 * sink that reproduces it: a scale, a translation, a linear or a full affine mapping, or the
 * target itself when nothing changes.
 */
package com.aspose.ocr.internal;

import java.awt.geom.AffineTransform;

final class PathTransforms {

  /**
   * Multiplies x by scaleX and y by scaleY, with no translation; (3, 4) under factors (2, 0.5)
   * becomes (6, 2).
   */
  static final class ScaleSink implements PathSink {
    public ScaleSink(PathSink target, float scaleX, float scaleY) {
      this.scaleY = scaleY;
      this.scaleX = scaleX;
      this.target = target;
    }

    private final float scaleY;
    private final float scaleX;
    private final PathSink target;

    @Override
    public void lineTo(float x, float y) {
      target.lineTo(x * scaleX, y * scaleY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
      target.quadTo(x1 * scaleX, y1 * scaleY, x2 * scaleX, y2 * scaleY);
    }

    @Override
    public void moveTo(float x, float y) {
      target.moveTo(x * scaleX, y * scaleY);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      target.cubicTo(x1 * scaleX, y1 * scaleY, x2 * scaleX, y2 * scaleY, x3 * scaleX, y3 * scaleY);
    }

    @Override
    public void closePath() {
      target.closePath();
    }

    @Override
    public void endPath() {
      target.endPath();
    }
  }

  /**
   * Applies a 2x2 matrix without translation: x' = x*scaleX + y*shearX and y' = x*shearY +
   * y*scaleY, matching the m00, m01, m10 and m11 entries of AffineTransform. Example with shearX
   * 1, shearY 0 and unit scales: (2, 3) becomes (5, 3).
   */
  static final class AffineSink implements PathSink {
    AffineSink(PathSink target, float scaleX, float shearX, float shearY, float scaleY) {
      this.target = target;
      this.scaleX = scaleX;
      this.shearX = shearX;
      this.shearY = shearY;
      this.scaleY = scaleY;
    }

    private final PathSink target;
    private final float scaleX, shearX, shearY, scaleY;

    @Override
    public void lineTo(float x, float y) {
      target.lineTo(x * scaleX + y * shearX, x * shearY + y * scaleY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
      target.quadTo(x1 * scaleX + y1 * shearX, x1 * shearY + y1 * scaleY,
          x2 * scaleX + y2 * shearX, x2 * shearY + y2 * scaleY);
    }

    @Override
    public void moveTo(float x, float y) {
      target.moveTo(x * scaleX + y * shearX, x * shearY + y * scaleY);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      target.cubicTo(x1 * scaleX + y1 * shearX, x1 * shearY + y1 * scaleY,
          x2 * scaleX + y2 * shearX, x2 * shearY + y2 * scaleY,
          x3 * scaleX + y3 * shearX, x3 * shearY + y3 * scaleY);
    }

    @Override
    public void closePath() {
      target.closePath();
    }

    @Override
    public void endPath() {
      target.endPath();
    }
  }

  /**
   * Adds a fixed offset to each point; (1, 1) with offsets (10, -5) becomes (11, -4).
   */
  static final class TranslateSink implements PathSink {
    TranslateSink(PathSink target, float translateX, float translateY) {
      this.target = target;
      this.translateX = translateX;
      this.translateY = translateY;
    }

    private final PathSink target;
    private final float translateX, translateY;

    @Override
    public void lineTo(float x, float y) {
      target.lineTo(x + translateX, y + translateY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
      target.quadTo(x1 + translateX, y1 + translateY,
          x2 + translateX, y2 + translateY);
    }

    @Override
    public void moveTo(float x, float y) {
      target.moveTo(x + translateX, y + translateY);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      target.cubicTo(x1 + translateX, y1 + translateY,
          x2 + translateX, y2 + translateY,
          x3 + translateX, y3 + translateY);
    }

    @Override
    public void closePath() {
      target.closePath();
    }

    @Override
    public void endPath() {
      target.endPath();
    }
  }

  /**
   * Full affine mapping with translation added after the matrix product, the same formula
   * AffineTransform.transform uses but in float precision. With scale 2 and translation (1, 0),
   * (3, 4) becomes (7, 8).
   */
  static final class AffinePathSink implements PathSink {
    AffinePathSink(PathSink target, float scaleX, float shearX, float translateX, float shearY, float scaleY, float translateY) {
      this.target = target;
      this.scaleX = scaleX;
      this.shearX = shearX;
      this.translateX = translateX;
      this.shearY = shearY;
      this.scaleY = scaleY;
      this.translateY = translateY;
    }

    private final PathSink target;
    private final float scaleX, shearX, translateX, shearY, scaleY, translateY;

    @Override
    public void lineTo(float x, float y) {
      target.lineTo(x * scaleX + y * shearX + translateX, x * shearY + y * scaleY + translateY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
      target.quadTo(x1 * scaleX + y1 * shearX + translateX, x1 * shearY + y1 * scaleY + translateY,
          x2 * scaleX + y2 * shearX + translateX, x2 * shearY + y2 * scaleY + translateY);
    }

    @Override
    public void moveTo(float x, float y) {
      target.moveTo(x * scaleX + y * shearX + translateX, x * shearY + y * scaleY + translateY);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      target.cubicTo(x1 * scaleX + y1 * shearX + translateX, x1 * shearY + y1 * scaleY + translateY,
          x2 * scaleX + y2 * shearX + translateX, x2 * shearY + y2 * scaleY + translateY,
          x3 * scaleX + y3 * shearX + translateX, x3 * shearY + y3 * scaleY + translateY);
    }

    @Override
    public void closePath() {
      target.closePath();
    }

    @Override
    public void endPath() {
      target.endPath();
    }
  }

  static final class RoundedScaleSink implements PathSink {
    RoundedScaleSink(PathSink target, float scaleX, float scaleY, float translateX, float translateY) {
      this.target = target;
      this.scaleX = Math.round(scaleX);
      this.scaleY = Math.round(scaleY);
      this.translateX = Math.round(translateX);
      this.translateY = Math.round(translateY);
    }

    private final PathSink target;
    private final float scaleX, scaleY, translateX, translateY;

    @Override
    public void lineTo(float x, float y) {
      target.lineTo(x * scaleX + translateX, y * scaleY + translateY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
      target.quadTo(x1 * scaleX + translateX, y1 * scaleY + translateY,
          x2 * scaleX + translateX, y2 * scaleY + translateY);
    }

    @Override
    public void moveTo(float x, float y) {
      target.moveTo(x * scaleX + translateX, y * scaleY + translateY);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      target.cubicTo(x1 * scaleX + translateX, y1 * scaleY + translateY,
          x2 * scaleX + translateX, y2 * scaleY + translateY,
          x3 * scaleX + translateX, y3 * scaleY + translateY);
    }

    @Override
    public void closePath() {
      target.closePath();
    }

    @Override
    public void endPath() {
      target.endPath();
    }
  }

  /**
   * A null transform returns target unchanged. Otherwise the six entries are read and narrowed to
   * float, and each branch below returns as soon as it knows which entries differ from the
   * identity. When there is shear, translation alone decides between AffinePathSink and
   * AffineSink.
   */
  public static PathSink wrapTransform(PathSink target, AffineTransform t) {
    if (t == null)
      return target;
    float scaleX = (float)t.getScaleX();
    float shearX = (float)t.getShearX();
    float translateX = (float)t.getTranslateX();
    float shearY = (float)t.getShearY();
    float scaleY = (float)t.getScaleY();
    float translateY = (float)t.getTranslateY();
    // The shear entries are compared exactly to 0, so even a tiny rounding residue, such as one
    // left by a rotation, routes to the matrix sinks.
    if (shearX == 0 && shearY == 0) {
      // Here scale and translation are both nonidentity, which selects the full affine sink. A
      // scale-only transform keeps its fractional factors.
      if (scaleX != 1 || scaleY != 1) {
        if (translateX != 0 || translateY != 0)
          return new AffinePathSink(target, scaleX, 0, translateX, 0, scaleY, translateY);
        else
          return new ScaleSink(target, scaleX, scaleY);
      } else if (translateX != 0 || translateY != 0)
        return new TranslateSink(target, translateX, translateY);
    } else if (translateX != 0 || translateY != 0)
      return new AffinePathSink(target, scaleX, shearX, translateX, shearY, scaleY, translateY);
    else
      return new AffineSink(target, scaleX, shearX, shearY, scaleY);
    // Reached only for the identity, meaning no shear, both scales 1 and no translation, so target
    // is returned unwrapped.
    return target;
  }

  /**
   * Makes the same choice as wrapTransform, but the translation entries are never read, so a pure
   * translation returns target itself. Differences between points are mapped the same way as by
   * the full transform, since translation cancels in a difference.
   */
  public static PathSink wrapLinear(PathSink target, AffineTransform t) {
    if (t == null)
      return target;
    float scaleX = (float)t.getScaleX();
    float shearX = (float)t.getShearX();
    float shearY = (float)t.getShearY();
    float scaleY = (float)t.getScaleY();
    if (shearX == 0 && shearY == 0) {
      if (scaleX != 1 || scaleY != 1)
        return new ScaleSink(target, scaleX, scaleY);
      else
        return target;
    } else
      return new AffineSink(target, scaleX, shearX, shearY, scaleY);
  }

  /**
   * Builds the inverse of the 2x2 linear part and ignores translation: reciprocal scales when
   * there is no shear, otherwise the adjugate divided by the determinant m. Example: scaleX 2,
   * shearX 1, shearY 0 and scaleY 1 give m 2 and the factors (0.5, -0.5, -0, 1), which map (2, 0)
   * back to (1, 0).
   */
  public static PathSink wrapInverse(PathSink target, AffineTransform t) {
    if (t == null)
      return target;
    float scaleX = (float)t.getScaleX();
    float shearX = (float)t.getShearX();
    float shearY = (float)t.getShearY();
    float scaleY = (float)t.getScaleY();
    if (shearX == 0 && shearY == 0) {
      // Unit scales return target itself, since the inverse of the identity is the identity.
      if (scaleX == 1 && scaleY == 1)
        return target;
      return new ScaleSink(target, 1 / scaleX, 1 / scaleY);
    } else {
      // A zero determinant here, or a zero scale in the branch above, divides by zero and produces
      // infinite or NaN factors.
      float m = (scaleX * scaleY - shearX * shearY);
      return new AffineSink(target, scaleY / m, -shearX / m, -shearY / m, scaleX / m);
    }
  }
}
