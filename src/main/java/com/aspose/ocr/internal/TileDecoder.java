package com.aspose.ocr.internal;

/** 
 Defines the API of tile data decoders.
*/
public interface TileDecoder
{
	//  public methods 

	/** 
	 Decodes a tile data and copies it to the target buffer.
	 
	 @param tileData Source tile data.
	 @param srcFormat The source format.
	 @param dstFormat The destination format.
	*/
	void decode(byte[] tileData, PixelFormat srcFormat, PixelFormat dstFormat);
}
