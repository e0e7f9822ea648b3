package com.aspose.ocr.SpellCheck;

/** This enum specifies languages used for dictionaries. **/
public enum SpellCheckLanguage
{
    /**
     * Constant names are three-letter language codes, and the order of the constants fixes each
     * ordinal, so new languages go at the end.
     */
    Eng,    // English
    Deu,    // Deutsch (German)
    Spa,    // Español (Spanish)
    Fra,    // Français (French)
    Ita,    // Italiano (Italian)
    Por,    // Português (Portuguese)
    Ces,    // Čeština (Czech)
    Dan,    // Dansk (Danish)
    Nld,    // Nederlands (Dutch)
    Est,    // Eesti keel (Estonian)
    Fin,    // Suomi (Finnish)
    Lav,    // Latviski valoda (Latvian)
    Lit,    // Lietuvių kalba (Lithuanian)
    Pol,    // Polski (Polish)
    Ron,    // Română (Romanian)
    Slk,    // Slovenčina (Slovak)
    Slv,    // Slovenščina (Slovenian)
    Swe     // Svenska (Swedish)
}
