package com.aspose.ocr.internal;

/**
 * A resource that is released by close(); unlike java.io.Closeable, close() throws no checked
 * exception.
 */
public interface Closeable extends AutoCloseable
{
	/**
	 * Redeclared without a throws clause, so try-with-resources on this type needs no catch for
	 * Exception.
	 */
	@Override
	void close();
}
