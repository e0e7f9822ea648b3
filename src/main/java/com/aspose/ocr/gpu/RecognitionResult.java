/*
 * Holds the output of recognizing one image: full text, per-area text and rectangles, per-line
 * results, character arrays, skew and warnings, plus package-level source image, area mode and
 * resolution. GetJson and GetXml hand the whole object to ResultExporter and turn the built writer
 * or DOM into a string. The save methods wrap this result, or a spell-corrected copy of it, in a
 * one-element list and route it through saveResults, which picks an exporter by Format. The
 * warning methods append messages to the warnings list based on the settings that were used, and
 * add merges another result into this one.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.SpellCheck.SpellCheckError;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckLanguage;

import com.aspose.ocr.Format;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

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
 * Contains image source, recognized text and recognition areas.
 * To get text without areas see also{@link RecognitionResult#recognitionText}.
 */
public class RecognitionResult {

    /**
     * The constructor creates every list empty and sets the text to "", so a freshly built result
     * has no null collections; the fields are public, though, and can be reassigned.
     */
    public ArrayList<String> recognitionAreasText;
    public String recognitionText;
    public ArrayList<Rectangle> recognitionAreasRectangles;
    public double skew;
    public ArrayList<String> warnings;
    public ArrayList<char[]> recognitionCharactersList;
    public ArrayList<LinesResult> recognitionLinesResult;

    /**
     * These package-level values are copied by clone and overwritten by add; they keep their
     * defaults unless one of those copies another result's values.
     */
    BufferedImage sourceImage = null;
    DetectAreasMode detectAreasMode = DetectAreasMode.DOCUMENT;
    int resolution = 300;

    /**
     * Get recognition result as json string
     * @return result as json
     */
    public String GetJson() {
        // ResultExporter fills the writer from this result before any conversion is attempted.
        JsonWriter writer = JsonWriter.create();
        ResultExporter.writeJson(writer, this);
        try {
            return writer.toJsonString();
        } catch (Exception e) {
            // Any exception thrown while producing the JSON string yields an empty string instead
            // of propagating.
            return new String();
        }
    }

    /**
     * Get recognition result as xml string
     * @return result as xml string
     */
    public String GetXml() {
        // Stays empty and is returned as is when building or transforming fails; those failures
        // are only printed to standard output.
        String xmlString = "";
        try {
            StringWriter stringWriter = new StringWriter();
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document document = docBuilder.newDocument();
            // ResultExporter.writeXml adds the content of this result as children of this single
            // root.
            Element rootElement = document.createElement("totalResult");
            document.appendChild(rootElement);

            ResultExporter.writeXml(document, rootElement, this);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // The Transformer is created with no stylesheet and no output properties, so it copies
            // the DOM unchanged into the StringWriter.
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult streamResult = new StreamResult(stringWriter);
            DOMSource domSource = new DOMSource(document);
            transformer.transform(domSource, streamResult);
            xmlString = stringWriter.toString();
        } catch (TransformerException ex) {
            System.out.println("Error outputting document");
        } catch (ParserConfigurationException ex) {
            System.out.println("Error building document");
        }

        return xmlString;
    }
    /**
     * Save recognition result text representation to plain text file.
     *
     *  See also{@link RecognitionResult#save(String, Format)}
     * @param path To save resultFile
     */
    public void save(String path) {
        // The same as save(path, Format.Text); in saveResults, Text is handled by the default
        // branch.
        ArrayList<RecognitionResult> results = new ArrayList<>();
        results.add(this);
        saveResults(path, Format.Text, results);

    }

    /**
     * Save recognition result text representation to file.
     * @param path Save result
     * @param format recognition format(see also{@link Format}
     */
    public void save(String path, Format format) {
        ArrayList<RecognitionResult> results = new ArrayList<>();
        results.add(this);
        saveResults(path, format, results);
    }

