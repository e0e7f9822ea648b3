package com.aspose.omr.elements;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ArgumentOutOfRangeException;
import com.aspose.ocr.internal.StringFormatter;

/**
 * One choice in a grid or choice box: the value reported when the cell is marked, plus its
 * spacing.
 */
public class OmrCell
        implements ISpacedArea {

    private float spaceBefore;

    private float spaceAfter;

    private String value;

    /**
     * Initializes a new instance of the OmrCell class.
     */
    public OmrCell() {
        // Default value is the empty string, never null.
        this(StringFormatter.Empty);
    }

    /**
     * Initializes a new instance of the OmrCell class.
     *
     * @param cellValue The value to contain.
     */
    public OmrCell(String cellValue) {
        setValue(cellValue);
    }

    /**
     * Gets or sets the value.
     *
     * @value The value.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String cellValue) {
        // Null is rejected so extraction can always append the value.
        if (cellValue == null) {
            throw new ArgumentNullException("value");
        }
        value = cellValue;
    }

    /**
     * Gets or sets the space before value.
     *
     * @value The space before.
     */
    public float getSpaceBefore() {
        return spaceBefore;
    }

    public void setSpaceBefore(float value) {
        // Spacing must not be negative; zero is allowed.
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        spaceBefore = value;
    }

    /**
     * Gets or sets the space after value.
     *
     * @value The space after.
     */
    public float getSpaceAfter() {
        return spaceAfter;
    }

    public void setSpaceAfter(float value) {
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        spaceAfter = value;
    }

}
