/*
 * Carries one page's OCR output (full text, per-line results, the deprecated area lists, warnings
 * and keywords) and turns it into strings or saved documents. GetJson and GetXml build their
 * output through LineGrouper. Each public save overload wraps results in a list and passes it to
 * saveDocument, whose switch picks a LineGrouper writer by format, while saveOutput sends PDF
 * formats to OcrPdfWriter instead. The spell-check paths correct a clone's line texts and full
 * text, leaving this instance as it was. validateSettings appends warnings for conflicting
 * settings, and add and clone merge or copy results while sharing some references.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;
import com.aspose.ocr.SpellCheck.SpellCheckLanguage;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Recognition result of the OCR API.
 */
public class RecognitionResult {
    @Deprecated
    public ArrayList<String> recognitionAreasText;
    /**
     * Full recognized text; add appends to it, and the spell-check copies replace it with
     * corrected text.
     */
    public String recognitionText;
    @Deprecated
    public ArrayList<Rectangle> recognitionAreasRectangles;
    /**
     * Deprecated; add overwrites it with the added result's skew instead of combining the two.
     */
    @Deprecated
    public double skew;
    /**
     * validateSettings appends to this list. clone and add take the other result's list by
     * reference, so a warning added through one result also shows in the other.
     */
    public ArrayList<String> warnings;
    public ArrayList<char[]> recognitionCharactersList;
    public ArrayList<LinesResult> recognitionLinesResult;
    /**
     * Created empty by the constructor so SetKeyword can put into it at once; add and clone take
     * the other result's map by reference rather than copying it.
     */
    private HashMap<String, LinesResult> keywords;
    public Language language;

    public String GetJson() {
        JsonWriter writer = JsonWriter.create();

        LineGrouper.writeJson(writer, this);
        try {
            // Only exceptions raised while serializing are caught and turned into an empty string;
            // anything thrown by LineGrouper.writeJson above happens outside the try and
            // propagates.
            return writer.toJson();
        } catch (Exception e) {
            return "";
        }
    }

    public HashMap<String, LinesResult> GetKeywords() {
        return keywords;
    }

    public void SetKeyword(String key, LinesResult result) {
        // A HashMap put replaces any earlier entry under the same key, and the map may be shared
        // with a clone or with a result merged in by add.
        keywords.put(key, result);
    }

    /**
     * Returns the recognition result as an XML document.
     */

    public String GetXml() {
        // Stays empty when building or transforming fails; those two errors are printed to
        // standard output instead of thrown.
        String xmlDocument = "";
        try {
            StringWriter writer = new StringWriter();
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();

            Element rootElement = doc.createElement("totalResult");
            doc.appendChild(rootElement);
            LineGrouper.writeXml(doc, rootElement, this);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // Empty values for these attributes allow no protocol for fetching external DTDs or
            // stylesheets during the transform.
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            // A transformer made without a stylesheet copies the DOM as it is into the string
            // writer.
            Transformer trf = transformerFactory.newTransformer();
            StreamResult strResult = new StreamResult(writer);
            DOMSource src = new DOMSource(doc);
            trf.transform(src, strResult);
            xmlDocument = writer.toString();
        } catch (TransformerException ex) {
            System.out.println("Error outputting document");
        } catch (ParserConfigurationException ex) {
            System.out.println("Error building document");
        }
        return xmlDocument;
    }

    /**
     * Package-private page state that add and clone copy field by field; the resolution defaults
     * to 150, and orientation, page index and image size default to zero.
     */
    DetectAreasMode detectAreasMode = DetectAreasMode.UNIVERSAL;
    int resolution = 150;
    BufferedImage sourceImage = null;
    int pageIndex = 0;
    int orientation = 0;
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * Initializes a new instance of the RecognitionResult class.
     */
    public RecognitionResult() {
        // Every list and the keyword map start empty and non-null, so add, clone and SetKeyword
        // can append without null checks.
        language = Language.Latin;
        recognitionAreasText = new ArrayList<String>();
        recognitionText = "";
        recognitionAreasRectangles = new ArrayList<Rectangle>();
        skew = 0;
        warnings = new ArrayList<>();
        recognitionCharactersList = new ArrayList<>();
        recognitionLinesResult = new ArrayList<>();
        keywords = new HashMap<>();
    }

