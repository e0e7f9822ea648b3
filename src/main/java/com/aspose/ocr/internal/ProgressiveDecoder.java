package com.aspose.ocr.internal;

/** 
 Decoders of a multi-frame data.
*/
public interface ProgressiveDecoder extends DecoderBase
{
	//  public methods 

	/** 
	 Decodes a sub-frame.
	 
	 @param destRect Sub-frame bounds.
	 @param decoder Decoding callback.
	*/
	void decodeWith(PixelRect destRect, PlaneDecoder decoder);
}
