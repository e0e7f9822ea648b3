package com.aspose.ocr.core.blacklist;

import com.aspose.ocr.core.pipeline.ResultList;

/**
 * Evaluation restriction of the recognizer: only the first 50 recognized glyphs are kept. This
 * engine has no licence of its own to lift it.
 */
public final class EvaluationLimiter {
    private static final int MAX_LENGTH = 50;

    private EvaluationLimiter() {
    }

    public static ResultList limit(ResultList glyphs) {
        // Lists of 50 or fewer come back as the same object. Longer ones are copied into a new
        // list holding the first 50.
        if (glyphs.getItems().length <= MAX_LENGTH)
            return glyphs;
        ResultList limited = new ResultList();
        for (int i = 0; i < MAX_LENGTH; i++)
            limited.add(glyphs.getItems()[i]);
        return limited;
    }
}
