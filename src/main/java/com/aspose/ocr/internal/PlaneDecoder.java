package com.aspose.ocr.internal;

/** 
 Defines the API of callback that performs elementary decoding of color planes.
*/
public interface PlaneDecoder
{
	//  public methods 

	/** 
	 Decodes the current color plane.
	 
	 @param bounds Current plane bounds.
	 @param idxBuffer Indexed color samples.
	 @param offset Output pixel offset.
	 @param step Output pixel step.
	*/
	void decode(PixelRect bounds, int[] idxBuffer, PixelPoint offset, PixelPoint step);
}