    /**
     * Save recognition result text representation to file.
     * Before saving document, check it on spelling mistakes and correct them automatically
     * @param path save result
     * @param format recognition format(see also{@link Format}
     * @param language SpellCheck document language
     */
    public void saveSpellCheckCorrectedText(String path, Format format, SpellCheckLanguage language) {
        ArrayList<RecognitionResult> results = new ArrayList<>();
        // Only the spell-corrected copy is saved; this object's text and lines stay as recognized.
        results.add(cloneWithSpellCheck(language));
        saveResults(path, format, results);
    }
    /**
     * Saves recognition result text representation to file.
     * Before saving document, check it on spelling mistakes and correct them automatically
     * @param path save result
     * @param format recognition format(see also{@link Format}
     */
    public void saveSpellCheckCorrectedText(String path, Format format) {
        ArrayList<RecognitionResult> results = new ArrayList<>();
        results.add(cloneWithSpellCheck());
        saveResults(path, format, results);
    }

    /**
     * Returns spell checked recognition result text string
     * @param language check document language
     * @return spell checked recognition result text string
     */
    public String getSpellCheckCorrectedText(SpellCheckLanguage language) {
        // Corrects only recognitionText; the per-line texts are not touched, unlike in
        // cloneWithSpellCheck.
        return SpellCheckHelper.correctText(this.recognitionText, language);
    }

    /**
     * Returns spell checked recognition result text string
     * @return spell checked recognition result text string
     */
    public String getSpellCheckCorrectedText() {
        return SpellCheckHelper.correctEnglish(this.recognitionText);
    }

    /**
     * Get spell check errors list
     * @param language check document language
     * @return spell check errors list
     */
    public List<SpellCheckError> getSpellCheckErrorList(SpellCheckLanguage language) {
        return SpellCheckHelper.spellCheck(this.recognitionText, language);
    }

    /**
     * Get spell check errors list
     * @return spell check errors list
     */
    public List<SpellCheckError> getSpellCheckErrorList() {
        return SpellCheckHelper.spellCheckEnglish(this.recognitionText);
    }

    /**
     * Use this method to connect your custom language dictionary to the spell checking functionality.
     * You can use this method if you need to spell check text in a new language,
     * or if you want to add new words to an existing language dictionary.
     *
     * @param userDictionaryPath Absolute path to your dictionary
     */
    public void useUserDictionary(String userDictionaryPath) {
        // Called statically on SpellCheckHelper, so the path is not tied to this particular
        // result.
        SpellCheckHelper.setDictionaryPath(userDictionaryPath);
    }


    /**
     * Starting with empty lists and "" lets add and clone call addAll and concatenate text without
     * null checks.
     */
    public RecognitionResult() {
        this.recognitionAreasText = new ArrayList<>();
        this.recognitionText = "";
        this.recognitionAreasRectangles = new ArrayList<>();
        this.skew = 0;
        this.warnings = new ArrayList<>();
        recognitionCharactersList = new ArrayList<>();
        this.recognitionLinesResult = new ArrayList<>();
    }
    /**
     * As an inner, non-static class, each LinesResult is bound to an enclosing RecognitionResult;
     * region is package-level and is copied by clone.
     */
    public class LinesResult{
        public String textInLine;
        public Rectangle line;
        Rectangle region;
    }

    RecognitionResult cloneWithSpellCheck(SpellCheckLanguage language){
        RecognitionResult text = new RecognitionResult();
        text =  this.clone();

        // clone built new LinesResult objects, so replacing textInLine here changes only the
        // copy's lines.
        for(int i = 0; i < text.recognitionLinesResult.size(); i++) {

            String result = text.recognitionLinesResult.get(i).textInLine;

            result = SpellCheckHelper.correctText(result, language);

            text.recognitionLinesResult.get(i).textInLine = result ;
        }

        // The full text is corrected on its own; it is not rebuilt from the corrected lines.
        text.recognitionText = SpellCheckHelper.correctText(text.recognitionText, language);
        return  text;
    }

