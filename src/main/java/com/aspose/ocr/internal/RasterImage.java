/*
 * Base for disposable images of a given width and height that carry a palette and an optional
 * parent image. It reports size and bounds, clips rectangles to the image area, and runs hooks on
 * either side of a palette change for subclasses to extend.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.a.drawing.Size;

import java.awt.Color;

public abstract class RasterImage extends StreamBackedObject
{
  private boolean enabled = true;
  private RasterImage parent;
  private ColorPalette palette;

  protected RasterImage(ColorPalette palette)
  {
    this.palette = palette;
  }

  public Size getSize()
  {
    this.checkNotDisposed();
    // Size and bounds throw ObjectDisposedException once the image is disposed; the bounds always
    // start at the origin.
    return new Size(this.getWidth(), this.getHeight());
  }

  public PixelRect getBounds()
  {
    this.checkNotDisposed();
    return new PixelRect(PixelPoint.getEmpty().copy(), this.getSize().copy());
  }

  protected RasterImage()
  {
  }

  public abstract int getWidth();

  public abstract int getHeight();

  public boolean supportsAlpha()
  {
    return false;
  }

  public int getBackgroundColor()
  {
    return Color.WHITE.getRGB();
  }

  public static PixelRect clipToArea(PixelRect rectangle, int width, int height)
  {
    // Negative width or height are taken as their absolute values. A rectangle that shares no area
    // with the image is rejected rather than returned empty.
    PixelRect rectangle2 = PixelRect.intersect(rectangle.copy(), new PixelRect(new PixelPoint(), new Size(MathUtil.abs(width), MathUtil.abs(height)))).copy();
    if (rectangle2.getWidth() <= 0 || rectangle2.getHeight() <= 0)
      throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
    return rectangle2;
  }

  public static PixelRect clipToPixels(
      PixelRect rectangle,
      int[] pixels,
      int width,
      int height)
  {
    if (pixels == null)
      throw new ArgumentNullException("pixels");
    PixelRect rectangle2 = clipToArea(rectangle.copy(), width, height).copy();
    // The pixel array must cover at least the clipped area, so a rectangle clipped to 4 by 3 needs
    // 12 or more pixels; extra entries are allowed.
    if (pixels.length < rectangle2.getWidth() * rectangle2.getHeight())
      throw new ArgumentException(StringFormatter.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", new Object[]{Integer.valueOf(rectangle2.getWidth() * rectangle2.getHeight()), Integer.valueOf(pixels.length)}));
    return rectangle2;
  }

  public void setParent(RasterImage value)
  {
    this.parent = value;
  }

  public RasterImage getParent()
  {
    return this.parent;
  }

  public ColorPalette getPalette()
  {
    return this.palette;
  }

  public void setPalette(ColorPalette value)
  {
    // Setting the same reference again skips both hooks. Otherwise beforePaletteChange sees the
    // old palette still in place, and onPaletteChanged runs after the swap.
    if (this.palette == value)
      return;
    ColorPalette palette = this.palette;
    this.beforePaletteChange(palette, value);
    this.palette = value;
    this.onPaletteChanged(palette, this.palette);
  }

  protected void onPaletteChanged(ColorPalette oldPalette, ColorPalette newPalette)
  {
  }

  protected void beforePaletteChange(ColorPalette oldPalette, ColorPalette newPalette)
  {
  }

  protected PixelRect clipRegion(PixelRect rectangle)
  {
    return clipToArea(rectangle.copy(), this.getWidth(), this.getHeight());
  }

  protected PixelRect clipRegionPixels(
      PixelRect rectangle,
      int[] pixels)
  {
    return clipToPixels(rectangle.copy(), pixels, this.getWidth(), this.getHeight());
  }

  @Override
  protected void releaseManagedResources()
  {
    // Parent and palette are dropped before the base class releases its stream target.
    this.parent = null;
    this.palette = null;
    super.releaseManagedResources();
  }

}
