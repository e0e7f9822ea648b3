package com.aspose.ocr.internal;

/** 
 Defines the API of compressed data decoders that operate with bytes.
*/
public interface ByteDecoder
{
	//  public methods 

	/** 
	 Decodes a sample block for the current sub-frame.
	 
	 @param dstRect The current rectangle.
	 @param dataBlock The data block.
	 @param offset The offset.
	 @param step The step.
	*/
	void decode(PixelRect dstRect, byte[] dataBlock, PixelPoint offset, PixelPoint step);
}