    /**
     * Save recognized data to document file in txt format
     *
     * @param file - Path to document file
     */
    public void save(String file) {
        // The writers take a list of pages, so this single result is wrapped in a one-element
        // list; null is passed for the output stream and the password.
        ArrayList<RecognitionResult> list = new ArrayList<>();
        list.add(this);
        saveDocument(file, null, Format.Text, list, null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }

    /**
     * Save recognized data to document file in specified format
     *
     * @param file   - Path to document file
     * @param format - Format of document file to save
     */
    public void save(String file, Format format) {
        ArrayList<RecognitionResult> list = new ArrayList<>();
        list.add(this);
        saveDocument(file, null, format, list, null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }

    /**
     * Save recognized data to document file with specified format and PDF optimization mode.
     *
     * @param file     - path to saved document
     * @param format   - format of saved document
     * @param mode - PDF quality and optimization setting
     */
    public void save(String file, Format format, PdfOptimizationMode mode) {
        ArrayList<RecognitionResult> list = new ArrayList<>();
        list.add(this);
        saveDocument(file, null, format, list, null, mode);
    }

    /**
     * Save spell check corrected recognized data with specified language to document file with specified format.
     *
     * @param file     - path to saved document
     * @param format   - format of saved document
     * @param language - spell check language
     */
    public void saveSpellCheckCorrectedText(String file, Format format, SpellCheckLanguage language) {
        ArrayList<RecognitionResult> list = new ArrayList<>();
        // The corrected copy is what gets saved, so this result's own text stays uncorrected.
        list.add(this.spellCheckedCopy(language));
        saveDocument(file, null, format, list, null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }

    /**
     * Save spell check corrected recognized data with the default language to document file with specified format.
     *
     * @param file   - path to saved document
     * @param format - format of saved document
     */
    public void saveSpellCheckCorrectedText(String file, Format format) {
        ArrayList<RecognitionResult> list = new ArrayList<>();
        // Same as the overload above, except that the copy is corrected through the English path.
        list.add(this.spellCheckedCopyAuto());
        saveDocument(file, null, format, list, null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }

    /**
     * Correct recognized text to specified language and return correct text as string.
     */
    public String getSpellCheckCorrectedText(SpellCheckLanguage language) {
        // Only the full text is corrected; per-line texts are not touched and nothing is stored on
        // this result.
        return SpellChecker.correct(recognitionText, language);
    }

    /**
     * Correct recognized text with the default language and return correct text as string.
     */
    public String getSpellCheckCorrectedText() {
        return SpellChecker.correctEnglish(recognitionText);
    }

    /**
     * Spell checks the recognized text in the specified language and returns found errors.
     *
     * @return - List of found spelling errors.
     */
    public List<SpellCheckError> getSpellCheckErrorList(SpellCheckLanguage language) {
        return SpellChecker.spellCheck(recognitionText, language);
    }

    /**
     * Spell checks the recognized text with the default language and returns found errors.
     *
     * @return List of found spelling errors.
     */
    public List<SpellCheckError> getSpellCheckErrorList() {
        return SpellChecker.spellCheckEnglish(recognitionText);
    }

    /**
     * Add dictionary from a file
     *
     * @param path path to the dictionary file
     */
    public void useUserDictionary(String path) {
        // The path goes to the static SpellChecker call and is not stored on this result.
        SpellChecker.setDictionaryPath(path);
    }

    /**
     * Works on a clone, so this result stays unchanged. The per-line text and recognitionText,
     * which the text writers read, are corrected.
     */
    RecognitionResult spellCheckedCopy(SpellCheckLanguage language) {
        // The instance made here is discarded right away for the clone. Because clone rebuilds
        // each LinesResult, replacing textInLine below leaves this result's lines unchanged.
        RecognitionResult copy = new RecognitionResult();
        copy = clone();
        for (int i = 0; i < copy.recognitionLinesResult.size(); i++) {
            String correctText = copy.recognitionLinesResult.get(i).textInLine;
            copy.recognitionLinesResult.get(i).textInLine = SpellChecker.correct(correctText, language);
        }
        // The full text is corrected on its own string, not rebuilt from the corrected line texts.
        copy.recognitionText = SpellChecker.correct(copy.recognitionText, language);
        return copy;
    }
    /**
     * Same steps as spellCheckedCopy, but each line and the full text go through the English
     * correction.
     */
    RecognitionResult spellCheckedCopyAuto() {
        RecognitionResult copy = new RecognitionResult();
        copy = clone();
        for (int i = 0; i < copy.recognitionLinesResult.size(); i++) {
            String correctText = copy.recognitionLinesResult.get(i).textInLine;
            copy.recognitionLinesResult.get(i).textInLine = SpellChecker.correctEnglish(correctText);
        }
        copy.recognitionText = SpellChecker.correctEnglish(copy.recognitionText);
        return copy;
    }
    /**
     * Only logs and appends warnings; no setting is changed or rejected. A null settings returns
     * with no warnings, and a null filter is replaced by an empty one, so hasAutoSkew and
     * hasRotate report false. Example: recognition areas given with UNIVERSAL mode take the first
     * branch of the second check, so the else branch's skew and single-line warnings are not
     * added.
     */
    void validateSettings(RecognitionSettings settings, PreprocessingFilter preprocessingFilter, boolean detectOnlyAreas) {
        if (settings == null)
            return;
        if (preprocessingFilter == null)
            preprocessingFilter = new PreprocessingFilter();
        // Fires for a non-empty area list when only areas are detected, or for single-line
        // recognition on its own.
        if ((detectOnlyAreas && settings.getRecognitionAreas() != null
                && settings.getRecognitionAreas().size() != 0)
                || settings.getRecognizeSingleLine()) {
            Logging.logWarning(WarningMessages.DETECT_AREAS_MODE_ONLY, "");
            warnings.add("Only setDetectAreasMode options will aplly");
        }
        // A non-empty area list combined with any mode but LEAN, or with single-line recognition,
        // takes this branch and skips the two checks in the else branch.
        if (settings.getRecognitionAreas() != null && settings.getRecognitionAreas().size() != 0
                && (settings.getDetectAreasMode() != DetectAreasMode.LEAN || settings.getRecognizeSingleLine())) {
            Logging.logWarning(WarningMessages.SINGLE_LINE_DISABLED, String.valueOf(settings.getDetectAreasMode()));
            warnings.add("Setting detectAreasMode no NONE for recognition will disable RecognizeSingleLine options");
        } else {
            // The warning needs both an AutoSkew filter and a Rotate filter in the compound
            // filter.
            if (preprocessingFilter.hasAutoSkew() && preprocessingFilter.hasRotate()) {
                Logging.logWarning(WarningMessages.AUTO_SKEW_DISABLED, "");
                warnings.add("Setting skew value will disable AutoSkew");
            }
            if (settings.getRecognizeSingleLine()) {
                Logging.logWarning(WarningMessages.SINGLE_LINE_RECOGNITION, "");
                warnings.add("Setting single line recognition will disable DetectAreas and AutoSkew");
            }
        }

        // Runs whatever the branches above chose: inversion requested together with MULTICOLUMN or
        // LEAN mode gives this warning.
        if ((settings.getDetectAreasMode() == DetectAreasMode.MULTICOLUMN || settings.getDetectAreasMode() == DetectAreasMode.LEAN) && settings.getAutomaticColorInversion()) {
            Logging.logWarning(WarningMessages.COLOR_INVERSION_UNSUPPORTED, String.valueOf(settings.getDetectAreasMode()));
            warnings.add("AutomaticColorInversion works only with PHOTO, COMBINE, TABLE, CURVED_TEXT modes.");
        }

        // Reached for every non-null settings.
        validateLanguage(settings);
    }
    void validateLanguage(RecognitionSettings settings){
        // Only UNIVERSAL or TABLE mode combined with a language that OcrEngine.isChineseScript
        // accepts gives this warning.
        if((settings.getDetectAreasMode() == DetectAreasMode.UNIVERSAL || settings.getDetectAreasMode() == DetectAreasMode.TABLE ) && (OcrEngine.isChineseScript(settings.getLanguage()))){
            Logging.logWarning(WarningMessages.CHINESE_LANGUAGE_MODE, "");
            warnings.add("PHOTO and TABLE area recognition mode is not adapted to Chinese language. Use DOCUMENT mode better");
        }
    }

    /**
     * Corrects each result through spellCheckedCopy in list order and saves the copies with the
     * given password and mode; the input list and its results stay unchanged.
     */
    static void saveSpellCheckedDocument(String file, OutputStream outStream, Format format, ArrayList<RecognitionResult> list,
                                         SpellCheckLanguage language, String password, PdfOptimizationMode mode) {
        ArrayList<RecognitionResult> correctedList = new ArrayList<>();
        for (RecognitionResult result : list)
            correctedList.add(result.spellCheckedCopy(language));
        RecognitionResult.saveDocument(file, outStream, format, correctedList, password, mode);
    }

    /**
     * Saves an OcrOutput. PDF goes to the searchable-PDF writer, which also takes the font and the
     * pages of a PDF input; every other format goes through saveDocument.
     */
    static void saveOutput(String file, OutputStream outStream, Format format, OcrOutput output,
                           String fontFamily, PdfOptimizationMode mode) {
        // Both PDF formats go to OcrPdfWriter, with the flag true for Pdf and false for PdfNoImg.
        // Any exception is rethrown as a RuntimeException that carries only a fixed message.
        if (format == Format.Pdf || format == Format.PdfNoImg) {
            try {
                OcrPdfWriter.createSearchablePdf(output, file, outStream, format == Format.Pdf, fontFamily, mode);
            } catch (Exception e) {
                throw new RuntimeException("Can't create document");
            }
            return;
        }
        // Every other format is saved without a password.
        saveDocument(file, outStream, format, output, null, mode);
    }

    static void saveDocument(String file, OutputStream outStream, Format format, ArrayList<RecognitionResult> list,
                             String password, PdfOptimizationMode mode) {
        try {
            // A null format makes the switch throw NullPointerException, which the catch turns
            // into the same RuntimeException; any format not listed, Text included, goes to the
            // plain-text writer.
            switch (format) {
                case Xml:
                    LineGrouper.saveXml(list, file, outStream);
                    break;
                case Json:
                    LineGrouper.saveJson(list, file, outStream);
                    break;
                case Docx:
                    LineGrouper.saveDocx(list, file, outStream);
                    break;
                case Pdf:
                    // Pdf and PdfNoImg share savePdf and differ only in the boolean; they are the
                    // only cases that receive the password and the optimization mode.
                    LineGrouper.savePdf(list, file, outStream, true, password, mode);
                    break;
                case PdfNoImg:
                    LineGrouper.savePdf(list, file, outStream, false, password, mode);
                    break;
                case Html:
                    LineGrouper.saveHtml(list, file, outStream);
                    break;
                case Xlsx:
                    LineGrouper.saveXlsx(list, file, outStream);
                    break;
                case Epub:
                    LineGrouper.saveEpub(list, file, outStream);
                    break;
                case Rtf:
                    LineGrouper.saveRtf(list, file, outStream);
                    break;
                case hOcr:
                    LineGrouper.saveHocr(list, file, outStream);
                    break;
                case Md:
                    LineGrouper.saveMarkdown(list, file, outStream);
                    break;
                case Csv:
                    LineGrouper.saveCsv(list, file, outStream);
                    break;
                default:
                    LineGrouper.saveText(list, file, outStream);
                    break;
            }
        } catch (Exception e) {
            throw new RuntimeException("Can't create document");
        }
    }

    /**
     * Merges another page into this one. Lists are appended, and the text is joined with no
     * separator: "ab" plus "cd" gives "abcd". Skew, warnings, keywords, source image, mode,
     * resolution, page index, orientation, size and language are taken from the added result,
     * overwriting this one's. Returns this, so calls can be chained.
     */
    public RecognitionResult add(RecognitionResult result) {
        this.recognitionAreasRectangles.addAll(result.recognitionAreasRectangles);
        this.recognitionAreasText.addAll(result.recognitionAreasText);
        this.recognitionCharactersList.addAll(result.recognitionCharactersList);
        this.recognitionLinesResult.addAll(result.recognitionLinesResult);
        this.recognitionText = this.recognitionText + result.recognitionText;
        this.skew = result.skew;
        this.warnings = result.warnings;
        this.sourceImage = result.sourceImage;
        this.detectAreasMode = result.detectAreasMode;
        this.resolution = result.resolution;
        this.keywords = result.keywords;
        this.pageIndex = result.pageIndex;
        this.orientation = result.orientation;
        this.imageWidth = result.imageWidth;
        this.imageHeight = result.imageHeight;
        this.language = result.language;
        return this;
    }

    @Override
    public RecognitionResult clone() {
        // The new lists hold the same element objects, except that each LinesResult is rebuilt. A
        // rebuilt line copies only line, area, text and regionInfo, so its indexes, word count and
        // confidence fall back to zero, and its text box and character bounds fall back to empty.
        RecognitionResult list = new RecognitionResult();
        list.recognitionAreasRectangles.addAll(this.recognitionAreasRectangles);
        list.recognitionAreasText.addAll(this.recognitionAreasText);
        list.recognitionCharactersList.addAll(this.recognitionCharactersList);

        for (LinesResult res : recognitionLinesResult) {
            LinesResult linesResult = new LinesResult();
            linesResult.line = res.line;
            linesResult.area = res.area;
            linesResult.textInLine = res.textInLine;
            linesResult.regionInfo = res.regionInfo;
            list.recognitionLinesResult.add(linesResult);
        }
        // Appending to the constructor's empty string gives exactly this result's text.
        list.recognitionText = list.recognitionText + this.recognitionText;
        list.skew = this.skew;
        // Warnings and keywords are shared by reference with the clone, not copied.
        list.warnings = this.warnings;
        list.sourceImage = this.sourceImage;
        list.detectAreasMode = this.detectAreasMode;
        list.resolution = this.resolution;
        list.keywords = this.keywords;
        list.pageIndex = this.pageIndex;
        list.orientation = this.orientation;
        list.imageWidth = this.imageWidth;
        list.imageHeight = this.imageHeight;
        list.language = this.language;
        return list;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing RecognitionResult.
     */
    public class LinesResult {
        public Rectangle line;
        int lineIndex;
        int areaIndex;
        Rectangle area;
        public String textInLine;
        int wordCount;
        public double confidence;
        Pair<RegionTypes, Rectangle> regionInfo;
        /**
         * Starts as an empty rectangle and an empty list rather than null.
         */
        Rectangle textBox = new Rectangle();
        ArrayList<Rectangle> charactersBounds = new ArrayList<>();

        LinesResult() {
        }

        /**
         * Copies only the line, area and text; a null argument leaves every field at its default.
         */
        LinesResult(LinesResult line) {
            if (line != null) {
                this.line = line.line;
                this.area = line.area;
                this.textInLine = line.textInLine;
            }
        }
    }
}
