/*
 * Named resource whose contents are read through a seekable stream.
 */
package com.aspose.ocr.internal;

public interface Resource extends NamedData
{
	
	
	String getName();
	
	SeekableStream getData();
}
