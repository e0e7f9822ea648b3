/*
 * Supplies an array of names, such as a LanguageFilter consults.
 */
package com.aspose.ocr.core.publicapi.language;

public interface NameProvider
{
	public String[] getNames();
}
