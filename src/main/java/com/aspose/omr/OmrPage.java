/*
 * A template page: its size in template units, an optional sheet image and configuration, and the
 * elements read from each scanned page. extractData asks every element for its answer and collects
 * the results, keyed by element name, into a StringDictionary. The public extactData wraps it with
 * the same exception mapping as the engine.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ArgumentOutOfRangeException;
import com.aspose.ocr.internal.ScrambleTables;
import com.aspose.ocr.internal.ScrambledText;
import com.aspose.omr.elements.BasicElement;

import java.util.Map;

public class OmrPage {
    private final OmrElementsCollection elements;
    private double width;
    private double height;
    private OmrImage sheetImage;
    private OmrConfig configuration;

    public OmrPage() {
        elements = new OmrElementsCollection();
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        // Zero is accepted; only negative sizes are rejected.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        width = value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        height = value;
    }

    public OmrImage getSheetImage() {
        return sheetImage;
    }

    public void setSheetImage(OmrImage value) {
        sheetImage = value;
    }

    public OmrElementsCollection getElements() {
        return elements;
    }

    public OmrConfig getConfiguration() {
        return configuration;
    }

    public void setConfiguration(OmrConfig value) {
        configuration = value;
    }

    StringDictionary extractData(OmrImage image, OmrConfig config) {
        if (image == null) {
            throw new ArgumentNullException("documentImage");
        } else if (config == null && getConfiguration() == null) {
            throw new ArgumentNullException("config");
        }

        // The page's own configuration takes priority, and the one passed in is used only when the
        // page has none. This is why a null config is allowed when the page supplies one.
        OmrConfig c = getConfiguration();
        if (c == null) {
            c = config;
        }
        StringDictionary data = new StringDictionary();
        for (BasicElement element : (Iterable<BasicElement>) getElements()) {
            String value = element.extractData(image, c);
            // Values are stored in the form ScrambledText.scramble returns, not as the element
            // returned them.
            ScrambleTables.halveFirst(value);
            data.put(element.getName(), ScrambledText.scramble(value));
        }
        ScrambleTables.halveSecond(data);
        return data;
    }

    public Map extactData(OmrImage documentImage, OmrConfig config) {
        try {
            return extractData(documentImage, config);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }
}
