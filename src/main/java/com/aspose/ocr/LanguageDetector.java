package com.aspose.ocr;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.nio.FloatBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the language of text lines with the language classification model. The model scores
 * each line image; its output index i stands for Language.values()[i].
 */
class LanguageDetector {

    /**
     * Languages of the page with their probability, most likely first; languages the model gives
     * no weight are left out.
     */
    List<Map.Entry<Language, Float>> detect(List<RecognizeDataModelLine> lines) throws AsposeOCRException {
        List<Map.Entry<Language, Float>> result = new ArrayList<>();
        for (Map.Entry<Language, Double> e : rankLanguages(lines)) {
            // Softmax values are never negative, so this drops only languages whose weight is
            // exactly zero, for example when exp underflows.
            if (e.getValue() > 0)
                result.add(new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue().floatValue()));
        }
        return result;
    }

    /**
     * Languages of all lines together: each language's probability averaged over the lines, most
     * likely first.
     */
    List<Map.Entry<Language, Double>> rankLanguages(List<RecognizeDataModelLine> lines) throws AsposeOCRException {
        // With no lines, the model is still loaded and a session opened, and the result is an
        // empty list.
        return rank(scoreLines(lines), lines.size());
    }

    /**
     * Like rankLanguages, and sets each line's language to the one most likely for that line.
     */
    List<Map.Entry<Language, Double>> rankLineLanguages(List<RecognizeDataModelLine> lines) throws AsposeOCRException {
        List<double[]> scores = scoreLines(lines);
        for (int i = 0; i < lines.size(); i++) {
            double[] s = scores.get(i);
            // Argmax where the lowest index wins ties, because only a strictly greater score
            // replaces best.
            int best = 0;
            for (int k = 1; k < s.length; k++)
                if (s[k] > s[best]) best = k;
            // An empty score array leaves the line's language unchanged instead of forcing index
            // 0.
            if (s.length > 0)
                lines.get(i).language = toLanguage(best);
        }
        return rank(scores, lines.size());
    }

    /**
     * The language most lines are in; ties go to the language met first.
     */
    Language selectLanguage(List<RecognizeDataModelLine> lines) {
        Map<Language, Integer> counts = new HashMap<>();
        Language best = null;
        int bestCount = 0;
        for (RecognizeDataModelLine line : lines) {
            if (line.language == null) continue;
            // merge returns the updated count. The leader changes only when a language strictly
            // passes the best count, so the first to reach a count wins ties.
            int c = counts.merge(line.language, 1, Integer::sum);
            if (c > bestCount) {
                best = line.language;
                bestCount = c;
            }
        }
        // Latin is returned when no line carries a language, including when the list is empty.
        return best == null ? Language.Latin : best;
    }

    private static Language toLanguage(int index) {
        Language[] all = Language.values();
        // Output indices past the end of the enum map to Latin, so any surplus model outputs add
        // their scores to Latin.
        return index < all.length ? all[index] : Language.Latin;
    }

    private static List<Map.Entry<Language, Double>> rank(List<double[]> scores, int lineCount) {
        Map<Language, Double> sums = new HashMap<>();
        for (double[] s : scores)
            for (int k = 0; k < s.length; k++)
                sums.merge(toLanguage(k), s[k] / Math.max(1, lineCount), Double::sum);
        List<Map.Entry<Language, Double>> result = new ArrayList<>(sums.entrySet());
        // Sorted by mean probability, highest first. Equal means come out in HashMap iteration
        // order.
        result.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        return result;
    }

    /**
     * Softmax scores of every line. The model is loaded first, so without it this ends with the
     * model's install hint.
     */
    private static List<double[]> scoreLines(List<RecognizeDataModelLine> lines) throws AsposeOCRException {
        byte[] model = ModelResources.getLanguageModel();
        List<double[]> scores = new ArrayList<>();
        OrtEnvironment env = OrtEnvironment.getEnvironment();
        try (OrtSession.SessionOptions opts = OcrSessionSingltone.createSessionOptions(env);
             OrtSession session = env.createSession(model, opts)) {
            // The tensor is always bound to the model's first input name.
            String inputName = session.getInputNames().iterator().next();
            for (RecognizeDataModelLine line : lines) {
                // The line goes in as the recognizer's 1 x 1 x 32 x 1200 line tensor.
                float[] data = TensorHelper.imageToOcrTensor(line.imageLine);
                try (OnnxTensor tensor = OnnxTensor.createTensor(env, FloatBuffer.wrap(data), new long[] {1, 1, 32, 1200});
                     OrtSession.Result out = session.run(Collections.singletonMap(inputName, tensor))) {
                    // Output 0 is read as batch by classes; row 0 is the single batch entry.
                    float[] logits = ((float[][]) out.get(0).getValue())[0];
                    scores.add(softmax(logits));
                }
            }
        } catch (OrtException e) {
            // Only the message is carried over; the OrtException's own stack trace is dropped.
            throw new AsposeOCRException(e.getMessage());
        }
        return scores;
    }

    private static double[] softmax(float[] logits) {
        // Subtracting the maximum keeps exp from overflowing. For example, logits 1000 and 999
        // become exp(0)=1 and exp(-1)≈0.368, giving 0.731 and 0.269.
        double max = Double.NEGATIVE_INFINITY;
        for (float v : logits) max = Math.max(max, v);
        double sum = 0;
        double[] p = new double[logits.length];
        for (int i = 0; i < logits.length; i++) {
            p[i] = Math.exp(logits[i] - max);
            sum += p[i];
        }
        for (int i = 0; i < p.length; i++) p[i] /= sum;
        return p;
    }
}
