/*
 * A GIF block that can serialize itself into a seekable stream.
 */
package com.aspose.ocr.internal;

public interface GifBlock
{
	public void writeTo(SeekableStream stream);
}
