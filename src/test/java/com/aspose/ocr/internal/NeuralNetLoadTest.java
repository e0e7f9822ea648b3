package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The neural recognizer opens its network from the resource collection it is given and ends with
 * its own load error when the collection holds no network. The collections are built by the test
 * and hold no network data.
 */
class NeuralNetLoadTest
{
	/**
	 * The archive holds a data.xml index naming one resource, and r.bin holding that resource's
	 * bytes.
	 */
	private static DataSource collection(String resourceName, byte[] data) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			zip.putNextEntry(new ZipEntry("data.xml"));
			// The recognizer looks its network up by this resource name.
			zip.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resourcecollection name=\"English\">\n"
					+ "  <resource name=\"" + resourceName + "\" type=\"BinaryStream\" filename=\"r.bin\" />\n"
					+ "</resourcecollection>").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("r.bin"));
			zip.write(data);
			zip.closeEntry();
		}
		// The context is read from the archive bytes through a seekable stream.
		return new DataSourceImpl(OcrContext.load(SeekableStream.fromBytes(bytes.toByteArray())));
	}

	@Test
	void loadEndsAtTheMissingOrForeignNetwork() throws IOException
	{
		// Only a resource named "other" exists, so the lookup of "net" fails.
		ExceptionBase missing = assertThrows(ExceptionBase.class,
				() -> new NeuralRecognizer(collection("other", new byte[] { 1, 2, 3 })));
		// The load error names the network in parentheses and then gives the inner cause.
		assertEquals("Error while loading net (net): Can't find resource \"net\"", missing.getMessage());

		// a stream that is no network file: the reader stops at its two header characters
		ExceptionBase foreign = assertThrows(ExceptionBase.class,
				() -> new NeuralRecognizer(collection("net", "XX\0\0\0\0".getBytes(StandardCharsets.UTF_8))));
		// The reader's header error is wrapped in the same load message.
		assertEquals("Error while loading net (net): Header identifier of stream is not NX", foreign.getMessage());
	}
}
