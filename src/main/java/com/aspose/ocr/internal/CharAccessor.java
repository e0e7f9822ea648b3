package com.aspose.ocr.internal;

/** 
 <summary>
 Performs the get and set operations on the character.
 </summary>
*/

public interface CharAccessor
{
	/** 
	 <summary>
	 Gets the character of the connected component.
	 </summary>
	 <param name="obj">The connected component.</param>
	 <returns>The character of the connected component.</returns>
	*/
	char getChar(ConnectedComponent obj);

	/** 
	 <summary>
	 Sets the character of the connected component.
	 </summary>
	 <param name="obj">The connected component.</param>
	 <param name="value">The character to set.</param>
	*/
	void setChar(ConnectedComponent obj, char value);

}
