package com.aspose.ocr.core.pipeline;

import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.BinaryBitmap;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageConverter;
import com.aspose.ocr.core.layout.factory.LayoutChar;
import com.aspose.ocr.core.layout.factory.LineBreakBuilder;
import com.aspose.ocr.core.layout.factory.SpaceBuilder;
import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.spacing.AdaptiveSpacing;
import com.aspose.ocr.core.spacing.SpacingEstimator;
import com.aspose.ocr.core.spacing.SpacingModel;
import com.aspose.ocr.core.spacing.UniformSpacing;
import com.aspose.ocr.core.layout.fonts.FontCollection;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;
import com.aspose.ocr.imaging.ImageProcessor;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.network.core.NetworkException;

/** A scope for sequential recognition defined for given borders */
public class PageRecognizer {
    private EngineFactory factory;
    private FontCollection fonts;
    private CharacterRecognizer charRecognizer;
    private ILanguage language;

    /** Metrics returned by recognizer */
    private float bestScore = Float.NEGATIVE_INFINITY;

    /** Space handler for generated results */
    private SpacingModel spaceModel;

    /** Line handler for generated results */
    private SpacingEstimator lineSpacing;

    /** Stores the recognizer options for given scope */
    public PageRecognizer(EngineFactory factory, FontCollection fonts, CharacterRecognizer charRecognizer,
            ILanguage language) {
        this.factory = factory;
        this.fonts = fonts;
        this.charRecognizer = charRecognizer;
        this.language = language;
    }

    /** Prepares binary input for future recognition */
    private static Bitmap prepareCrop(Bitmap columnBitmap, Region zone) {
        Bitmap zoneImg = zone.getBitmap();

        // When columnBitmap is given, the zone is cropped from it with a 2-pixel margin around the
        // inner box. For an inner box of (5,5,10,10), the crop is (3,3,14,14).
        if (columnBitmap != null) {
            int kPadding = 2;
            Rect rect = new Rect(zone.getInnerBox().copy());
            rect.setX(rect.getX() - kPadding);
            rect.setY(rect.getY() - kPadding);
            rect.setWidth(rect.getWidth() + 2 * kPadding);
            rect.setHeight(rect.getHeight() + 2 * kPadding);

            zoneImg = ImageProcessor.cropImage(columnBitmap, rect.copy()); 
        }
        return ImageConverter.toBinary(zoneImg);
    }

    /** Creates recognition features at given index and stores it for future use */
    private void runRecognizer(BinaryBitmap binaryZone, Region[] zones, int index, Bitmap fontSizeImage) {
        Recognizer recognizer = factory.createRecognizer(fonts, charRecognizer, language);

        BinaryBitmap src = binaryZone;
        // For the first zone, the zone's own bitmap is used instead of the padded crop.
        if (index == 0 && zones.length > index)
            src = ImageConverter.toBinary(zones[index].getBitmap());

        // This run also replaces the spacing models that later calls use.
        bestScore = recognizer.recognize(fontSizeImage, src, zones);
        SizeMetrics metrics = recognizer.getSizeMetrics();
        spaceModel = new AdaptiveSpacing(metrics, zones);
        lineSpacing = new UniformSpacing(metrics);
    }

    /** Runs image and space recognition jobs in a row */
    public ResultList recognize(String pageName, Region[] zones, int previousRow, int index,
            Bitmap columnBitmap, Bitmap fontSizeImage, float score) {
        BinaryBitmap zone = ImageConverter.toBinary(prepareCrop(columnBitmap, zones[index]));

        // A negative score means no score is cached, so the recognizer runs and its score is used.
        if (score < 0f) {
            runRecognizer(zone, zones, index, fontSizeImage);
            score = bestScore;
        }

        // append path: [spaces], zone region
        ResultList res = new ResultList();

        // Space detection needs a previous zone, so index 0 never gets spaces.
        if (index != 0) {
            // first detect spaces between previous recognition and this one
            res.addAll(new SpaceBuilder(spaceModel).buildSpaces(zones, index));
        }

        try {
            // A NetworkException is only printed; the result then holds at most the spaces.
            RecognitionResult regionRecognition = charRecognizer.recognize(zone, language, score);

            res.add(new LayoutChar(regionRecognition, zones[index]));

        } catch (NetworkException e) {
            e.printStackTrace();
        }

        return res;
    }

    /** Builds line breaks for the region at given index */
    public ResultList recognizeAll(String pageName, Region[] zones, Region[] zoneSets,
            int previousRow, int index, float score) {

        // align newlines if necessary
        return new LineBreakBuilder(lineSpacing).buildNewlines(zones, index);
    }
}
