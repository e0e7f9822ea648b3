package com.aspose.ocr;

import ai.onnxruntime.OrtSession;


import java.time.LocalDate;

/**
 * Recognition session and settings.
 */
class RecognitionContext {
    OcrSessionSingltone sessionProvider = null;

    /**
     * Output directory.
     */
    String outputDir = "";

    /**
     * PageOutputWriter increments this once per page and uses it in the output file names.
     */
    int pageIndex = 0;

    OcrInput output;

    /**
     * Storage mode used to save output.
     */
    StorageMode outputMode;

    /**
     * Input file type.
     */
    InputType inputType;

    int count = 0;

    /**
     * Date of recognition session created.
     */
    LocalDate createdDate;

    boolean enabled = false;

    AreasType areasType;

    boolean detectAreas;

    int pageLimit;

    PreprocessingFilter preprocessingFilter = new PreprocessingFilter();

    /**
     * Language stays Latin when the settings are null.
     */
    public RecognitionContext(OcrSessionSingltone ocrSessionSingltone, RecognitionSettings recognitionSettings) {
        this.createdDate = LocalDate.now();
        if (ocrSessionSingltone != null)
            sessionProvider = ocrSessionSingltone;
        if (recognitionSettings != null) {
            this.language = recognitionSettings.getLanguage();
        }
    }

    public RecognitionContext(RecognitionSettings recognitionSettings) {
        this.createdDate = LocalDate.now();
        if (recognitionSettings != null) {
            this.language = recognitionSettings.getLanguage();
        }
    }

    private OrtSession session;

    private Language language = Language.Latin;

    private final Object _locker = new Object();

    void setLanguage(Language language) {
        this.language = language;
    }

    /**
     * Gets session for the current language.
     */
    OrtSession getSession() {
        // The lock makes the fetch and return of the shared session field one step. If the
        // provider throws, the error is printed, the stored session is cleared and null is
        // returned.
        synchronized (_locker) {
            if (sessionProvider != null) {

                try {
                    this.session = sessionProvider.getOcrSession(this.language);
                } catch (AsposeOCRException e) {
                    e.printStackTrace();
                    this.session = null;
                }

            }
            return session;
        }
    }

    /**
     * Gets session.
     */
    OrtSession getDefaultSession() {
        // Same contract as getSession, but it fetches the handwritten session and overwrites the
        // same field.
        synchronized (_locker) {
            if (sessionProvider != null) {

                try {
                    this.session = sessionProvider.getHandwrittenSession();
                } catch (AsposeOCRException e) {
                    e.printStackTrace();
                    this.session = null;
                }

            }
            return session;
        }
    }

    /**
     * Same contract as getSession, but it fetches the formula session and overwrites the same
     * field.
     */
    OrtSession getSecondarySession() {
        synchronized (_locker) {
            if (sessionProvider != null) {

                try {
                    this.session = sessionProvider.getFormulaSession();
                } catch (AsposeOCRException e) {
                    e.printStackTrace();
                    this.session = null;
                }

            }
            return session;
        }
    }
}
