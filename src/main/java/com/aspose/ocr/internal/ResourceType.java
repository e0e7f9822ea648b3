/*
 * Integer codes for three resource kinds, registered by name at class load so OcrContext can map a
 * type attribute's text to its code.
 */
package com.aspose.ocr.internal;

public final class ResourceType
{
	private ResourceType()
	{
	}
	public static final int ResourceCollection = 0;
	public static final int ZipStream = 1;
	public static final int BinaryStream = 2;
	static
	{
		EnumBase.register(new EnumBase.PlainEnumInfo(ResourceType.class, Integer.class)
		{
			{
				addValue("ResourceCollection", (long)0);
				addValue("ZipStream", (long)1);
				addValue("BinaryStream", (long)2);
			}
		});
	}
}
