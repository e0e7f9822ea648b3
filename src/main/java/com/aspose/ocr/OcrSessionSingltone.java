/*
 * Caches a single ONNX Runtime session, keyed by model kind and language. A request with the
 * cached key returns the cached session. Any other key closes the cached session and builds a new
 * one from the model bytes. OCR model bytes are chosen by language script, while the handwritten
 * and formula models come from fixed resources. close() and releaseSession() drop the cached
 * session and its key together.
 */
package com.aspose.ocr;

import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;


import java.util.concurrent.atomic.AtomicReference;

class OcrSessionSingltone implements AutoCloseable {

    /**
     * Key and session are set together after a successful build and cleared together on release.
     */
    private AtomicReference<SessionKey> sessionKey = new AtomicReference<>(null);
    private AtomicReference<OrtSession> session = new AtomicReference<>(null);

    // Session creation helpers
    OrtSession getOcrSession(Language language) throws AsposeOCRException
    {
        // Model bytes are loaded before the cache check, so they are fetched even when the cached
        // session is returned.
        return getOrCreateSession(ModelKind.Ocr, language, loadModelBytes(language));
    }

    OrtSession getHandwrittenSession() throws AsposeOCRException
    {
        // Handwritten and formula sessions both use Language.Latin in their key. Switching between
        // them, or to Latin OCR, replaces the one cached session.
        return createHandwrittenSession(ModelResources.getHandwrittenModel());
    }

    OrtSession getFormulaSession()  throws AsposeOCRException
    {
        return createFormulaSession(ModelResources.getFormulaRec2Model());
    }

    
    private OrtSession createHandwrittenSession(byte[] modelData) {
        return getOrCreateSession(ModelKind.Handwritten, Language.Latin, modelData);
    }

    private OrtSession createFormulaSession(byte[] modelData) {
        return getOrCreateSession(ModelKind.Formula, Language.Latin, modelData);
    }

    private OrtSession getOrCreateSession(ModelKind kind, Language language, byte[] modelData)  {

        // Null model data (for example, Language.Auto) returns null and leaves the cached session
        // untouched.
        if (modelData == null) {
            return null;
        }

        SessionKey newKey = new SessionKey(kind, language);
        // Both kind and language must match, and a session must be present. Otherwise the old
        // session is released before the build.
        if (newKey.equals(sessionKey.get()) && session.get() != null) {
            return session.get();
        }

        // Release existing session if key changed
        releaseSession();

        // If the build throws, the old session has already been released, so both references stay
        // null. The OrtException is rethrown unchecked.
        try (OrtEnvironment env = OrtEnvironment.getEnvironment()) {
            OrtSession.SessionOptions opts = createSessionOptions(env);
            OrtSession newSession = env.createSession(modelData, opts);
            session.set(newSession);
            sessionKey.set(newKey);
            return newSession;
        } catch (OrtException e) {
            throw new RuntimeException("Failed to create session", e);
        }
    }

    /**
     * Thread counts come from OnnxRuntimeSessionOptions. Execution mode is parallel and all graph
     * optimizations are enabled.
     */
    static OrtSession.SessionOptions createSessionOptions(OrtEnvironment env) throws OrtException {
        OrtSession.SessionOptions opts = new OrtSession.SessionOptions();
        opts.setInterOpNumThreads(OnnxRuntimeSessionOptions.interOpNumThreads);
        opts.setIntraOpNumThreads(OnnxRuntimeSessionOptions.intraOpNumThreads);
        opts.setExecutionMode(OrtSession.SessionOptions.ExecutionMode.PARALLEL);
        opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
        return opts;
    }

    public enum ModelKind {
        Ocr,
        Handwritten,
        LanguageClassification, 
        Formula 
    }

    /**
     * Immutable cache key. Equality compares both enum fields by identity, and hashCode XORs their
     * hashes, which keeps it consistent with equals.
     */
    private static class SessionKey {
        public final ModelKind kind;
        public final Language language;

        public SessionKey(ModelKind kind, Language language) {
            this.kind = kind;
            this.language = language;
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so a cleared key never equals a new key.
            if (!(obj instanceof SessionKey)) {
                return false;
            }
            SessionKey other = (SessionKey) obj;
            return this.kind == other.kind && this.language == other.language;
        }

        @Override
        public int hashCode() {
            return kind.hashCode() ^ language.hashCode();
        }
    }

    /**
     * Lets try-with-resources release the cached session.
     */
    @Override
    public void close()  {
        releaseSession();
    }

    void releaseSession() {
        // getAndSet takes the session out before it is closed. Close errors are ignored, and the
        // key is cleared afterwards.
        OrtSession s = session.getAndSet(null);
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                // Ignore
            }
        }
        sessionKey.set(null);
    }

    /**
     * Script families are tested in order and the first match wins. European is matched explicitly
     * between the Cyrillic and Arabic checks, and Latin returns the bundled data.
     */
    private byte[] loadModelBytes(Language language) throws AsposeOCRException {
        Language lang = language;
        if (OcrEngine.isIndicScript(lang)) {
            return ModelResources.getHindiModel();
        } else if (OcrEngine.isChineseScript(lang)) {
            return ModelResources.getChineseModel();
        } else if (OcrEngine.isCyrillicScript(lang)) {
            return ModelResources.getCyrillicModel();
        } else if (lang == Language.European) {
            return ModelResources.getCyrillicEuropeanModel();
        } else if (OcrEngine.isArabicScript(lang)) {
            return ModelResources.getArabicModel();
        } else if (OcrEngine.isLatinScript(lang)) {
          return ModelResources.Bundled.model17Data;
        }

        // Only languages outside every script family reach this switch. Auto, Universal and
        // Multilanguage yield null, so getOcrSession returns null for them. Unlisted languages get
        // the bundled recognition model.
        switch (lang) {
            case Auto:             
            case Universal:
            case Multilanguage:
                return null;
            case Kor:
                return ModelResources.getKoreanModel();
            case Jpn:
                return ModelResources.getJapaneseModel();
            case Tam:
                return ModelResources.getTamilModel();
            case Tel:
                return ModelResources.getTeluguModel();
            case Kan:
                return ModelResources.getKannadaModel();
            default:
                return ModelResources.Bundled.recognitionModel;
        }
    }
}
