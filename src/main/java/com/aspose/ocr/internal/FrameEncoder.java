package com.aspose.ocr.internal;

/** 
 Callback for encoding sub-frames of an image.
*/
public interface FrameEncoder
{
	//  public methods 

	/** 
	 Encodes a sub-frame.
	 
	 @param rect Sub-frame bounds.
	*/
	void encode(PixelRect rect);
}
