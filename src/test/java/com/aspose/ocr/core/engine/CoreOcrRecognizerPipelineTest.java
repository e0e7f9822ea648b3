/*
 * Drives OcrRecognizer over a drawn page with a two-letter language, a classifier that decides by
 * glyph width, and a font metrics XML written to a temporary file. The recognizer is configured
 * with setConfig and setResourceName, then recognize takes the converted bitmap and returns parts
 * whose text, box and per-character quality are checked. Lines, letters and word gaps come from
 * the recognizer itself; the caller's classifier only names each glyph it is handed.
 */
package com.aspose.ocr.core.engine;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.publicapi.IRecognizedText;
import com.aspose.ocr.core.publicapi.OCRConfig;
import com.aspose.ocr.core.publicapi.OcrException;
import com.aspose.ocr.core.recognition.CharConfidence;
import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.core.recognition.RecognitionResultData;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageConverter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class CoreOcrRecognizerPipelineTest {

    /**
     * Alphabet im with one class named letters that holds both letters; addWord and save do
     * nothing.
     */
    private static final ILanguage ENGLISH = new ILanguage() {
        public String getName() { return "English"; }
        public String getAlphabet() { return "im"; }
        public String getClassName(char ch) { return "letters"; }
        public void addWord(String word) { }
        public void save() { }
        public String[] getCharsByClass() { return new String[]{"im"}; }
    };

    /** The caller's classifier: wide glyphs are "m", narrow ones "i". */
    private static final CharacterRecognizer BY_WIDTH = new CharacterRecognizer() {
        // Returns one character per glyph image with confidence 0.9, m for widths of 12 px or
        // more; the drawn blocks are 12 or 6 px wide, so each falls clearly on one side.
        public RecognitionResult recognize(Bitmap image, ILanguage language, float fontSize) {
            CharConfidence c = new CharConfidence();
            c.setChar(image.getWidth() >= 12 ? 'm' : 'i');
            c.setConfidence(0.9f);
            RecognitionResultData r = new RecognitionResultData();
            r.setChars(new CharConfidence[]{c});
            r.setLanguage(language);
            return r;
        }

        public float getConfidence() { return 0.9f; }
    };

    private static String fonts() {
        // Two sizes, 10 and 40, with metrics derived from the size: for 10 that gives ascender and
        // descender 2, line space 12, word space 4 and x-height 5.
        StringBuilder xml = new StringBuilder("<Root><Fonts><Font font=\"Arial\" style=\"Regular\"><Sizes count=\"2\">");
        for (int size : new int[]{10, 40}) {
            xml.append("<Size size=\"").append(size).append("\" font=\"Arial\" style=\"Regular\">")
                    .append("<Ascender>").append(size / 4).append("</Ascender><Descender>").append(size / 4)
                    .append("</Descender><Linespace>").append(size * 6 / 5).append("</Linespace><Wordspace>")
                    .append(size * 2 / 5).append("</Wordspace><XHeight>").append(size / 2).append("</XHeight></Size>");
        }
        return xml.append("</Sizes></Font></Fonts></Root>").toString();
    }

    @Test
    void recognizesDrawnLinesWithSpacesAndNewline(@TempDir Path dir) throws Exception {
        Path fontFile = dir.resolve("fonts.xml");
        Files.write(fontFile, fonts().getBytes("UTF-8"));

        // line 1 "mi mi", line 2 "m": wide and narrow blocks, 3 px between letters, 12 px between words
        BufferedImage page = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 40);
        g.setColor(Color.BLACK);
        int[][] blocks = {{2, 5, 12}, {17, 5, 6}, {35, 5, 12}, {50, 5, 6}, {2, 25, 12}};
        for (int[] b : blocks)
            g.fillRect(b[0], b[1], b[2], 10);
        g.dispose();

        OcrRecognizer recognizer = new OcrRecognizer(ENGLISH, BY_WIDTH, null);
        recognizer.setConfig(new OCRConfig());
        recognizer.setResourceName(fontFile.toString());
        // Called before any image has been passed in, the full pipeline is expected to fail with
        // OcrException.
        assertThrows(OcrException.class, recognizer::prepareAndRecognize);

        IRecognizedText text = recognizer.recognize(ImageConverter.fromBufferedImage(page));
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < text.getPartsInfo().length; i++)
            all.append(text.getPartsInfo()[i].getText());
        // Joining the parts in order rebuilds the text; the first part is the word mi with its
        // trailing space, starting at x 2 like the first block, and its first character keeps the
        // classifier's 0.9.
        assertEquals("mi mi\nm", all.toString());
        assertEquals("mi ", text.getPartsInfo()[0].getText());
        assertEquals(2, text.getPartsInfo()[0].getBox().x);
        assertEquals(0.9f, text.getPartsInfo()[0].getCharactersQuality()[0]);
    }
}
