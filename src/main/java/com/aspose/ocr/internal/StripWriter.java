package com.aspose.ocr.internal;

/** 
 Defines the API for striped data writers.
*/
public interface StripWriter extends BufferWriter
{
	//  public methods 

	/** 
	 Called when the writer finishes to write the current strip.
	*/
	void endStrip();

	/** 
	 Switches current output to a new strip.
	 
	 @param index Zero-based strip index.
	*/
	void beginStrip(int index);
}
