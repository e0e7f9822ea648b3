package com.aspose.ocr.core.layout.fontsize;

import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.core.fontsearch.FontSizeSearch;
import com.aspose.ocr.core.pipeline.Recognizer;
import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.layout.fonts.FontCollection;
import com.aspose.ocr.core.layout.fonts.FontMetricsTable;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.OcrException;
import com.aspose.ocr.network.core.NetworkException;

/// <summary>
/// Recognizer that selects the best matching font and font size (via FontMetricsTable,FontCollection,SizeMetrics objects).
/// </summary>
public final class FontSizeSelector implements Recognizer {
    private float fontSize;
    private CharacterRecognizer charRecognizer;
    private ILanguage language;
    private FontMetricsTable bestFont;
    private FontCollection fontSet;




    /**
     * Valid only after recognize has chosen a font; before that it throws OcrException.
     */
    public SizeMetrics getSizeMetrics() {
        if (bestFont == null) {
            throw new OcrException("Need run \"FontSize\" before this.");
        }

        return bestFont.metricsAt(fontSize);
    }

    public FontSizeSelector(FontCollection fontSet, CharacterRecognizer charRecognizer,
                            ILanguage language) {
        this.fontSet = fontSet;
        this.language = language;
        this.charRecognizer = charRecognizer;
    }


    /**
     * The product of the recognizer's confidences over the first count regions. A region whose
     * recognition throws NetworkException counts as 0.01, so one failure cuts the score a
     * hundredfold.
     */
    private float scoreFont(Region[] regions, int count, float fontSize) {
        float score = 1.0f;
        for (int i = 0; i < count; ++i) {        //multiply the char confidences; a failed recognition counts as 0.01
            try {
                charRecognizer.recognize(regions[i].getBitmap(), language, fontSize);
            } catch (NetworkException e) {
                score *= 0.01f;
                continue;
            }
            score *= charRecognizer.getConfidence();
        }

        return score;
    }

    /// <summary>
    /// Selects the font that best matches the image, by
    /// iterating over the list of possible fonts, calculating a 'score' for
    /// each of them, then using the one with the best score.
    /// The result is computed once and reused on later calls.
    /// </summary>
    /// <returns>The font size.</returns>
    /// <param name="image">Image.</param>
    /// <param name="mask">Mask.</param>
    /// <param name="regions">Regions.</param>
    public float recognize(Bitmap image, Bitmap mask, Region[] regions) {
        // The search runs only while no font is chosen. Later calls return the stored size and
        // ignore their arguments.
        if (bestFont == null) {
            float bestScore = Float.MAX_VALUE;
            // At most 14 regions are scored per candidate, which bounds the cost for each font.
            int count = 14;
            if(regions.length < count)
            {
                count = regions.length;
            }

            FontMetricsTable[] fonts = fontSet.getFonts();
            for (int i =0; i<fonts.length; i++) {
                FontMetricsTable font = fonts[i];
                //searchFontSize returns a negative value when the size
                //could not be determined exactly.
                float fontSize = FontSizeSearch.searchFontSize(image, font);
                boolean isNegativeSize = false;
                // A negative result marks an inexact size. The magnitude is still the size used,
                // and it also triggers one padded retry below.
                if (fontSize < 0) {
                    //a padded search is tried as well in that case.
                    isNegativeSize = true;
                    fontSize = -fontSize;
                }
                float score = scoreFont(regions, count, fontSize);
                boolean isPadRetryPending = false;
                while (true) {
                    if (bestScore >= Float.MAX_VALUE || bestScore < score) {
                        //new high watermark
                        bestScore = score;
                        this.fontSize = fontSize;
                        bestFont = font;
                    }

                    // isPadRetryPending stops the loop after one padded attempt, so each font is
                    // scored at most twice.
                    if (isNegativeSize && !isPadRetryPending) {
                        //retry once with the padded size search.
                        fontSize = FontSizeSearch.searchFontSizePadded(image, font);
                        if (fontSize < 0) {
                            fontSize = -fontSize;

                        }
                        score = scoreFont(regions, count, fontSize);
                        isPadRetryPending = true;
                        continue;

                    }
                    break;
                }


            }
        }
        return fontSize;
    }
}
