package com.aspose.ocr;

import com.aspose.ocr.internal.ArrayUtils;
import com.aspose.ocr.internal.SeekableStream;
import com.aspose.ocr.internal.ObjectArrayList;
import com.aspose.ocr.internal.ResourceLoader;

/** Class that stores ILanguage objects that are used by AsposeOCR.
 * Default language is English. Use <see cref="ResetToDefaults"/> to restore default settings.
*/
public final class LanguageContainer
{
	private ObjectArrayList<ILanguage> languages = null;
	private ResourceLoader resources;
	
	/**
	 * Package-private: containers start with English already loaded, so the list is never empty
	 * after construction.
	 */
	LanguageContainer()
	{
		languages = new ObjectArrayList<ILanguage>();
		loadEnglish();
	}
	
	/**
	 * Opens the bundled English resource, builds the language from it, then closes the target. If
	 * createLanguage throws, the target is not closed.
	 */
	private void loadEnglish()
	{
		if (languages == null)
			languages = new ObjectArrayList<ILanguage>();
		
		resources = ResourceLoader.getInstance();
		
		SeekableStream target = resources.loadResource("com/aspose/ocr/English-CNN-Resources.zip"); 		
				
		languages.addItem(LanguageFactory.createLanguage(target));
		
		target.close();
	}
	
	/**
	 Collection of languages in current container. 
	*/
	public ILanguage[] getLanguages()
	{
		return this.languages.toArray(new ILanguage[0]);
	}
	
	/**
	 Adds a new language to container. 
	 @param language ILanguage object.
	*/
	public void addLanguage(ILanguage language)
	{
		// Only one language may be held at a time; a second add throws until clear() is called.
		if (languages.size() > 0)
			throw new OcrException("Unfortunately work with more than one languages is not supported yet! Use Clear() method to remove current language.");
			
		languages.addItem(language);
	}
	
	/**
	 Adds an array of new languages to container. 
	 @param languages Array of ILanguage objects.
	*/
	public void addLanguages(ILanguage[] languages)
	{
		// Adding to an empty container is not checked against the count, so an array of several
		// languages is accepted when the container is empty.
		if (this.languages.size() > 0 && this.languages.size() + languages.length > 1)
			throw new OcrException("Unfortunately work with more than one languages is not supported yet! Use Clear() method to remove current language.");
		
		this.languages.addRange(ArrayUtils.asList(languages));
	}
	
	/**
	 Removes the specified language from container.
	 @param language ILanguage object to remove.
	*/
	public void removeLanguage(ILanguage language)
	{
		languages.removeItem(language);
	} 
	
	/**
	 Removes an array of languages from container.
	 @param languages Array of languages to remove.
	*/
	public void removeLanguages(ILanguage[] languages)
	{
		// Each entry is removed once; entries not present are skipped by removeItem's result being
		// ignored.
		for (ILanguage language : languages)
			this.languages.removeItem(language);
	} 
	
	/**
	 Removes all languages from container. 
	*/
	public void clear()
	{
		languages.clear();
	}
	
	/**
	 Prepares language container to default state and English language.
	*/
	public void resetToDefaults()
	{
		// Clears first so the single-language rule in addLanguage is not hit when English is
		// loaded again.
		clear();
		loadEnglish();
	}
	
	/**
	 Disposes the current objects.
	*/
	public void dispose()
	{
		if (languages != null)
			languages.clear();
	}
}
