package com.aspose.ocr.internal;

/**
 * Resource holding a plain binary stream; its type id is 2.
 */
final class BinaryStreamResource implements Resource
{
	
	
	private final String name;
	
	@Override
	public String getName()
	{
		return name;
	}
	
	private final int type;
	
	private final ImageTarget data;
	
	@Override
	public ImageTarget getData()
	{
		return data;
	}
	
	public BinaryStreamResource(String name, ImageTarget data)
	{
		
		
		this.name = name;
		type = 2;
		this.data = data;
	}
}