    RecognitionResult cloneWithSpellCheck(){
        RecognitionResult text = new RecognitionResult();
        text =  this.clone();

        // Same steps as the language variant, but each line is corrected with correctEnglish.
        for(int i = 0; i < text.recognitionLinesResult.size(); i++) {

            String result = text.recognitionLinesResult.get(i).textInLine;

            result = SpellCheckHelper.correctEnglish(result);

            text.recognitionLinesResult.get(i).textInLine = result ;
        }

        text.recognitionText = SpellCheckHelper.correctEnglish(text.recognitionText);
        return  text;
    }

    void addSettingsWarnings(RecognitionSettings settings, boolean recognizeFastSkip) {

        // A null settings object adds no warnings at all, not even the language warnings.
        if (settings == null) {
            return;
        }

        // Fires when fast skip is requested with a non-empty area list, or on single-line mode or
        // any non-zero skew; for example, skew 5 with recognizeFastSkip false still triggers it.
        if ((recognizeFastSkip && (settings.getRecognitionAreas() != null && settings.getRecognitionAreas().size() != 0)) || settings.getRecognizeSingleLine() || settings.getSkew() != 0) {
            Logging.logWarning(WarningMessages.onlyDetectAreasWarning, "");
            warnings.add("Only DetectAreas and AutoSkew options will aplly");
        }

        // A null or empty area list always takes the else branch. With areas set but detectAreas,
        // autoSkew and single line all false and skew 0, neither branch adds anything. Single-line
        // mode also adds the warning above, so it yields two warnings either way.
        if (settings.getRecognitionAreas() != null && settings.getRecognitionAreas().size() != 0 && (settings.getDetectAreas() || settings.getAutoSkew() || settings.getRecognizeSingleLine() || settings.getSkew() != 0)) {
            String messageArgument = String.valueOf(settings.getDetectAreas());
            Logging.logWarning(WarningMessages.detectAreasConflictWarning, messageArgument);
            warnings.add("Setting areas for recognition manually will disable Skew, DetectAreas, AutoSkew and RecognizeSingleLine options");
        } else {
            if (settings.getSkew() != 0 && settings.getAutoSkew()) {
                Logging.logWarning(WarningMessages.skewValueWarning, "");
                warnings.add("Setting skew value will disable AutoSkew");
            }
            if (settings.getRecognizeSingleLine()) {
                Logging.logWarning(WarningMessages.singleLineWarning, "");
                warnings.add("Setting single line recognition will disable DetectAreas and AutoSkew");
            }
        }
        // Default RecognitionSettings (DOCUMENT mode, inversion on) always reach this warning
        // unless inversion is turned off or the mode is changed.
        if ((settings.getDetectAreasMode() == DetectAreasMode.DOCUMENT
                || settings.getDetectAreasMode() == DetectAreasMode.NONE)
                && settings.getAutomaticColorInversion()) {
            Logging.logWarning(WarningMessages.colorInversionWarning, String.valueOf(settings.getDetectAreas()));
            warnings.add("AutomaticColorInversion works only with PHOTO, COMBINE, TABLE, CURVED_TEXT modes.");
        }

        // Language checks run last, after all settings warnings.
        addLanguageWarnings(settings);
    }


    void addLanguageWarnings(RecognitionSettings settings) {
        // Only the Chi language in PHOTO or TABLE mode triggers this; every other combination adds
        // nothing.
        if ((settings.getDetectAreasMode() == DetectAreasMode.PHOTO || settings.getDetectAreasMode() == DetectAreasMode.TABLE) && settings.getLanguage() == Language.Chi) {
            Logging.logWarning(WarningMessages.photoTableChineseWarning, "");
            warnings.add("PHOTO and TABLE area recognition mode is not adapted to Chinese language. Use DOCUMENT mode better");
        }
    }

    void addImageLimitWarning(boolean trialLimitIsApplied) {
        // The limit of 20 is written both as the log argument and in the message text, so the two
        // must be changed together.
        if (trialLimitIsApplied) {
            Logging.logWarning(WarningMessages.textRecognitionImagesWarning, String.valueOf(20));
            warnings.add("Only 20 images will be processed by text recognition");
        }
    }

