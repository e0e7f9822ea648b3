/*
 * Resource holding a name and a stream for type id 1, the "ZipStream" type;
 * ResourceCollection.load fills it with an entry's bytes.
 */
package com.aspose.ocr.internal;

final class ZipStreamResource implements Resource
{
	
	
	private final String name;
	
	@Override
	public String getName()
	{
		return name;
	}
	
	private final int type;
	
	private final SeekableStream data;
	
	@Override
	public SeekableStream getData()
	{
		return data;
	}
	
	public ZipStreamResource(String name, SeekableStream data)
	{
		
		
		this.name = name;
		type = 1;
		this.data = data;
	}
}
