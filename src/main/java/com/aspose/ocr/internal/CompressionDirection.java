/*
 * Names the two directions of a codec, each tagged with an integer code.
 */
package com.aspose.ocr.internal;

enum CompressionDirection
{
	Compress(0),

	Decompress(1);

	private final int directionCode;

	CompressionDirection(int directionCode)
	{
		this.directionCode = directionCode;
	}
}
