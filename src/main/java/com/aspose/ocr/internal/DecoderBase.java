package com.aspose.ocr.internal;

/** 
 Defines the API for all image decoders.
*/
public interface DecoderBase
{
	//  public properties 

	/** 
	 Value that shows whether the decoder processed all available data.
	*/
	boolean isComplete();

	/** 
	 Gets the image header.
	*/
	ReadSettings getHeader();

	//  public methods 

	/** 
	 Decodes a sub-frame.
	 
	 @param destRect Sub-frame bounds.
	 @param header Image header.
	 @param decoder Per-sample decoder callback.
	*/
	void process(PixelRect destRect, ReadSettings header, ByteDecoder decoder);
}
