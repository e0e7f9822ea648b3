/*
 * Carries the current drawing state for a page: transform, stroke and fill colours and spaces,
 * line width and clip. save() returns a copy whose parent is the saved state. clipTo narrows the
 * clip and sets the change flag on the state and on its parent, so the saved state can see that a
 * nested state altered clipping.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

@ExcludeFromJacocoGeneratedReport
class GraphicsState
{
  ContentResult pageContent;
  AffineTransform ctm;
  Color strokeColor;
  Color fillColor;
  float lineWidth;
  PdfColorSpace strokeSpace;
  PdfColorSpace fillSpace;
  Area clip;
  private boolean clipChanged;
  private GraphicsState parent;

  GraphicsState(ContentResult pageContent)
  {
    this.pageContent = pageContent;
    // Starts with an identity transform, black in a gray space, width 1 and a null clip, which
    // means unclipped.
    this.ctm = new AffineTransform();
    this.strokeColor = Color.black;
    this.fillColor = Color.black;
    this.lineWidth = 1.0F;
    this.strokeSpace = new GrayColorSpace(null, null);
    this.fillSpace = new GrayColorSpace(null, null);
  }

  /**
   * Copies the CTM, stroke and fill colours, fill and stroke spaces, line width, page content,
   * clip and parent.
   */
  GraphicsState(GraphicsState other)
  {
    this.ctm = new AffineTransform(other.ctm);
    // The true argument keeps the alpha of the source colour.
    this.strokeColor = new Color(other.strokeColor.getRGB(), true);
    this.fillColor = new Color(other.fillColor.getRGB(), true);
    this.lineWidth = other.lineWidth;
    this.strokeSpace = other.strokeSpace;
    this.fillSpace = other.fillSpace;
    this.pageContent = other.pageContent;
    if (other.clip != null)
      this.clip = ((Area)other.clip.clone());
    // This takes the other state's parent, not the other state; save() replaces it. clipChanged is
    // not copied, so a copy starts with the flag unset.
    this.parent = other.parent;
  }

  void clipTo(Shape shape) {
    Area area;
    if (shape != null)
    {
      // The new clip is the shape intersected with the current clip, and only a changed result
      // sets the flags. A null shape drops clipping and always sets them.
      area = new Area(shape);
      if (this.clip != null)
        area.intersect(this.clip);
      if ((this.clip == null) || (!this.clip.equals(area)))
      {
        this.clip = new Area(area);
        this.clipChanged = true;
        if (this.parent != null)
          this.parent.clipChanged = true;
      }
      else
      {
        this.clip = new Area(area);
      }
    } else {
      this.clip = null;
      this.clipChanged = true;
      if (this.parent != null)
        this.parent.clipChanged = true;
    }
  }

  GraphicsState save()
  {
    GraphicsState copy = new GraphicsState(this);
    copy.parent = this;
    return copy;
  }

  void scale(double scaleX, double scaleY)
  {
    // scale and translate concatenate onto the CTM, so they act in the current user space.
    this.ctm.scale(scaleX, scaleY);
  }

  void translate(double translateX, double translateY)
  {
    this.ctm.translate(translateX, translateY);
  }

  void setMatrix(AffineTransform transform)
  {
    // Copying keeps the caller's transform object separate from the state; an equal matrix leaves
    // the existing object in place.
    if (!this.ctm.equals(transform))
      this.ctm = new AffineTransform(transform);
  }
}
