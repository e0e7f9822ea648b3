package com.aspose.ocr.internal;

/** 
 Block codec performs conversion from an input pixel format to an output pixel format.
*/
public interface BlockCodec
{
	//  public methods 

	/** 
	 Transforms an input block into an output block.
	 
	 @param srcFormat Input pixel format.
	 @param srcBuffer Input data buffer.
	 @param srcOffset Input data offset.
	 @param srcStride Input data stride.
	 @param numPixels Number of pixels in a block.
	 @param byteAlignment The output byte alignment.
	 @param dstFormat Destination pixel format.
	 @param dstBuffer Destination data buffer.
	 @param dstOffset Destination data offset.
	 @return Number of the processed pixels.
	*/
	int transform(PixelFormat srcFormat, byte[] srcBuffer, int srcOffset, int srcStride, int numPixels, int byteAlignment,
		PixelFormat dstFormat, byte[] dstBuffer, int dstOffset);
}
