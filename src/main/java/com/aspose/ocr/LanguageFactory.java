package com.aspose.ocr;

import com.aspose.ocr.internal.ArgumentException;
import com.aspose.ocr.internal.ArrayUtils;
import com.aspose.ocr.internal.FileStream;
import com.aspose.ocr.internal.SeekableStream;
import com.aspose.ocr.internal.Language;
import com.aspose.ocr.internal.ResourceCollection;
import com.aspose.ocr.internal.StringFormat;
import com.aspose.ocr.internal.StringIndexer;

import java.io.InputStream;

/** Creates new Language objects from different sources.
*/
public class LanguageFactory 
{
	private static final StringIndexer SUPPORTED_LANGUAGES = new StringIndexer("English", "Spanish", "French", "Portuguese");
	
	private LanguageFactory()
	{
	}
	
	/**
	 * Accepts only names in the supported list; anything else throws ArgumentException. The target
	 * is not closed here, so the caller owns it.
	 */
	static ILanguage createLanguage(SeekableStream target)
	{
		String[] supported = {"English", "Spanish", "French", "Portuguese" };
		ResourceCollection collection = ResourceCollection.load(target);
		String name = collection.getName();
		
		if (ArrayUtils.indexOf(supported, name) == -1)
		{
			throw new ArgumentException(StringFormat.concat(new String[]{name, " language is not supported yet, but we're working on it!"}));
		}

		return new Language(name, collection);
	}
	
	/** Loads ILanguage object from stream object 
	 @param stream stream object that contain language data.
	 @return new Language object.
	*/
	public static ILanguage load(InputStream stream)
	{
		// The wrapped stream is not closed here; the caller keeps ownership of it.
		return createLanguage(SeekableStream.fromInputStream(stream));
	}
	
	/** Loads ILanguage object from specified file 
	 @param path path to file with language data.
	 @return new Language object.
	*/
	public static ILanguage load(String path)
	{
		// The file target is closed only when createLanguage succeeds; an exception skips the
		// close.
		SeekableStream target = new FileStream(path, 3); 		 
		ILanguage language = createLanguage(target);
		
		target.close();
		
		return language;
	}
}
