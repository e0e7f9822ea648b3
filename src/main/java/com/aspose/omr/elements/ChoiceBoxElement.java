/*
 * Reads which answer boxes are filled in a row or column of cells. extractData splits the
 * element's rectangle into one area per cell with RegionUtils.spaceRegions, along the orientation
 * that isHorizontal reports. It then tests each area for ink density using the fill threshold and
 * trim setting from the configuration. Without multiple selection the result is the single filled
 * cell's value or empty; with it, the result is every filled cell's value, each followed by a
 * space.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.BooleanConverter;
import com.aspose.ocr.internal.CultureProvider;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.FormatException;
import com.aspose.ocr.internal.ManagedStringBuilder;
import com.aspose.ocr.internal.ObjectList;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

public class ChoiceBoxElement
        extends OmrElement {

    /**
     * False unless set or loaded; it decides which of the two extract methods runs.
     */
    private boolean multipleSelectionAllowed;

    @Deprecated
    ChoiceBoxElement(String elementName, FloatPoint pos, FloatSize elementSize) {
        super(elementName, pos.copy(), elementSize.copy());

    }

    public ChoiceBoxElement(String elementName, Point2D.Float pos, Dimension2D elementSize) {
        this(elementName, FloatPoint.fromPoint2D(pos), FloatSize.fromDimension2D(elementSize));
    }

    public boolean getMultipleSelectionAllowed() {
        return multipleSelectionAllowed;
    }

    public void setMultipleSelectionAllowed(boolean value) {
        multipleSelectionAllowed = value;
    }

    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        try {
            if (image == null) {
                throw new ArgumentNullException("image");
            }

            // A null argument is accepted only when the element carries its own configuration,
            // which then takes priority below.
            if ((config == null) && (getConfiguration() == null)) {
                throw new ArgumentNullException("config");
            }

            // Copies the cells into an array typed as ISpacedArea, the form spaceRegions takes.
            ISpacedArea[] cells = new ISpacedArea[getCells().size()];
            for (int i = 0; i < getCells().size(); i++) {
                cells[i] = getCells().get(i);
            }
            // Returns one rectangle per cell in cell order, so area i matches getCells().get(i).
            FloatRect[] areas = RegionUtils.spaceRegions(new FloatRect(getPositionData().copy(), getSizeData().copy()), cells, isHorizontal());

            OmrConfig conf = getConfiguration();
            if (conf == null) {
                conf = config;
            }

            return (getMultipleSelectionAllowed()) ? extractMultipleValues(image, areas, conf) : extractSingleValue(image, areas, conf);
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }

    /**
     * Load properties of this OmrElement.
     *
     * @param props Dictionary of properties
     */
    @Override
    public void loadProperties(StringDictionary props) {
        try {
            super.loadProperties(props);

            // Reset to false first, so a dictionary without the key does not keep an older
            // setting.
            setMultipleSelectionAllowed(false);
            if (props.containsKey("MultipleSelectionAllowed")) {
                String str = props.get("MultipleSelectionAllowed");
                // The text must compare equal to True or to False under the given comparison flag;
                // anything else, including an empty string, raises a FormatException.
                boolean allow = StringFormatter.areEqual(str, "True", (short) 3);
                boolean isFalse = false;
                if (!allow) {
                    isFalse = StringFormatter.areEqual(str, "False", (short) 3);
                }
                if (!allow && !isFalse) {
                    throw new FormatException("Invalid Boolean value");
                }
                setMultipleSelectionAllowed(allow);
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }

    /**
     * Save properties of this OmrElement.
     *
     * @return Dictionary of properties.
     */
    @Override
    public StringDictionary saveProperties() {
        try {
            StringDictionary result = super.saveProperties();

            if (getMultipleSelectionAllowed()) {
                // Written only when true; an absent key loads as false, so both states round-trip.
                result.put("MultipleSelectionAllowed", BooleanConverter.formatBooleanWithCulture(getMultipleSelectionAllowed(), CultureProvider.getCulture()));
            }
            return result;
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OmrException(ex);
        }
    }

    /**
     * Returns the value of the one dense area, and an empty answer if none or more than one is
     * dense. With cells A, B and C, only B filled gives "B", while A and C filled gives "".
     */
    private String extractSingleValue(OmrImage image, FloatRect[] areas, OmrConfig config) {
        int idx = -1;
        for (int i = 0; i < areas.length; i++) {
            // The flag passed to isDense is the negation of getTrimWhitePixels.
            if (RegionUtils.isDense(image, areas[i], !config.getTrimWhitePixels(), config.getFillThreshold())) {
                // A second dense area ends the scan at once, since the answer is already known to
                // be empty.
                if (idx >= 0) {
                    return StringFormatter.Empty;
                }
                idx = i;
            }
        }
        return (idx >= 0) ? getCells().get(idx).getValue() : StringFormatter.Empty;
    }

    /**
     * Collects dense areas in cell order and joins their values, each followed by one space. With
     * A and C filled the result is "A C " with a trailing space; with none filled it is "".
     */
    private String extractMultipleValues(OmrImage image, FloatRect[] areas, OmrConfig config) {
        ObjectList<Integer> indexes = new ObjectList<Integer>();

        for (int i = 0; i < areas.length; i++) {
            if (RegionUtils.isDense(image, areas[i].copy(), !config.getTrimWhitePixels(), config.getFillThreshold())) {
                indexes.addItem(i);
            }
        }

        ManagedStringBuilder builder = new ManagedStringBuilder();
        for (int i : indexes) {
            builder.append(getCells().get(i).getValue());
            builder.append(" ");
        }
        return builder.toString();
    }

}
