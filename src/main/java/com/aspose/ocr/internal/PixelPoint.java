package com.aspose.ocr.internal;

/**
 Represents an ordered pair of scaled coordinates that defines a point in a two-dimensional plane.
 */
public class PixelPoint extends CloneableObject
{

  /**
   * Zero point that getEmpty copies from. Each caller gets its own copy, so changing it leaves
   * this instance at zeros.
   */
  private static final PixelPoint EMPTY = new PixelPoint();

  private int locationX;
  private int locationY;

  /**
   Initializes a new instance of the PixelPoint structure.
   */
  public PixelPoint()
  {
  }

  /**
   Creates a new instance of the PixelPoint struct with member data specified.

   @param x - x coordinate
   @param y - y coordinate
   */
  public PixelPoint(int x, int y)
  {
    this.locationX = x;
    this.locationY = y;
  }

  /**
   @return A PixelPoint initialized to zeros.
   */
  public static PixelPoint getEmpty()
  {
    return EMPTY.copy();
  }

  /**
   Gets the x-coordinate of this PixelPoint.
   */
  public int getLocationX()
  {
    return this.locationX;
  }

  /**
   Sets the x-coordinate of this PixelPoint.

   @param value - x-coordinate.
   */
  public void setLocationX(int value)
  {
    this.locationX = value;
  }

  /**
   Gets the y-coordinate of this PixelPoint.
   */
  public int getLocationY()
  {
    return this.locationY;
  }

  /**
   Sets the y-coordinate of this PixelPoint.

   @param value - y-coordinate.
   */
  public void setLocationY(int value)
  {
    this.locationY = value;
  }

  public void offsetBy(PixelPoint value)
  {
    this.offset(value.getLocationX(), value.getLocationY());
  }

  /**
   Translates this PixelPoint by the specified amounts.

   @param x - the amount to add to the x-coordinate.
   @param y - the amount to add to the y-coordinate.
   */
  public void offset(int x, int y)
  {
    this.setLocationX(this.getLocationX() + x);
    this.setLocationY(this.getLocationY() + y);
  }

  /**
   Compares two PixelPoint objects.

   @return The return value is true if both locationX and locationY have equal values.

   @param obj - The object to compare.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof PixelPoint))
      return false;
    // A copy is taken before comparing. Only the coordinates decide equality.
    PixelPoint pixelPoint = ((PixelPoint) obj).copy();
    return pixelPoint.getLocationX() == this.getLocationX() &&
        pixelPoint.getLocationY() == this.getLocationY();
  }

  /**
   @return Returns a hash code for this PixelPoint.
   */
  @Override
  public int hashCode()
  {
    // Points with swapped coordinates, or with x equal to y, share a hash. For example, (3,5) and
    // (5,3) both hash to 6.
    return this.locationX ^ this.locationY;
  }

  /**
   Converts this PixelPoint to a human readable string.

   @return "{X=x, Y=y}"
   */
  @Override
  public String toString()
  {
    return StringFormatter.formatWith(CultureProvider.getDefault(), "{{X={0}, Y={1}}}", new Object[] {Integer.valueOf(this.locationX), Integer.valueOf(this.locationY)});
  }

  /**
   * Copies both coordinates into an existing instance and leaves this one unchanged.
   */
  public void copyTo(PixelPoint target)
  {
    target.locationX = this.locationX;
    target.locationY = this.locationY;
  }

  /**
   Creates a new object that is a copy of the current instance.
   */
  public PixelPoint copy()
  {
    PixelPoint clone = new PixelPoint();
    this.copyTo(clone);
    return clone;
  }

  @Override
  public Object clone()
  {
    return copy();
  }

  @Override
  public Object Clone()
  {
    return copy();
  }

  @Override
  public void CloneTo(Object target)
  {
    copyTo((PixelPoint) target);
  }
}
