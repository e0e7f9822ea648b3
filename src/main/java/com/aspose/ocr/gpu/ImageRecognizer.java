/*
 * Runs text recognition on one image held in the instance and builds a RecognitionResult or a
 * plain string from it. A caller first stores the image through loadAndPreprocess or
 * preprocessImage and sets threshold and character set through configure. recognize then picks the
 * single-block, in-the-wild or area pipeline, and ends with reset, which clears all per-image
 * state. The area pipeline deskews, chooses areas, binarizes sourceImage and splits each area into
 * text lines by row projection. It crops those lines from workingImage, a copy taken before
 * binarization, and sends them to GpuTextRecognizer. Static helpers merge line results that sit on
 * the same row into one line of spaced text.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Holds one image and its derived state at a time, so one instance serves one recognition between
 * preprocessing and reset. The static allowedCharacters field is shared by every instance.
 */
class ImageRecognizer {

    /**
     * The image the pipelines read; preprocessing, deskew, in-place inversion and binarization
     * replace or change it, so later steps see it after those steps.
     */
    private BufferedImage sourceImage;
    /**
     * Copy of sourceImage taken before binarization; the crops handed to the recognizers are cut
     * from it, while line finding runs on the binarized sourceImage.
     */
    private BufferedImage workingImage;
    /**
     * Pairs of an area kind (key) and its rectangle in image coordinates; key 4 turns on extra
     * filtering and key 20 skips line splitting in recognizeProcessedAreas. Filled by
     * recognizeAreas or getAreas.
     */
    private ArrayList<Pair<Integer, Rectangle>> areaList = new ArrayList<>();
    /**
     * Threshold handed to ImageUtils.binarizeInt; configure sets it from the settings' threshold
     * value, and reset sets it back to 0.
     */
    int resolution = 0;
    /**
     * Because it is static, a value set here reaches every instance, and reset on any instance
     * sets it back to null.
     */
    static String allowedCharacters = null;
    /**
     * Per-instance character set chosen by configure; it stays null for CharactersAllowedType.ALL.
     */
    private String configuredCharacters = null;

    /**
     * Returns null until loadAndPreprocess or a recognition path assigns workingImage, and null
     * again once reset has run.
     */
    BufferedImage getProcessedImage() {
        return workingImage;
    }


    /**
     * Takes its input from sourceImage, so a preprocessing call must come first; a null rSettings
     * is replaced with defaults. The settings object is changed in place: its allowed characters
     * are overwritten before the pipeline runs.
     */
    RecognitionResult recognize(RecognitionSettings rSettings) throws IOException {

        Logging.logStarted(LogMessages.recognitionProcessMessage);

        RecognitionResult result = new RecognitionResult();
        if (rSettings == null) {
            rSettings = new RecognitionSettings();
        }
        // The static allowedCharacters, set by the AsposeOCR(String) constructor, or else the set
        // configure() took from the settings' character type, takes precedence over anything
        // already in rSettings. When both are null, the language alphabet is used instead, and
        // that too may be null for None, Cyrillic and unlisted languages.
        rSettings.setAllowedCharacters(allowedCharacters != null ? allowedCharacters : configuredCharacters);
        // Example: with no configured set and language Deu, allowed becomes the German set and is
        // written back, so the recognizers read it from rSettings.
        String allowed = rSettings.getAllowedCharactersText() == null
                ? ImageRecognizer.getLanguageAlphabet(rSettings.getLanguage())
                : rSettings.getAllowedCharactersText();
        rSettings.setAllowedCharacters(allowed);

        // Single-line recognition wins over any detect-areas mode; the wild mode is checked next,
        // and every other mode goes to the area pipeline.
        if (rSettings.getRecognizeSingleLine()) {
            result = recognizeSingleBlock(rSettings);
        } else if (rSettings.getDetectAreasMode() == DetectAreasMode.TEXT_IN_WILD) {
            // Passes -1 as the resolution stored in the result and asks for no line merging.
            result = recognizeWild(rSettings, -1, false);
        } else {
            result = recognizeAreas(rSettings);
        }

        // Without a valid license the result is cut down by TrialLicenseTruncator after
        // recognition, whichever pipeline ran.
        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(result);
        }

        // Reports the mode from the settings, so the single-block path records the configured mode
        // even though no area detection ran there.
        result.detectAreasMode = rSettings.getDetectAreasMode();
        // reset() clears the images, the area list and the allowed characters. Every call
        // therefore needs a fresh configure() and preprocess before the next recognition.
        reset();

