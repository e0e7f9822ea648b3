/*
 * Serves as the base for paints that carry their own affine Matrix on top of an AWT Paint built by
 * the subclass. When AWT asks for a PaintContext, Matrix.multiply is applied to the device
 * transform and the paint's matrix if the matrix is invertible. The request is then delegated to
 * the subclass's paint, or for a BrushProxy to a texture brush over its image. The
 * transform-changing methods reject null and non-invertible matrices. copyWithTransform clones the
 * matrix so copies do not share it.
 */
package com.aspose.ocr.internal;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class TransformablePaint implements Copyable, Disposable, Paint, Cloneable {
   private Matrix transformMatrix = new Matrix();
   protected boolean frozen = false;

   protected abstract Paint createPaint();

   @Override
   public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) 
   {
      return createPaintContext(cm, deviceBounds, userBounds, xform, hints);
   }

   protected PaintContext createPaintContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
      if (this.getTransform().isInvertible()) {
         Matrix.multiply(xform, this.transformMatrix.getAffineTransform(), 1);
      }

      // A BrushProxy is not drawn through its own createPaint. A TextureBrush covering the proxy's
      // whole image is built and its paint context used instead.
      if (this instanceof BrushProxy) {
         ImageEncoderBase image = ((BrushProxy)this).getImage();
         TextureBrush newBrush = new TextureBrush(image, 0, new IntRect(0, 0, image.getWidth2(), image.getHeight2()));
         
         return newBrush.createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
      } else {
         return this.createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
      }
   }

   protected boolean isFrozen() {
      return this.frozen;
   }

   protected void freeze() {
      this.frozen = true;
   }

   @Override
   public int getTransparency() {
      // A frozen paint reports OPAQUE without building the underlying paint.
      return this.isFrozen() ? OPAQUE : this.createPaint().getTransparency();
   }

   @Override
   public abstract Object copy();

   @Override
   public void dispose() {
      this.onDispose(true);
   }

   protected void onDispose(boolean disposing) {
   }

   protected TransformablePaint copyWithTransform() {
      TransformablePaint copy = (TransformablePaint)this.cloneSelf();
      // clone gives a shallow copy, so the matrix is cloned separately to stop the two paints from
      // changing each other's transform.
      copy.transformMatrix = this.transformMatrix.cloneMatrix();
      return copy;
   }

   public Matrix getTransform() {
      // Callers get a clone, so editing the returned matrix does not change this paint;
      // multiplyTransform and the protected transform methods are the way to change it.
      return this.transformMatrix.cloneMatrix();
   }

   public void multiplyTransform(Matrix value) {
      if (value == null) {
         throw new ArgumentNullException("Value cannot be null");
      } else if (!value.isInvertible()) {
         throw new ArgumentException("Value is not valid");
      } else {
         value.applyTo(this.transformMatrix);
      }
   }

   protected void translate(float dx, float dy) {
      this.translateWithMode(dx, dy, 0);
   }

   protected void translateWithMode(float dx, float dy, int order) {
      this.transformMatrix.translate(dx, dy, order);
   }

   protected void transform(Matrix matrix) {
      this.transformWithMode(matrix, 0);
   }

   protected void transformWithMode(Matrix matrix, int order) {
      if (matrix == null) {
         throw new ArgumentNullException("Value of 'matrix' cannot be null");
      } else if (!matrix.isInvertible()) {
         throw new ArgumentException("Value of 'matrix' is invalid");
      } else {
         // The caller's matrix is cloned first, so it is never modified. Order 0 prepends it
         // (matrix × current); any other order appends it (current × matrix). For example, with
         // current = scale 2 and matrix = translate 5, order 0 maps x = 1 to 7 and the other order
         // maps it to 12.
         Matrix m1 = matrix.cloneMatrix();
         if (order == 0) {
            m1.getAffineTransform().concatenate(this.transformMatrix.getAffineTransform());
            this.transformMatrix.getAffineTransform().setTransform(m1.getAffineTransform());
         } else {
            this.transformMatrix.getAffineTransform().concatenate(m1.getAffineTransform());
         }

      }
   }

   protected Object cloneSelf() {
      try {
         // A CloneNotSupportedException from Object.clone is rethrown as an unchecked
         // IllegalStateException.
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