    /**
     * Each page is cloned and corrected separately, then all pages go to saveResults as one list
     * written to a single path.
     */
    static void saveWithSpellCheck(String path, Format format, ArrayList<RecognitionResult> result, SpellCheckLanguage language) {
        ArrayList<RecognitionResult> pages = new ArrayList<>();

        for (RecognitionResult recognitionResult : result) {
            pages.add(recognitionResult.cloneWithSpellCheck(language));
        }

        saveResults(path, format, pages);
    }

    /**
     * Text and any format not listed fall through to saveText. A null format makes the switch
     * throw inside the try, so it also ends as the RuntimeException below.
     */
    static void saveResults(String path, Format format, ArrayList<RecognitionResult> result) {
        try {
            switch (format) {
                case Docx:
                    ResultExporter.saveDocx(result, path);
                    break;
                case Pdf:
                    ResultExporter.savePdf(result, path);
                    break;
                case PdfNoImg:
                    ResultExporter.savePdfNoImg(result, path);
                    break;
                case Xlsx:
                    ResultExporter.saveXlsx(result, path);
                    break;
                case Xml:
                    ResultExporter.saveXml(result, path);
                    break;
                case Json:
                    ResultExporter.saveJson(result, path);
                    break;
                case Html:
                    ResultExporter.saveHtml(result, path);
                    break;
                case Epub:
                    ResultExporter.saveEpub(result, path);
                    break;
                case Rtf:
                    ResultExporter.saveRtf(result, path);
                    break;
                default:
                    ResultExporter.saveText(result, path);
                    break;
            }
        } catch (Exception ex) {
            // Any exporter failure is rethrown as a RuntimeException carrying only this fixed
            // message, with no cause attached.
            throw new RuntimeException("Can't create document");
        }
    }

    /**
     * Lists are appended and the texts concatenated with no separator, so "ab" plus "cd" gives
     * "abcd". The skew, the source image, the mode and the resolution come from newResult, and the
     * warnings field then refers to newResult's own list, so later additions show up in both. The
     * appended line objects are shared with newResult, and this same instance is returned so calls
     * can be chained.
     */
    public RecognitionResult add(RecognitionResult newResult) {
        this.recognitionAreasRectangles.addAll(newResult.recognitionAreasRectangles);
        this.recognitionAreasText.addAll(newResult.recognitionAreasText);
        this.recognitionCharactersList.addAll(newResult.recognitionCharactersList);
        this.recognitionLinesResult.addAll(newResult.recognitionLinesResult);
        this.recognitionText = this.recognitionText + newResult.recognitionText;
        this.skew = newResult.skew;
        this.warnings = newResult.warnings;
        this.sourceImage = newResult.sourceImage;
        this.detectAreasMode = newResult.detectAreasMode;
        this.resolution = newResult.resolution;
        return this;
    }

    /**
     * The lists are new, but the rectangles and char arrays are the same objects; each LinesResult
     * is copied as a new object, while the warnings list is shared with the original.
     */
    @Override
    public RecognitionResult clone() {
        RecognitionResult result = new RecognitionResult();
        result.recognitionAreasRectangles.addAll(this.recognitionAreasRectangles);
        result.recognitionAreasText.addAll(this.recognitionAreasText);
        result.recognitionCharactersList.addAll(this.recognitionCharactersList);
        for(LinesResult part :this.recognitionLinesResult)
        {
            LinesResult newPart = new LinesResult();
            newPart.line = part.line;
            newPart.region = part.region;
            newPart.textInLine = part.textInLine;
            result.recognitionLinesResult.add(newPart);
        }

        // The new result's text is "" from the constructor, so this yields exactly the original
        // text.
        result.recognitionText = result.recognitionText + this.recognitionText;
        result.skew = this.skew;
        result.warnings = this.warnings;
        result.sourceImage = this.sourceImage;
        result.detectAreasMode = this.detectAreasMode;
        result.resolution = this.resolution;
        return result;
    }
}
