package com.aspose.ocr.internal;

/**
 * An ICC tag of type 'XYZ ' (white point, colorants): one XYZ value.
 */
class XyzTag extends IccTag
{
	/**
	 * The instance passed in is kept and returned itself, so changes made through getXyz alter the
	 * tag.
	 */
	private final XyzColor xyz;

	public XyzTag(XyzColor xyz)
	{
		this.xyz = xyz;
	}

	public XyzColor getXyz()
	{
		return xyz;
	}
}
