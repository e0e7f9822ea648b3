package com.aspose.ocr.internal;

/** 
 Defines the API for writers of an encoded data.
*/
public interface BufferWriter
{
	//  public methods 

	/** 
	 Writes bytes to the underlying data stream.
	 
	 @param data Data buffer.
	 @param count Number of bytes in the buffer.
	*/
	void writeBytes(byte[] data, int count);
}
