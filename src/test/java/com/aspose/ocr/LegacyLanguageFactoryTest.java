/*
 * Builds small zip archives in memory and feeds them to LanguageFactory.load. The checks are that
 * a supported collection name comes back as the language name, and that each kind of bad input
 * ends in an exception with a known message. Every archive carries the same part.bin entry, so the
 * cases differ only in whether data.xml exists and what it holds.
 */
package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import com.aspose.ocr.internal.ArgumentException;
import com.aspose.ocr.internal.BaseException;

/**
 * LanguageFactory reads a resource collection (a zip whose data.xml names the collection and
 * lists its entries) and accepts only the supported language names. The archives here are built
 * by the test and hold no language data.
 */
class LegacyLanguageFactoryTest
{
	/**
	 * Writes data.xml only when dataXml is non-null, then always writes part.bin with three bytes,
	 * the file that the single resource in collection's XML names.
	 */
	private static byte[] zip(String dataXml) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			if (dataXml != null)
			{
				zip.putNextEntry(new ZipEntry("data.xml"));
				zip.write(dataXml.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			zip.putNextEntry(new ZipEntry("part.bin"));
			zip.write(new byte[]{ 1, 2, 3 });
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static String collection(String name)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resourcecollection name=\"" + name + "\">\n"
				+ "  <resource name=\"part\" type=\"BinaryStream\" filename=\"part.bin\" />\n</resourcecollection>";
	}

	@Test
	void loadsSupportedLanguageByCollectionName() throws IOException
	{
		ILanguage language = LanguageFactory.load(new ByteArrayInputStream(zip(collection("Spanish"))));
		assertEquals("Spanish", language.getName());
	}

	@Test
	void rejectsUnsupportedLanguageAndBrokenCollections() throws IOException
	{
		// The Klingon archive is otherwise well formed, so only the language name can cause this
		// rejection.
		ArgumentException unsupported = assertThrows(ArgumentException.class,
				() -> LanguageFactory.load(new ByteArrayInputStream(zip(collection("Klingon")))));
		assertTrue(unsupported.getMessage().startsWith("Klingon language is not supported yet"));

		// Without data.xml the outer message is the generic one, and the specific reason travels
		// as the cause.
		BaseException noDataXml = assertThrows(BaseException.class,
				() -> LanguageFactory.load(new ByteArrayInputStream(zip(null))));
		assertEquals("Resource file is not correct.", noDataXml.getMessage());
		assertEquals("Can't find \"data.xml\" file in resources.", noDataXml.getCause().getMessage());

		// English is a name the loader accepts, so this failure can only come from the root
		// element being collection rather than resourcecollection.
		BaseException wrongRoot = assertThrows(BaseException.class,
				() -> LanguageFactory.load(new ByteArrayInputStream(zip("<?xml version=\"1.0\"?><collection name=\"English\"/>"))));
		assertEquals("Resource main file not correct.", wrongRoot.getCause().getMessage());

		assertThrows(BaseException.class, () -> LanguageFactory.load("/nonexistent/English.zip"));
	}
}
