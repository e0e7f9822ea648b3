/*
 * Resource holding a name and a stream for type id 2, the "BinaryStream" type;
 * ResourceCollection.load fills it with an entry's bytes.
 */
package com.aspose.ocr.internal;

final class BinaryStreamResource implements Resource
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
	
	public BinaryStreamResource(String name, SeekableStream data)
	{
		
		
		this.name = name;
		type = 2;
		this.data = data;
	}
}
