package com.aspose.ocr.gpu;

/**
 * Languages and alphabets used for recognition. None lets the recognizer pick the default
 * (extended Latin) alphabet.
 */
public enum Language {
    None,
    Latin,
    Cyrillic,
    Eng,
    Deu,
    Por,
    Spa,
    Fra,
    Ita,
    Cze,
    Dan,
    Dum,
    Est,
    Fin,
    Lav,
    Lit,
    Nor,
    Pol,
    Rum,
    Srp_hrv,
    Slk,
    Slv,
    Swe,
    Chi,
    Bel,
    Bul,
    Kaz,
    Rus,
    Srp,
    Ukr,
    Hin
}
