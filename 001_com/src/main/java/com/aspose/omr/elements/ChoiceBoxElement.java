package com.aspose.omr.elements;

import com.aspose.ocr.internal.ZoneAnalyzer;
import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.BooleanConverter;
import com.aspose.ocr.internal.ObjectArrayList;
import com.aspose.ocr.internal.Vector2;
import com.aspose.ocr.internal.Rectangle4;
import com.aspose.ocr.internal.Size2;
import com.aspose.ocr.internal.InvalidDataException;
import com.aspose.ocr.internal.CultureInfo;
import com.aspose.ocr.internal.StringFormat;
import com.aspose.ocr.internal.TextBuilder;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Defines optical mark recognition choice box element (a list ("array") of checkbox cells for single/multiple selection).
 */
public class ChoiceBoxElement extends OmrElement {
    private boolean multipleSelectionAllowed;

    @Deprecated
    ChoiceBoxElement(String name, Vector2 position, Size2 size) {
        // Copies are passed so the element never shares vectors with the caller.
        super(name, position.copy(), size.copy());
    }

    /**
     * Initializes a new instance of the {@link ChoiceBoxElement} class with basic values.
     *
     * @param name     Name of the element.
     * @param position Position of the element (relative to the form area) in inches.
     * @param size     Size of the element  in inches.
     */
    public ChoiceBoxElement(String name, Point2D.Float position, Dimension2D size) {
        this(name, Vector2.fromPoint(position), Size2.fromDimension(size));
    }

    /**
     * Gets or sets a value identifying whether the element can extract multiple selection
     */
    public boolean getMultipleSelectionAllowed() {
        return this.multipleSelectionAllowed;
    }

    public void setMultipleSelectionAllowed(boolean value) {
        this.multipleSelectionAllowed = value;
    }

    /**
     * <p>Runs optical mark recognition on image file with given config.</p>
     *
     * @param image  Processed image.
     * @param config Config options
     * @return Extracted data.
     */
    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        try {
            if (image == null) {
                throw new ArgumentNullException("image");
            }

            // A config set on the element takes priority over the argument, so the argument may be
            // null only when the element has one.
            if (config == null && getConfiguration() == null) {
                throw new ArgumentNullException("config");
            }
            // building areas which matches cells
            ISpacedArea[] areas = new ISpacedArea[getCells().size()];
            for (int i = 0; i < getCells().size(); i++) {
                areas[i] = getCells().get(i);
            }

            // parts of element which corresponds cells
            Rectangle4[] zones = ZoneAnalyzer.splitAreas(
                    new Rectangle4(getInternalPosition().copy(),
                            getInternalSize().copy()), areas, isHorizontal());

            OmrConfig effectiveConfig = getConfiguration();
            if (effectiveConfig == null) {
                effectiveConfig = config;
            }

            return getMultipleSelectionAllowed()
                    ? selectMultipleValues(image, zones, effectiveConfig)
                    : selectSingleValue(image, zones, effectiveConfig);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadProperties(StringDictionary properties) {
        try {
            super.loadProperties(properties);

            // Reset to false so a dictionary without the key does not keep an earlier value.
            setMultipleSelectionAllowed(false);
            if (properties.containsKey("MultipleSelectionAllowed")) {
                String value = properties.get("MultipleSelectionAllowed");
                // Compared ignoring case, so "true" and "TRUE" are both accepted; any value other
                // than True or False is rejected.
                boolean ist = StringFormat.areEqual(value, "True", (short) 3);
                boolean isf = false;

                if (!ist) {
                    isf = StringFormat.areEqual(value, "False", (short) 3);
                }

                if (ist || isf) {
                    setMultipleSelectionAllowed(ist);
                } else {
                    throw new InvalidDataException("Invalid Boolean value");
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> saveProperties() {
        try {
            Map<String, String> map = super.saveProperties();
            // Only written when true; a missing key loads back as false, so a save then load gives
            // the same value.
            if (getMultipleSelectionAllowed()) {
                map.put("MultipleSelectionAllowed", BooleanConverter.formatBooleanWithCulture(getMultipleSelectionAllowed(), CultureInfo.getInvariantCulture()));
            }

            return map;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    // returns the value of the only marked cell, or empty when none or several are marked
    private String selectSingleValue(OmrImage image, Rectangle4[] zones, OmrConfig config) {
        int recognized = -1;

        for (int i = 0; i < zones.length; ++i) {
            if (ZoneAnalyzer.isTextBlock(image, zones[i], !config.getTrimWhitePixels(), config.getFillThreshold())) {
                // A second marked cell makes the answer ambiguous, so nothing is returned.
                if (recognized >= 0) {
                    return StringFormat.EMPTY;
                }
                recognized = i;
            }
        }

        return recognized >= 0 ? getCells().get(recognized).getValue() : StringFormat.EMPTY;
    }

    // returns the values of all marked cells, each followed by a space
    private String selectMultipleValues(OmrImage image, Rectangle4[] zones, OmrConfig config) {
        ObjectArrayList<Integer> recognized = new ObjectArrayList<>();
        for (int i = 0; i < zones.length; i++) {
            if (ZoneAnalyzer.isTextBlock(image, zones[i].copy(), !config.getTrimWhitePixels(), config.getFillThreshold())) {
                recognized.addItem(i);
            }
        }

        TextBuilder result = new TextBuilder();

        // Example: marked cells "A" and "C" give "A C " with a trailing space; no marks give an
        // empty string.
        for (int p : recognized) {
            result.append(getCells().get(p).getValue());
            result.append(" ");
        }
        return result.toString();
    }
}
