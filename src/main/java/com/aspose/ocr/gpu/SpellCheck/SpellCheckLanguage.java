package com.aspose.ocr.gpu.SpellCheck;

/** Languages of the bundled spell check dictionaries. **/
public enum SpellCheckLanguage
{
    /**
     * loadDictionary picks a dictionary file for each constant; only Eng also loads bigram
     * frequencies.
     */
    Eng,    // English
    Deu,    // German
    Spa,    // Spanish
    Fra,    // French
    Ita,    // Italian
    Por,    // Portuguese
    Cze,    // Czech
    Dan,    // Danish
    Dum,    // Dutch
    Est,    // Estonian
    Fin,    // Finnish
    Lav,    // Latvian
    Lit,    // Lithuanian
    Pol,    // Polish
    Rum,    // Romanian
    Slk,    // Slovak
    Slv,    // Slovenian
    Swe     // Swedish
}
