/*
 * Four-field value (type and flags bytes, width, height) that copies and compares itself field by
 * field. copy and both clone methods fill a new instance through copyTo, and equals and hashCode
 * read the same four fields, so keys that compare equal also hash alike.
 */
package com.aspose.ocr.internal;

public class ColorKey extends CloneableObject 
{
	public byte type;
	public byte flags;
	public int width;
	public int height;

	public void copyTo(ColorKey dest)
	{
		dest.type = this.type;
		dest.flags = this.flags;
		dest.width = this.width;
		dest.height = this.height;
	}

	public ColorKey copy()
	{
		ColorKey copy = new ColorKey();
		this.copyTo(copy);
		return copy;
	}

	@Override
	public Object clone() {
		return this.copy();
	}


	private boolean sameFields(ColorKey other)
	{
		return other.type == this.type
			&& other.flags == this.flags
			&& other.width == this.width
			&& other.height == this.height;
	}

	@Override
	public boolean equals(Object obj)
	{
		assert obj != null;
		if (ObjectHelper.referenceEquals(null, obj))
			return false;
		if (ObjectHelper.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof ColorKey))
			return false;
		return this.sameFields((ColorKey)obj);
	}

	@Override
	public int hashCode()
	{
		// Fields fold in with multiplier 31: type 1, flags 0, width 2, height 3 give
		// ((31+0)*31+2)*31+3 = 29856, and a negative byte lowers the hash.
		int result = this.type;
		result = 31 * result + this.flags;
		result = 31 * result + this.width;
		result = 31 * result + this.height;
		return result;
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(Object other) {
		this.copyTo((ColorKey)other);
	}
}
