/*
 * Holds an int width and height with value equality; copy and clone build a new Size through
 * copyTo, which overwrites both fields of its target.
 */
package com.aspose.ms.a.drawing;

public final class Size {

    private int width;
    private int height;

    public static final Size EMPTY = new Size();

    public Size()
    {
    }

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    @Override
    public int hashCode()
    {
        // XOR of the two values, so (4,6) and (6,4) both give 2.
        return this.height ^ this.width;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof Size) ? sameSize(this, (Size)obj) : false;
    }

    /**
     * Returns true for two nulls or the same object and false if exactly one is null.
     */
    public static boolean sameSize(Size a, Size b)
    {
        if (a == b)
            return true;

        if (a == null || b == null)
            return false;

        return a.width == b.width && a.height == b.height;
    }

    public void copyTo(Size target)
    {
        target.width = this.width;
        target.height = this.height;
    }

    public Size copy()
    {
        Size clone = new Size();

        this.copyTo(clone);

        return clone;
    }

    @Override
  	public Object clone() {
		return this.copy();
	}
}
