package com.aspose.ocr.core.languages;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.language.LanguageFilter;
import com.aspose.ocr.core.publicapi.language.NameProvider;

/**
 * Accepts a language whose name is among the provider's names, ignoring case; a provider without
 * names accepts every language.
 */
public class DefaultLanguageFilter implements LanguageFilter {
    public boolean accepts(ILanguage candidateLang, NameProvider nameProvider) {
        String[] names = nameProvider == null ? null : nameProvider.getNames();
        if (names == null || names.length == 0)
            return true;
        for (String name : names) {
            // Null entries in names are skipped. A null candidateLang throws NullPointerException
            // once any name is present, and a null language name matches nothing.
            if (name != null && name.equalsIgnoreCase(candidateLang.getName()))
                return true;
        }
        return false;
    }
}
