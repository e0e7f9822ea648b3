/*
 * Decides whether a candidate language is accepted, consulting a NameProvider.
 */
package com.aspose.ocr.core.publicapi.language;

import com.aspose.ocr.ILanguage;

public interface LanguageFilter
{
	public boolean accepts(ILanguage candidateLang, NameProvider nameProvider);
}
