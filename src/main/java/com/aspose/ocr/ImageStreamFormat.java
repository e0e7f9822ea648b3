package com.aspose.ocr;

import com.aspose.ocr.internal.EnumBase;

/** 
 Supported image stream formats.
*/
public final class ImageStreamFormat
{
	/**
	 * Not instantiable; the format values are plain int constants rather than an enum.
	 */
	private ImageStreamFormat() {}

	/** 
	 Tagged image format. 
	*/
	public static final int Tiff = 0;
	/** 
	 Bitmap image format. 
	*/
	public static final int Bmp = 1;
	/** 
	 Portable network graphics format. 
	*/
	public static final int Png = 2;
	/** 
	 JPEG image format. 
	*/
	public static final int Jpg = 3;
	/** 
	 Graphics interchange format. 
	*/
	public static final int Gif = 4;
	
	/**
	 * Registers the names with EnumBase so each int constant maps to its name; a new constant
	 * needs a matching addValue line.
	 */
	static
	{
		EnumBase.register(new EnumBase.PlainEnumInfo(ImageStreamFormat.class, Integer.class)
		{{
			addValue("Tiff", (long)Tiff);
			addValue("Bmp", (long)Bmp);
			addValue("Png", (long)Png);
			addValue("Jpg", (long)Jpg);
			addValue("Gif", (long)Gif);
		}});
	}
}
