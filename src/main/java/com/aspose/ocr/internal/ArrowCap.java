/*
 * Describes an arrowhead line cap and draws it at the end of a line, either as two stroked lines
 * or as a filled triangle. Size and length set the proportions of the head. Any change to either
 * one recomputes the inherited base inset as length divided by size, so the inset keeps that
 * ratio. Drawing moves and rotates the graphics transform to the line's end point, builds the head
 * in that local frame scaled by the pen width, and then restores the transform. Copies are rebuilt
 * through the main constructor and then take the inherited properties and the offset.
 */
package com.aspose.ocr.internal;

public class ArrowCap extends CustomCap implements Copyable, Disposable {
   private float length;

   public float getLength() {
      return this.length;
   }

   /**
    * The inset is recomputed only when the value actually changes, so setting the same length
    * again leaves the inherited base inset as it was.
    */
   public void setLength(float value) {
      if (value != this.length) {
         this.length = value;
         this.updateRatio();
      }

   }

   private boolean filled;

   public boolean isFilled() {
      return this.filled;
   }

   public void setFilled(boolean value) {
      this.filled = value;
   }

   private float offset;

   public float getOffset() {
      return this.offset;
   }

   public void setOffset(float value) {
      this.offset = value;
   }

   private float size;

   public float getSize() {
      return this.size;
   }

   public void setSize(float value) {
      if (value != this.size) {
         this.size = value;
         this.updateRatio();
      }

   }

   /**
    * init runs first because it resets the inherited defaults and zeroes size, length and offset.
    * The arguments then overwrite those zeros, and updateRatio runs once at the end. For example,
    * size 4 and length 3 give a base inset of 0.75.
    */
   public ArrowCap(float size, float length, boolean filled) {
      this.init();
      this.size = size;
      this.length = length;
      this.filled = filled;
      this.updateRatio();
   }

   private void updateRatio() {
      super.baseInset = this.length / this.size;
   }

   void init() {
      super.resetDefaults();
      super.baseCap = 3;
      super.baseInset = 1.0F;
      super.widthScale = 1.0F;
      this.filled = true;
      this.offset = 0.0F;
      this.size = 0.0F;
      this.length = 0.0F;
   }

   /**
    * This constructor does not call init; the inherited properties come from copyProperties. When
    * the source is itself an arrow cap, its fields go through the setters, so size and length each
    * trigger a ratio update if they differ from the current values.
    */
   ArrowCap(CustomCap customCap) {
      CustomCap.copyProperties(customCap, this);
      if (customCap instanceof ArrowCap) {
         ArrowCap cast = (ArrowCap)customCap;
         this.setSize(cast.getSize());
         this.setLength(cast.getLength());
         this.setFilled(cast.isFilled());
         this.setOffset(cast.getOffset());
      }

   }

   @Override
   public boolean draw(Graphics g, Pen pen, float x1, float y1, float x2, float y2) {
      if (g != null && pen != null) {
         return this.drawCap(g, pen, x1, y1, x2, y2);
      } else {
         return false;
      }
   }

   private boolean drawCap(Graphics g, Pen pen, float x1, float y1, float x2, float y2) {
      if (g == null) {
         return false;
      } else {
         float penWidth = pen.getWidth();
         ArrowCap cap = this;
         float halfSize = cap.getSize() / 2.0F;
         float length = cap.getLength();
         // Translating to (x1, y1) and rotating by the computed angle lets the head be built with
         // its tip at the origin and its base toward negative y.
         double angle = CustomCap.computeAngle(x1, y1, x2, y2);
         Font2 transform = g.saveTransform();
         g.translateTransform(x1, y1);
         g.rotateTransform((float)Math.toDegrees(angle));
         float scaledWidth;
         if (!cap.isFilled()) {
            scaledWidth = penWidth * this.getWidthScale();
            Pen cpen = new Pen(pen.getBrush(), scaledWidth);
            // For a hollow head, two strokes run from the tip to the base corners at (±halfSize·w,
            // −length·w), where w is the scaled pen width.
            g.drawLine(cpen, 0.0F, 0.0F, -halfSize * scaledWidth, -length * scaledWidth);
            g.drawLine(cpen, halfSize * scaledWidth, -length * scaledWidth, 0.0F, 0.0F);
            if (cpen.getWidth() > 1.0) {
               new Pen(pen.getBrush());
               // For pens wider than one unit, a small filled polygon is added at the tip and
               // extends into positive y. For example, size 4, length 3 and width 2 give hyp ≈
               // 3.606, newLen ≈ 1.80 and newSize ≈ 1.20.
               float hyp = (float)Math.sqrt(halfSize * halfSize + length * length);
               float newLen = hyp * cpen.getWidth() / (2.0F * halfSize);
               float newSize = hyp * cpen.getWidth() / (2.0F * length);
               FloatPoint[] points = new FloatPoint[]{new FloatPoint(0.0F, 0.0F), new FloatPoint(newSize, 0.0F), new FloatPoint(0.0F, newLen), new FloatPoint(-newSize, 0.0F), new FloatPoint(0.0F, 0.0F)};
               g.fillPolygon(pen.getBrush(), points);
            }
         } else {
            // A filled head uses a scale of at least 2, so even a thin pen gives a triangle of at
            // least twice size and length.
            scaledWidth = Math.max(penWidth * this.getWidthScale(), 2.0F);
            FloatPoint[] points;
            FloatPoint locationPoint;
            if (this.getOffset() == 0.0F) {
               locationPoint = new FloatPoint(-halfSize * scaledWidth, -length * scaledWidth);
               FloatPoint rightPoint = new FloatPoint(halfSize * scaledWidth, -length * scaledWidth);
               points = new FloatPoint[]{new FloatPoint(0.0F, 0.0F), locationPoint, rightPoint, new FloatPoint(0.0F, 0.0F)};
            } else {
               locationPoint = new FloatPoint(-halfSize * scaledWidth, -length * scaledWidth);
               float offset = this.getOffset();
               // A non-zero offset adds a vertex on the centre line that moves the middle of the
               // base toward the tip by offset·w. For example, length 3, width 2 and offset 1 put
               // the corners at y = −6 and this vertex at y = −4.
               FloatPoint offsetPoint = new FloatPoint(0.0F, -length * scaledWidth + scaledWidth * offset);
               FloatPoint rightPoint = new FloatPoint(halfSize * scaledWidth, -length * scaledWidth);
               points = new FloatPoint[]{new FloatPoint(0.0F, 0.0F), locationPoint, offsetPoint, rightPoint, new FloatPoint(0.0F, 0.0F)};
            }

            g.fillPolygon(pen.getBrush(), points);
         }

         // Restoring the saved transform keeps later drawing on g free of this translation and
         // rotation.
         g.restoreTransform(transform);
         return true;
      }
   }

   @Override
   public Object copy() {
      // The constructor takes only size, length and filled, so offset is copied by hand after
      // copyProperties.
      ArrowCap newAcap = new ArrowCap(this.size, this.length, this.filled);
      CustomCap.copyProperties(this, newAcap);
      newAcap.offset = this.offset;
      return newAcap;
   }
}