        Logging.logEnded(LogMessages.recognitionProcessMessage);
        return result;
    }

    /**
     * Sends the whole unbinarized sourceImage to OnnxTextRecognizer, then rebuilds the text and
     * per-area lists from its line results. The resolution argument is only stored in the result.
     */
    RecognitionResult recognizeWild(RecognitionSettings rSettings, int resolution, boolean mergeLinesParagraph) throws IOException {
        RecognitionResult finalResult = new RecognitionResult();

        // The copy gives getProcessedImage an image for this path; the recognizer reads
        // sourceImage itself.
        workingImage = ImageUtils.copyImage(sourceImage);

        OnnxTextRecognizer onnxRecog = new OnnxTextRecognizer();
        finalResult = onnxRecog.recognize(sourceImage);

        finalResult.skew = 0.0;
        finalResult.detectAreasMode = DetectAreasMode.TEXT_IN_WILD;
        if (mergeLinesParagraph) {
            // When asked, groups the detected pieces that share a row into single lines with
            // spaces for the horizontal gaps.
            finalResult.recognitionLinesResult = ImageRecognizer.mergeLines(finalResult.recognitionLinesResult);
        }
        // Text and both area lists are rebuilt from the line results so that index i in each
        // refers to the same line; lines "A" and "B" give the text "A\nB\n".
        finalResult.recognitionText = "";
        finalResult.recognitionAreasRectangles.clear();
        finalResult.recognitionAreasText.clear();
        for (RecognitionResult.LinesResult item : finalResult.recognitionLinesResult) {
            finalResult.recognitionText += item.textInLine + "\n";
            finalResult.recognitionAreasRectangles.add(item.line);
            finalResult.recognitionAreasText.add(item.textInLine);
        }
        finalResult.addSettingsWarnings(rSettings, false);
        finalResult.sourceImage = sourceImage;
        finalResult.resolution = resolution;
        // Usage is counted only when some text came out of the image; an empty result is not
        // counted.
        if (finalResult != null && !finalResult.recognitionText.isEmpty()) {
            MeteredHelper.count(sourceImage);
        }


        return finalResult;
    }

    /**
     * Ignores any configured character set and uses the language alphabet, which may be null. It
     * splits sourceImage into text lines with TextLineExtractor and recognizes them through
     * recognizeAreaList. Skew is reported as 0, and the trial limit is applied here.
     */
    RecognitionResult recognizeCurved(RecognitionSettings rSettings) throws IOException {

        RecognitionResult result = new RecognitionResult();
        rSettings.setAllowedCharacters(ImageRecognizer.getLanguageAlphabet(rSettings.getLanguage()));
        ArrayList<Pair<Rectangle, BufferedImage>> areas = new ArrayList<>();
        // The copy gives getProcessedImage an image for this path; line extraction reads
        // sourceImage directly.
        workingImage = ImageUtils.copyImage(sourceImage);
        TextLineExtractor lineExtractor = new TextLineExtractor();

        areas = lineExtractor.extractLines(this.sourceImage, rSettings.getAutomaticColorInversion());
        result = recognizeAreaList(rSettings, areas);

        result.skew = 0.0;
        result.detectAreasMode = DetectAreasMode.CURVED_TEXT;

        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(result);
        }

        return result;
    }


    /**
     * Binarizes sourceImage with the configured threshold, finds text lines on it, crops each line
     * from the unbinarized copy and returns the recognized text as one string.
     */
    String recognizeToString() throws IOException {

        // The copy must be taken before the next line replaces sourceImage with its binarized
        // form, so the crops keep the original pixels.
        workingImage = ImageUtils.copyImage(sourceImage);
        sourceImage = ImageUtils.binarizeInt(sourceImage, true, resolution);

        ArrayList<Pair<Rectangle, BufferedImage>> chunks = new ArrayList<>();
        ArrayList<Rectangle> lines = new ArrayList<>();

        String result = "";
        Pair<Rectangle, BufferedImage> newArea;

        // Language.None selects the one-pixel line padding in findLines instead of the wider
        // padding used for Chi.
        Language language = Language.None;
        {
            lines = this.findLines(sourceImage, language);

            for (Rectangle line : lines) {
                BufferedImage image = workingImage.getSubimage(line.x, line.y, line.width, line.height);
                image = ImageUtils.copyImage(image);
                newArea = new Pair<>(line, image);
                chunks.add(newArea);
            }
        }
        result = new GpuTextRecognizer().recognizeText(chunks, 0);

        // Without a valid license the text is cut at the index the truncator computes and a banner
        // is appended; when that index is at or past the end, the text is returned whole.
        if (!License.isValid()) {
            int truncateAt = TrialLicenseTruncator.computeTruncationIndex(result);
            if (truncateAt < result.length()) {
                result = new StringBuilder(result.substring(0, truncateAt))
                        .append("\n ************* Trial Licenses ************* \n")
                        .toString();
            }
        }

        return result;
    }

    /**
     * Treats the whole image as one block of text: it finds the bounds of the ink, crops that
     * region from sourceImage and recognizes it in one call. The result gets that single rectangle
     * and its text as its only area.
     */
    RecognitionResult recognizeSingleBlock(RecognitionSettings rSettings) throws IOException {

        RecognitionResult result = new RecognitionResult();
        ArrayList<Pair<Rectangle, BufferedImage>> areas = new ArrayList<>();
        Pair<Rectangle, BufferedImage> newArea;

        // Inversion acts on sourceImage in place, so the crop taken below comes from the inverted
        // pixels.
        if (rSettings.getAutomaticColorInversion() && ImageUtils.isBackgroundLight(sourceImage, false)) {
            ImageUtils.invertPixels(sourceImage);
        }
        // Uses threshold 0 here, not the configured resolution; the binarized copy is used only to
        // locate the text bounds.
        BufferedImage bi = ImageUtils.binarizeInt(sourceImage, true, 0);

        Rectangle croppedArea;
        // For Chi the box is the bounding box of the whole binarized image; other languages use
        // the detected text bounds with a small margin.
        if (rSettings.getLanguage() == Language.Chi) {
            croppedArea = ImageUtils.computeBoundingBox(bi);
        } else {
            Rectangle block = ImageUtils.detectTextBounds(bi, true);

            // Pads 2 on the top, 1 on the bottom, 2 on the left and 3 on the right, within the
            // image. Example: a block (10,5,100,20) in a 200x50 image becomes (8,3,105,23).
            croppedArea = padRectangle(block, 2, 1, 2, 3, bi.getWidth(), bi.getHeight());
        }
        BufferedImage image = sourceImage.getSubimage(croppedArea.x, croppedArea.y, croppedArea.width, croppedArea.height);
        image = ImageUtils.copyImage(image);


        newArea = new Pair<>(croppedArea, image);
        areas.add(newArea);
        GpuTextRecognizer gpuRecognizer = new GpuTextRecognizer();
        Logging.logStarted(LogMessages.recognizeCharactersMessage);
        // Chi goes through recognizeTensors and every other language through recognizeBatch, the
        // same split the area pipelines make.
        if (rSettings.getLanguage() == Language.Chi) {
            result = gpuRecognizer.recognizeTensors(areas, rSettings);
        } else {
            result = gpuRecognizer.recognizeBatch(areas, rSettings);
        }
        Logging.logEnded(LogMessages.recognizeCharactersMessage);

        result.recognitionAreasRectangles.add(croppedArea);
        result.recognitionAreasText.add(result.recognitionText);

        return result;
    }

    /**
     * Chooses the areas to read, from the settings, a detector or the whole image, then binarizes
     * sourceImage and recognizes each area line by line. The curved-text mode leaves by an early
     * return instead.
     */
    private RecognitionResult recognizeAreas(RecognitionSettings rSettings) throws IOException {

        ArrayList<Pair<Integer, Rectangle>> areas = new ArrayList<>();
        RecognitionResult result;

        double skew = rSettings.getSkew();
        String skewWarning = null;

        // A nonzero manual skew rotates the image here and clears the auto-skew flag on the
        // caller's settings object.
        if (skew != 0) {
            sourceImage = deskew(skew, sourceImage);
            rSettings.setAutoSkew(false);
        }

        // Manual areas count only when the list is non-null and has at least one rectangle.
        boolean manualAreas = rSettings.getRecognitionAreas() != null
                && rSettings.getRecognitionAreas().size() != 0;

        if (manualAreas) {
            Rectangle rootBorder = new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            ArrayList<Rectangle> recAreas = rSettings.getRecognitionAreas();
            // Manual areas turn off auto skew and area detection on the settings object, so the
            // detector branch below is not taken.
            rSettings.setAutoSkew(false);
            rSettings.setDetectAreas(false);

            for (Rectangle area : recAreas) {
                // Rectangle.contains(Rectangle) needs the whole area inside the image: in a
                // 100x100 image, (90,0,20,10) fails and the whole call throws.
                if (!rootBorder.contains(area)) {
                    throw new IllegalArgumentException("Image does not contain a rectangle.");
                }
            }

            // Every manual area gets key 1, so it takes no extra filtering and is split into
            // lines.
            for (Rectangle area : recAreas) {
                areas.add(new Pair<>(1, area));
            }
        }

        // Taken after deskew and before binarization, so the crops sent for recognition are
        // rotated but keep their original pixel values.
        workingImage = ImageUtils.copyImage(sourceImage);

        Logging.logStarted(LogMessages.regionDetectionMessage);

        // The curved path reads the deskewed, unbinarized sourceImage and returns before
        // binarization, so areaList is not filled.
        if (rSettings.getDetectAreasMode() == DetectAreasMode.CURVED_TEXT) {
            ArrayList<Pair<Rectangle, BufferedImage>> curvedLines = new TextLineExtractor().extractLines(this.sourceImage, rSettings.getAutomaticColorInversion());
            Logging.logEnded(LogMessages.regionDetectionMessage);
            Logging.logStarted(LogMessages.recognizeCharactersMessage);
            result = recognizeAreaList(rSettings, curvedLines);
            Logging.logEnded(LogMessages.recognizeCharactersMessage);
            result.skew = skew;
            if (skewWarning != null)
                result.warnings.add(skewWarning);
            return result;
        }

        // A detector runs only when there are no manual areas, detection is on and the mode is not
        // NONE; otherwise, with no areas at all, the whole image becomes one area of key 1.
        if (!manualAreas && rSettings.getDetectAreas() && rSettings.getDetectAreasMode() != DetectAreasMode.NONE) {
            AreaDetector detector = createDetector(rSettings.getDetectAreasMode());
            areas = detector.detect(sourceImage);
        } else if (areas.size() == 0) {
            Rectangle rootBorder = new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            areas = new ArrayList<>();
            areas.add(new Pair<>(1, rootBorder));
        }

        // Binarization comes after detection, so the detector sees the unbinarized image while
        // line finding later sees the binarized one.
        sourceImage = ImageUtils.binarizeInt(sourceImage, true, this.resolution);

        // areaList is replaced with new pairs that hold the same key values and the same Rectangle
        // objects as the chosen areas.
        areaList = new ArrayList<>();
        for (Pair<Integer, Rectangle> area : areas) {
            areaList.add(new Pair<>(area.key, area.value));
        }

        Logging.logEnded(LogMessages.regionDetectionMessage);
        Logging.logStarted(LogMessages.recognizeCharactersMessage);
        result = recognizeProcessedAreas(rSettings);
        Logging.logEnded(LogMessages.recognizeCharactersMessage);

        result.skew = skew;
        if (skewWarning != null)
            result.warnings.add(skewWarning);
        return result;
    }

    /**
     * Adds each margin only if that side still fits; otherwise that side gets no margin at all,
     * not a partial one. The right and bottom checks need the padded edge strictly below maxRight
     * or maxBottom, counting the left or top margin already added.
     */
    private Rectangle padRectangle(Rectangle rect, int top, int bottom, int left, int right, int maxRight, int maxBottom) {
        int left2 = 0;
        int top2 = 0;
        int right2 = 0;
        int bottom2 = 0;

        left2 = rect.x - left < 0 ? 0 : left;
        top2 = rect.y - top < 0 ? 0 : top;
        right2 = rect.x + rect.width + left2 + right < maxRight
                ? right
                : 0;
        bottom2 = rect.y + rect.height + top2 + bottom < maxBottom
                ? bottom
                : 0;
        return new Rectangle(rect.x - left2, rect.y - top2, rect.width + left2 + right2, rect.height + top2 + bottom2);
    }

    /**
     * DOCUMENT and any mode without its own case give an OnnxDetector; PHOTO and TABLE both give a
     * GpuTextDetector; COMBINE gives a GroupingDetector.
     */
    private AreaDetector createDetector(DetectAreasMode mode) {
        switch (mode) {
            case DOCUMENT:
                return new OnnxDetector();
            case PHOTO:
                return new GpuTextDetector();
            case TABLE:
                return new GpuTextDetector();
            case COMBINE:
                return new GroupingDetector();
            default:
                return new OnnxDetector();
        }
    }

    /**
     * Recognizes a list of ready-cut images in one recognizer call and wraps the outcome in a
     * fresh result. An empty list is given the whole sourceImage as its one area, and that changes
     * the caller's list.
     */
    private RecognitionResult recognizeAreaList(RecognitionSettings rSettings, ArrayList<Pair<Rectangle, BufferedImage>> areas) throws IOException {

        RecognitionResult result = new RecognitionResult();
        RecognitionResult areaResult;

        if (areas.size() == 0) {
            Rectangle rootBorder = new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            areas.add(new Pair<>(rootBorder, sourceImage));
        }

        int scaleFactor = 1;
        BufferedImage scaledImage = null;
        if (rSettings.getUpscaleSmallFont()) {
            for (Pair<Rectangle, BufferedImage> area : areas) {
                BufferedImage areaImage = area.value;

                int areaHeight = areaImage.getHeight();
                int areaWidth = areaImage.getWidth();
                if (Math.max(areaWidth, areaHeight) < 800) {
                    scaleFactor = 3;
                } else {
                    scaleFactor = 2;
                }

                scaledImage = ImageUtils.resizeTo(areaImage, areaWidth * scaleFactor, areaHeight * scaleFactor);
                scaledImage = ImageUtils.denoise(scaledImage);
                scaledImage = ImageUtils.binarizeInt(scaledImage, true, resolution);
            }
        }

        GpuTextRecognizer gpuRecognizer;
        Logging.logStarted(LogMessages.recognizeCharactersMessage);
        {
            gpuRecognizer = new GpuTextRecognizer();

            // Chi goes through recognizeTensors and every other language through recognizeBatch.
            switch (rSettings.getLanguage()) {
                case Chi:
                    areaResult = gpuRecognizer.recognizeTensors(areas, rSettings);
                    break;
                default:
                    areaResult = gpuRecognizer.recognizeBatch(areas, rSettings);
                    break;
            }
        }
        Logging.logEnded(LogMessages.recognizeCharactersMessage);

        // Records one rectangle covering the whole image, holding all of the text, not one
        // rectangle per area.
        areaResult.recognitionAreasRectangles.add(new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight()));
        areaResult.recognitionAreasText.add(areaResult.recognitionText);

        result.add(areaResult);

        return result;
    }

    /**
     * Reads areaList, which must hold rectangles inside both sourceImage and workingImage, and
     * recognizes each area in turn. Each area adds one recognizer call, its rectangle and its text
     * to the combined result; an empty list is first given the whole image with key 1.
     */
    private RecognitionResult recognizeProcessedAreas(RecognitionSettings rSettings) throws IOException {
        RecognitionResult result = new RecognitionResult();
        RecognitionResult areaResult;

        if (areaList.size() == 0) {
            Rectangle rootBorder = new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            areaList.add(new Pair<>(1, rootBorder));
        }

        for (Pair<Integer, Rectangle> area : areaList) {

            ArrayList<Pair<Rectangle, BufferedImage>> chunks = new ArrayList<>();
            BufferedImage areaBitmap = null;
            int scaleFactor = 1;
            // With upscaling, the bitmap for line finding is cut from the unbinarized copy and
            // enlarged 3 times when its longest side is under 800, else 2 times. A 600x200 area
            // becomes 1800x600 before it is denoised and binarized.
            if (rSettings.getUpscaleSmallFont()) {
                areaBitmap = workingImage.getSubimage(area.value.x, area.value.y, area.value.width, area.value.height);
                areaBitmap = ImageUtils.copyImage(areaBitmap);
                int areaHeight = areaBitmap.getHeight();
                int areaWidth = areaBitmap.getWidth();
                if (Math.max(areaWidth, areaHeight) < 800) {
                    scaleFactor = 3;
                } else {
                    scaleFactor = 2;
                }

                areaBitmap = ImageUtils.resizeTo(areaBitmap, areaWidth * scaleFactor, areaHeight * scaleFactor);
                areaBitmap = ImageUtils.denoise(areaBitmap);
                areaBitmap = ImageUtils.binarizeInt(areaBitmap, true, resolution);
            } else {
                // Without upscaling the factor stays 1 and the bitmap is a crop of the already
                // binarized sourceImage.
                areaBitmap = sourceImage.getSubimage(area.value.x, area.value.y, area.value.width, area.value.height);
                areaBitmap = ImageUtils.copyImage(areaBitmap);
            }

            BufferedImage colorImage = workingImage.getSubimage(area.value.x, area.value.y, area.value.width, area.value.height);
            colorImage = ImageUtils.copyImage(colorImage);
            BufferedImage copyBitmap = areaBitmap;

            // Key 4 areas, or any area when line filtration is on, are filtered before line
            // finding; the crops sent to the recognizer are not filtered.
            if (area.key == 4 || rSettings.getLinesFiltration()) {
                copyBitmap = ImageUtils.applyFilters(copyBitmap, 3);
            }

            colorImage = ImageUtils.copyImage(colorImage);
            boolean inverted = false;

            // Key 20 areas are recognized whole; every other key is split into lines.
            if (area.key != 20) {
                // The light-background test runs on the binarized bitmap, which is inverted in
                // place. The flag then makes each color crop below get the same inversion.
                if (rSettings.getAutomaticColorInversion() && ImageUtils.isBackgroundLight(copyBitmap, true)) {
                    ImageUtils.invertBinary(copyBitmap);
                    inverted = true;
                }
                // Example: with factor 3 and an area at y=50, a line found at y=300 in the
                // upscaled bitmap maps to y=150 in the image; integer division truncates.
                for (Rectangle line : findLines(copyBitmap, rSettings.getLanguage())) {
                    // map the line from the (possibly upscaled) area back to source image coordinates
                    line = new Rectangle(line.x / scaleFactor + area.value.x,
                            line.y / scaleFactor + area.value.y,
                            line.width / scaleFactor,
                            line.height / scaleFactor);
                    // Crops come from workingImage, so the recognizer receives unbinarized pixels
                    // even though lines were found on the binarized bitmap.
                    BufferedImage image = workingImage.getSubimage(line.x, line.y, line.width, line.height);
                    image = ImageUtils.copyImage(image);

                    if (inverted) {
                        ImageUtils.invertPixels(image);
                    }
                    chunks.add(new Pair<>(line, image));
                }
            } else {
                BufferedImage image = workingImage.getSubimage(area.value.x, area.value.y, area.value.width, area.value.height);
                image = ImageUtils.copyImage(image);
                // For a key 20 area with a light background, the crop is preprocessed and then
                // inverted before recognition.
                if (rSettings.getAutomaticColorInversion() && ImageUtils.isBackgroundLight(image, false)) {
                    image = ImageUtils.preprocess(image);
                    ImageUtils.invertPixels(image);
                }
                chunks.add(new Pair<>(area.value, image));
            }

            // All lines of one area go to the recognizer in a single call.
            GpuTextRecognizer gpuRecognizer = new GpuTextRecognizer();
            switch (rSettings.getLanguage()) {
                case Chi:
                    areaResult = gpuRecognizer.recognizeTensors(chunks, rSettings);
                    break;
                default:
                    areaResult = gpuRecognizer.recognizeBatch(chunks, rSettings);
                    break;
            }

            // Each area adds its own rectangle and text, so the rectangle and text lists of the
            // combined result line up area by area.
            areaResult.recognitionAreasRectangles.add(area.value);
            areaResult.recognitionAreasText.add(areaResult.recognitionText);

            result.add(areaResult);
        }

        return result;
    }

    /**
     * Returns rectangles in image coordinates for paragraphs, lines or words without recognizing
     * any text; areaList is overwritten along the way.
     */
    ArrayList<Rectangle> getAreas(AreasType areas, boolean paddings) throws IOException {

        ArrayList<Rectangle> linesArr = new ArrayList<>();
        BufferedImage areaBitmap;

        // Paragraph and line areas come from the DOCUMENT detector only when paddings is true;
        // otherwise the whole image becomes the single area.
        if (paddings && areas != AreasType.WORDS) {
            AreaDetector detector = createDetector(DetectAreasMode.DOCUMENT);
            areaList = detector.detect(sourceImage);
        } else {
            areaList = new ArrayList<>();
        }

        if (areaList.size() == 0) {
            Rectangle rootBorder = new Rectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            areaList.add(new Pair<>(1, rootBorder));
        }

        // Orders areas by their top edge, then by their left edge on ties; (30,10) comes before
        // (5,20).
        areaList.sort((Pair<Integer, Rectangle> a, Pair<Integer, Rectangle> b) -> a.value.y == b.value.y ? a.value.x - b.value.x : a.value.y - b.value.y);

        switch (areas) {
            case PARAGRAPHS:
                for (Pair<Integer, Rectangle> area : areaList) {
                    linesArr.add(area.value);
                }
                break;

            case LINES:
                ArrayList<Rectangle> lines = new ArrayList<>();
                // Binarizes the sourceImage field itself, so later calls on this instance see the
                // binarized image.
                sourceImage = ImageUtils.binarizeInt(sourceImage, true, resolution);
                for (Pair<Integer, Rectangle> area : areaList) {
                    areaBitmap = sourceImage.getSubimage(area.value.x, area.value.y, area.value.width, area.value.height);
                    areaBitmap = ImageUtils.copyImage(areaBitmap);
                    BufferedImage tmpAreaBitmap = areaBitmap;

                    if (area.key == 4) {
                        tmpAreaBitmap = ImageUtils.applyFilters(tmpAreaBitmap, 3);
                    }

                    // Lines are found with Language.None padding and then shifted by the area's
                    // corner into image coordinates; translate changes the rectangles findLines
                    // just created.
                    lines = findLines(tmpAreaBitmap, Language.None);
                    for (Rectangle line : lines) {
                        line.translate(area.value.x, area.value.y);
                    }
                    linesArr.addAll(lines);
                }
                break;
            case WORDS:
                // Words come straight from the PHOTO detector on sourceImage, so they keep the
                // detector's order, not the sort above.
                AreaDetector detector = createDetector(DetectAreasMode.PHOTO);
                areaList = detector.detect(sourceImage);

                for (Pair<Integer, Rectangle> area : areaList) {
                    linesArr.add(area.value);
                }
                break;
            default:
                break;
        }
        return linesArr;
    }


    /**
     * Finds text lines by summing each pixel row and taking runs of non-empty rows as line bands.
     * Indexing as data[i * w + j] needs a one-byte-per-pixel raster whose row length equals the
     * width.
     */
    private ArrayList<Rectangle> findLines(BufferedImage source, Language language) {
        ArrayList<Rectangle> lines = new ArrayList<>();
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage bi = source;
        bi = ImageUtils.copyImage(bi);

        byte[] data = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
        int[] sum = new int[h];
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++) {
                sum[i] += (data[i * w + j] & 0xFF);
            }
        // rows with less than two full pixels count as empty
        for (int i = 0; i < sum.length; i++)
            sum[i] = sum[i] < 255 * 2 ? 0 : sum[i];

        int x1 = 0;
        int x2 = 0;
        int sy1 = 0;
        int sy2 = 0;
        // Scanning starts at row 1, so a band that begins at row 0 keeps sy1 at its initial 0. A
        // band still open at the last row ends there.
        for (int i = 1; i < sum.length; i++) {
            if (sum[i - 1] == 0 && sum[i] != 0) {
                sy1 = i;
            } else if (sum[i - 1] != 0 && sum[i] == 0
                    || (i + 1) == sum.length && sum[i] != 0) {
                sy2 = i;

                // Only bands more than 8 rows tall are kept. Rows 10 to 29 filled and row 30 empty
                // give sy1=10 and sy2=30, a height of 20, which is kept.
                if (sy2 - sy1 > 8) {
                    Point p1 = new Point(0, sy2);
                    Point p2 = new Point(w - 1, sy2);

                    boolean exit = false;
                    // Searches columns from the right, each from the bottom of the band up, for
                    // the rightmost ink; the next loop searches from the left for the leftmost
                    // ink.
                    for (int i1 = w - 1; i1 >= 0 && !exit; i1--)
                        for (int j = sy2 - 1; j >= sy1; j--) {
                            if ((data[i1 + w * j] & 0xFF) != 0) {
                                p2.x = i1;
                                p2.y = j;
                                exit = true;
                                break;
                            }
                        }
                    exit = false;

                    for (int i1 = 0; i1 < w && !exit; i1++)
                        for (int j = sy1; j < sy2; j++) {
                            if ((data[i1 + w * j] & 0xFF) != 0) {
                                p1.x = i1;
                                p1.y = j;
                                exit = true;
                                break;
                            }
                        }

                    x1 = p1.x;
                    x2 = p2.x;
                    int areaX = x1;
                    int areaY = sy1;
                    int areaW = x2 - x1;
                    int areaH = sy2 - sy1;

                    // Chi gets 3 pixels before and 6 added after, within the image. With x1=5,
                    // x2=105, sy1=10, sy2=30 in a 200x100 image the box is (2,7,109,29).
                    if (language == Language.Chi) {
                        areaX = Math.max(x1 - 3, 0);
                        areaY = Math.max(sy1 - 3, 0);
                        areaW = x2 - areaX + 6 < (w - areaX)
                                ? x2 - areaX + 6
                                : w - areaX;
                        areaH = sy2 - areaY + 6 < (h - areaY)
                                ? sy2 - areaY + 6
                                : h - areaY;
                    } else {
                        // Other languages move back 1 pixel and grow by 2 when that stays under
                        // the image size. The band from rows 10 to 30 becomes y=9 with height 22.
                        areaX = Math.max(x1 - 1, 0);
                        areaY = Math.max(sy1 - 1, 0);
                        areaW = areaW + 2 < w
                                ? areaW + 2
                                : areaW;
                        areaH = areaH + 2 < h
                                ? areaH + 2
                                : areaH;
                    }

                    Rectangle newRectangle = new Rectangle(areaX, areaY, areaW, areaH);

                    lines.add(newRectangle);
                }
            }
        }

        return lines;
    }

    /**
     * Splits an image into columns the way findLines splits rows: column sums below two full
     * pixels count as empty, and runs of more than 2 non-empty columns become rectangles. Each
     * rectangle spans the height minus one row.
     */
    ArrayList<Rectangle> findColumns(BufferedImage source) {
        ArrayList<Rectangle> lines = new ArrayList<>();
        int w = source.getWidth();
        int h = source.getHeight();
        BufferedImage bi = source;
        bi = ImageUtils.copyImage(bi);

        byte[] data = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();

        int[] sum = new int[w];
        for (int i = 0; i < w; i++)
            for (int j = 0; j < h; j++) {
                sum[i] += (data[i + j * w] & 0xFF);
            }
        // columns with less than two full pixels count as empty
        for (int i = 0; i < sum.length; i++)
            sum[i] = sum[i] < 255 * 2 ? 0 : sum[i];

        int sx1 = 0;
        int sx2 = 0;
        for (int i = 1; i < sum.length; i++) {
            if (sum[i - 1] == 0 && sum[i] != 0) {
                sx1 = i;
            } else if (sum[i - 1] != 0 && sum[i] == 0
                    || (i + 1) == w && sum[i] != 0) {
                sx2 = i;

                if (sx2 - sx1 > 2) {
                    int letX = sx1;
                    int letY = 0;
                    int letW = sx2 - sx1;
                    int letH = h - 1;

                    Rectangle newRectangle = new Rectangle(letX, letY, letW, letH);

                    lines.add(newRectangle);
                }
            }
        }

        return lines;
    }

    /**
     * Inverts the caller's image in place, rotates it by the negated angle and inverts the result.
     * The content keeps its colors, while whatever rotate writes into uncovered pixels ends up
     * inverted.
     */
    BufferedImage deskew(double SkewAngle, BufferedImage reconbit) throws IOException {

        ImageUtils.invertPixels(reconbit);
        reconbit = ImageUtils.rotate(reconbit, -SkewAngle);
        ImageUtils.invertPixels(reconbit);

        return reconbit;
    }


    /**
     * Builds sourceImage from packed RGB pixel ints, using the given stride, and applies the
     * settings' preprocessing. A failure while building the image is logged and rethrown as a
     * RuntimeException.
     */
    BufferedImage loadAndPreprocess(int[] rgbPixels, int width, int height, int stride,
                                    RecognitionSettings rSettings) {
        if (rSettings == null) {
            rSettings = new RecognitionSettings();
        }

        try {
            this.sourceImage = ImageUtils.createImageFromPixels(rgbPixels, width, height, stride);
        } catch (Exception exception) {
            Logging.logError(ErrorMessages.openFileError);
            throw new RuntimeException("File not found");
        }

        // workingImage points at the same object as sourceImage here, until a recognition path
        // takes its own copy.
        workingImage = this.sourceImage;

        PreprocessingFilter filter = rSettings.getPreprocessingFilters();

        // Auto contrast and auto denoising run directly and are then removed from the filter
        // chain, so they do not run a second time.
        if (rSettings.getAutoContrast()) {
            this.sourceImage = PreprocessingFilter.ContrastCorrection().apply(this.sourceImage);
            filter.removeContrastCorrection();
        }
        if (rSettings.getAutoDenoising()) {
            this.sourceImage = ImageSegmenter.segment(this.sourceImage);
            filter.removeAutoDenoising();
        }
        // Auto skew is taken out of the chain here and not applied in this method.
        if (rSettings.getAutoSkew()) {
            filter.removeAutoSkew();
        }

        if (filter != null && !filter.isEmpty()) {
            this.sourceImage = filter.apply(this.sourceImage);
        }

        return this.sourceImage;
    }

    /**
     * Runs the settings' preprocessing on a given image and stores the RGB result as sourceImage.
     * It may change the settings object: dewarping turns off auto skew and moves DOCUMENT mode to
     * CURVED_TEXT.
     */
    BufferedImage preprocessImage(BufferedImage source, RecognitionSettings rSettings) {
        Logging.logStarted(LogMessages.readImageDataMessage);

        if (rSettings == null) {
            rSettings = new RecognitionSettings();
        }

        PreprocessingFilter filter = rSettings.getPreprocessingFilters();

        if (filter.hasAutoDewarping()) {
            filter.removeAutoSkew();
            rSettings.setAutoSkew(false);
            if (rSettings.getDetectAreasMode() == DetectAreasMode.DOCUMENT) {
                rSettings.setDetectAreasMode(DetectAreasMode.CURVED_TEXT);
            }
        }

        // Auto contrast and auto denoising run directly and are removed from the chain, so they
        // run once.
        if (rSettings.getAutoContrast()) {
            source = PreprocessingFilter.ContrastCorrection().apply(source);
            filter.removeContrastCorrection();
        }

        if (rSettings.getAutoDenoising()) {
            source = ImageSegmenter.segment(source);
            filter.removeAutoDenoising();
        }

        boolean manualAreas = rSettings.getRecognitionAreas() != null
                && rSettings.getRecognitionAreas().size() != 0;

        // Auto skew is added as a filter only when there are no manual areas; removing it first
        // keeps one copy in the chain.
        if (rSettings.getAutoSkew() && !manualAreas) {
            filter.removeAutoSkew();
            filter.add(PreprocessingFilter.AutoSkew());
        }

        // A nonzero manual skew drops the auto-skew filter again. With auto skew on, skew 5 and no
        // manual areas, only the deskew in recognizeAreas rotates the image.
        if (rSettings.getAutoSkew() && rSettings.getSkew() != 0) {
            filter.removeAutoSkew();
        }

        if (filter != null && !filter.isEmpty()) {
            source = filter.apply(source);
        }
        try {
            // An error in the RGB conversion is logged and rethrown as a RuntimeException.
            this.sourceImage = ImageUtils.toRgb(source);
        } catch (Exception exception) {
            Logging.logError(ErrorMessages.openFileError);
            throw new RuntimeException("File not found");
        }

        Logging.logEnded(LogMessages.readImageDataMessage);
        return this.sourceImage;
    }

    /**
     * Must run before recognize, because recognize ends with reset, which clears both the
     * threshold and the configured character set.
     */
    void configure(RecognitionSettings rSettings) {

        if (rSettings == null) {
            rSettings = new RecognitionSettings();
        }
        this.resolution = rSettings != null ? rSettings.getThresholdValue() : 0;
        // The set is kept by this recognizer only, so it never reaches another one. Only
        // LATIN_ALPHABET and DIGITS restrict the set, and both include a space and the padding
        // characters.
        if (rSettings.getAllowedCharacters() != CharactersAllowedType.ALL) {
            switch (rSettings.getAllowedCharacters()) {
                case LATIN_ALPHABET:
                    configuredCharacters = ",.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz " + CharacterSets.padding;
                    break;
                case DIGITS:
                    configuredCharacters = "0123456789 " + CharacterSets.padding;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the per-image state; the static allowedCharacters is cleared too, for every instance.
     */
    void reset() {
        this.sourceImage = null;
        this.workingImage = null;
        this.resolution = 0;
        this.areaList.clear();
        allowedCharacters = null;
        configuredCharacters = null;
    }

    /**
     * Each call returns a new String built from the chosen character set, so callers can keep it
     * without sharing.
     */
    static String getLanguageAlphabet(Language language) {
        switch (language) {
            case None:
                return null;
            case Latin:
                return new String(CharacterSets.basicLatinChars);
            case Cyrillic:
                return null;
            case Deu:
                return new String(CharacterSets.germanChars);
            case Eng:
                return new String(CharacterSets.basicLatinString);
            case Spa:
                return new String(CharacterSets.spanishChars);
            case Fra:
                return new String(CharacterSets.frenchChars);
            case Por:
                return new String(CharacterSets.portugueseChars);
            case Cze:
                return new String(CharacterSets.czechChars);
            case Dan:
                return new String(CharacterSets.danishChars);
            case Dum:
                return new String(CharacterSets.hungarianChars);
            case Est:
                return new String(CharacterSets.estonianChars);
            case Fin:
                return new String(CharacterSets.finnishChars);
            case Ita:
                return new String(CharacterSets.italianChars);
            case Lav:
                return new String(CharacterSets.latvianChars);
            case Lit:
                return new String(CharacterSets.lithuanianChars);
            case Nor:
                return new String(CharacterSets.norwegianChars);
            case Pol:
                return new String(CharacterSets.polishChars);
            case Rum:
                return new String(CharacterSets.romanianChars);
            case Slk:
                return new String(CharacterSets.slovakChars);
            case Slv:
                return new String(CharacterSets.slovenianChars);
            case Srp_hrv:
                return new String(CharacterSets.croatianChars);
            case Swe:
                return new String(CharacterSets.mixedAccentChars);
            case Bel:
                return new String(CharacterSets.belarusianChars);
            case Bul:
                return new String(CharacterSets.bulgarianChars);
            case Rus:
                return new String(CharacterSets.russianChars);
            case Ukr:
                return new String(CharacterSets.ukrainianChars);
            case Srp:
                return new String(CharacterSets.serbianChars);
            case Kaz:
                return new String(CharacterSets.kazakhChars);
            default:
                return null;
        }
    }

    /**
     * Joins line results that LineMerger groups into one row, adding spaces for the horizontal
     * gaps. Each merged row reuses the first result of its group, whose text, line and region are
     * overwritten. Results with a null line rectangle are dropped, and the rest are sorted by top
     * edge before grouping.
     */
    static ArrayList<RecognitionResult.LinesResult> mergeLines(ArrayList<RecognitionResult.LinesResult> lines) {
        ArrayList<RecognitionResult.LinesResult> mergedLines = new ArrayList<>();
        List<RecognitionResult.LinesResult> filteredList = lines.stream().filter(item -> item.line != null).collect(Collectors.toList());
        filteredList.sort((RecognitionResult.LinesResult first, RecognitionResult.LinesResult last) -> first.line.y - last.line.y);
        ArrayList<ArrayList<RecognitionResult.LinesResult>> linesGroups = LineMerger.groupIntoLines(filteredList);
        double minFontSize = LineMerger.averageCharWidth(filteredList);
        // first helps to calculate padding before the text.
        for (ArrayList<RecognitionResult.LinesResult> group : linesGroups) {
            int previousLineEnd = 0;
            String newLine = "";
            boolean first = true;
            for (RecognitionResult.LinesResult line : group) {
                double currentPadding = 0;
                if (first) {
                    // With an average character width of 10 and a first piece at x=35, 35/10+1 =
                    // 4.5 gives 4 leading spaces.
                    currentPadding = line.line.x / minFontSize + 1; // default padding
                    String pad = String.join("", Collections.nCopies((int) currentPadding, " "));
                    newLine += pad + line.textInLine;
                    previousLineEnd = line.line.x + line.line.width;
                } else {
                    currentPadding = (double) line.line.x - previousLineEnd; // padding between
                    // Prefers the gap between the piece's x and the width the text built so far
                    // would take. With width 10, 9 characters and x=120, the gap is 30, giving 4
                    // spaces.
                    double padding = (double) line.line.x - newLine.length() * minFontSize;
                    // When the text already reaches past x, the gap to the previous piece's end is
                    // used instead, clamped at 0. x=80 after an end at 85 then gives a single
                    // space.
                    currentPadding = padding < 0f ? currentPadding : padding;
                    if (currentPadding < 0f)
                        currentPadding = 0f;
                    currentPadding = currentPadding / minFontSize + 1;
                    String pad = String.join("", Collections.nCopies((int) currentPadding, " "));
                    newLine += pad + line.textInLine;
                    previousLineEnd = line.line.x + line.line.width;
                }
                first = false;
            }
            RecognitionResult.LinesResult frontLine = group.get(0);
            frontLine.textInLine = newLine;
            int x = getMinX(group);
            int y = getMinY(group);
            int width = getMaxX(group) - x;
            int height = getMaxY(group) - y;
            frontLine.line = new Rectangle(x, y, width, height);
            // The region keeps the merged line's position and width but takes the group's average
            // region height, not the merged height.
            frontLine.region = new Rectangle(x, y, width, getAverageHeight(group));
            mergedLines.add(frontLine);
        }
        return mergedLines;
    }

    /**
     * Needs a non-empty list, since it starts from the first element; the same holds for the other
     * bound helpers.
     */
    static int getMinX(ArrayList<RecognitionResult.LinesResult> lines) {
        int min_x = lines.get(0).line.x;
        for (RecognitionResult.LinesResult line : lines) {
            if (line.line.x < min_x)
                min_x = line.line.x;
        }
        return min_x;
    }

    static int getMinY(ArrayList<RecognitionResult.LinesResult> lines) {
        int min_y = lines.get(0).line.y;
        for (RecognitionResult.LinesResult line : lines) {
            if (line.line.y < min_y)
                min_y = line.line.y;
        }
        return min_y;
    }

    /**
     * The right edge is x + width, so a piece at x=20 with width 30 ends at 50.
     */
    static int getMaxX(ArrayList<RecognitionResult.LinesResult> lines) {
        int max_x = lines.get(0).line.x + lines.get(0).line.width;
        for (RecognitionResult.LinesResult line : lines) {
            if ((line.line.width + line.line.x) > max_x)
                max_x = line.line.width + line.line.x;
        }
        return max_x;
    }

    static int getMaxY(ArrayList<RecognitionResult.LinesResult> lines) {
        int max_y = lines.get(0).line.y + lines.get(0).line.height;
        for (RecognitionResult.LinesResult line : lines) {
            if ((line.line.height + line.line.y) > max_y)
                max_y = line.line.height + line.line.y;
        }
        return max_y;
    }

    /**
     * Averages region heights, not line heights, with integer division: heights 10 and 11 give 10.
     * An empty list throws ArithmeticException.
     */
    static int getAverageHeight(ArrayList<RecognitionResult.LinesResult> lines) {
        int average = 0;
        for (RecognitionResult.LinesResult line : lines) {
            average += line.region.height;
        }
        return average / lines.size();
    }

}
