package com.aspose.ocr.internal;

/** 
 Defines an API for image data providers.
*/
public interface ImageDataProvider
{
	//  public methods 

	/** 
	 Gets the decoded image data.
	 
	 @return The read result.
	*/
	ReadResult getBitmap();
}
