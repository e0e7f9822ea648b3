/*
 * Shared base for GIF extension blocks; carries an enabled flag that subclasses set.
 */
package com.aspose.ocr.internal;

public abstract class ExtensionBlockBase implements GifBlock
{
	private boolean enabled;

	public void setEnabled(boolean value)
	{
		enabled = value; 
	}

}
