package com.aspose.ocr.internal;

/** 
 Defines a color palette.
*/
public interface ColorPalette
{
	//  public properties 

	/** 
	 Number of colors in a palette.
	*/
	int getCount();

	/** 
	 A palette entries array.
	*/
	int[] getValues();

	/** 
	 Value shows whether any of color palette entries contain an alpha component.
	*/
	boolean hasAlpha();

	//  public methods 

	/** 
	 Gets the color value at a specific index.
	 
	 @param index Color index.
	 @return The 32-bit color value.
	*/
	int valueAt(int index);

	/** 
	 Gets the index of a specific color value.
	 
	 @param value The color value.
	 @return Index of the specified color value.
	*/
	int indexOf(int value);
}
