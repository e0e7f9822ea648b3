package com.aspose.ocr.internal;

import java.io.IOException;

public interface BlockReader
{
	/**
	 * Probes the stream; the caller rewinds it between probes.
	 */
	public boolean canRead(SubStream stream);

	/**
	 * Tries to read the block
	 */
	public GifBlock read(SubStream stream, ColorPalette palette) throws IOException;
}
