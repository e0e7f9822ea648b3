/*
 * Wraps a name and a stream as a NamedData resource of kind 1; OcrContext.load builds one for each
 * entry whose type maps to ZipStream.
 */
package com.aspose.ocr.internal;

final class ZipStreamResource implements NamedData
{
	private final String name;
	@Override
	public String getName()
	{
		return name;
	}
	private final int kind;
	private final SeekableStream source;
	@Override
	public SeekableStream getData()
	{
		return source;
	}

	public ZipStreamResource(String name, SeekableStream source)
	{
		this.name = name;
		this.kind = 1;
		this.source = source;
	}
}
