package com.aspose.ocr.internal;

/**
 * Axis-aligned box with min and max corners; both bounds are inclusive for the containment checks
 * that use it.
 */
public class MinMaxBox
{
    private DrawPoint min = new DrawPoint();
    private DrawPoint max = new DrawPoint();
    /*Get the minimum X coordinate.*/
    public int getMinX()
    {
    	return min.getX();
    }
    /*Get the maximum X coordinate.*/
    public int getMaxX()
    {
    	return max.getX();
    }
    /*Get the minimum Y coordinate.*/
    public int getMinY()
    {
    	return min.getY();
    }
    /*Get the maximum Y coordinate.*/
    public int getMaxY()
    {
    	return max.getY();
    }
    public void setMinX(int x)
    {
    	min.setX(x);
    }
    public void setMaxX(int x)
    {
    	max.setX(x);
    }
    public void setMinY(int y)
    {
    	min.setY(y);
    }
    public void setMaxY(int y)
    {
    	max.setY(y);
    }
    /*True when this bounding box defines an empty region.*/

	public boolean isEmpty(){return getMinX() >= getMaxX() || getMaxY() <= getMinY();}

    /*Get the width of this bounding box.*/
    public int getWidth()
    {
    	// Difference of the bounds, not plus one: 0..10 gives 10. An empty box gives 0, never a
    	// negative size.
    	return !isEmpty() ? (int)(max.getX() - min.getX()) : 0;
    }
    /*Get the height of this bounding box.*/
    public int getHeight()
    {
    	// Same rule as getWidth: 3..3 counts as empty and gives 0.
    	return !isEmpty() ? (int)(max.getY() - min.getY()) : 0;
    }

	public MinMaxBox()
	{
	}
	/*Constructor. Initialize a bounding box with the given region.*/
    public MinMaxBox(int minX, int minY, int maxX, int maxY)
    {
    	// No order check: passing a min above its max makes an empty box.
    	min.setX(minX); min.setY(minY); max.setX(maxX); max.setY(maxY);
    }
    /**
     * Grows bBoxA in place and returns it, so the first argument is changed.
     */
    public static MinMaxBox union(MinMaxBox bBoxA, MinMaxBox bBoxB)
    {
    	// Neither box is checked with isEmpty, so an empty bBoxB still stretches bBoxA.
    	if (PointMath.getX(bBoxB.min.copy()) < PointMath.getX(bBoxA.min.copy()))
    	{
    		bBoxA.min.setX(PointMath.getX(bBoxB.min.copy()));
    	}
    	if (PointMath.getX(bBoxB.max.copy()) > PointMath.getX(bBoxA.max.copy()))
    	{
    		bBoxA.max.setX(PointMath.getX(bBoxB.max.copy()));
    	}
    	if (PointMath.getY(bBoxB.min.copy()) < PointMath.getY(bBoxA.min.copy()))
    	{
    		bBoxA.min.setY(PointMath.getY(bBoxB.min.copy()));
    	}
    	if (PointMath.getY(bBoxB.max.copy()) > PointMath.getY(bBoxA.max.copy()))
    	{
    		bBoxA.max.setY(PointMath.getY(bBoxB.max.copy()));
    	}
    	return bBoxA;
    }
    /**
     * Gap between the x ranges; negative when they overlap. From 0..10 and 15..20 it gives 15 - 10
     * = 5.
     */
    public int difference(MinMaxBox bBox)
    {
    	// Works on x only; the y ranges play no part.
    	return (int)((MathUtil.max(min.getX(), bBox.min.getX())) - (MathUtil.min(max.getX(), bBox.max.getX())));
    }
    /*Test whether this bounding box vertically overlaps another bounding box.*/
    public boolean overlapsVertically(MinMaxBox bBox)
    {
    	// Touching edges count as overlap.
    	return PointMath.getY(bBox.min.copy()) <= PointMath.getY(max.copy()) && PointMath.getY(bBox.max.copy()) >= PointMath.getY(min.copy());
    }
    /**
     * Corner values go into this box's own DrawPoint objects, so the two boxes share no point
     * instances.
     */
    public MinMaxBox(MinMaxBox value) { value.min.copyTo(this.min); value.max.copyTo(this.max);}
}
