package com.aspose.ocr;

/**
 * Mode for detecting document areas according to their structure.
 */
public enum DetectAreasMode
{
    /**
     * A table area model that applies to an uniform table data arrangement.
     */
    TABLE(4),
    /**
     * A curved text area model that applies to text flowing along curved lines.
     */
    CURVED_TEXT(5),
    /**
     * A flat area model; it lets recognize text as in one continuous column arrangement.
     */
    LEAN(0),
    /**
     * A column area model that applies to an area containing multiple columns.
     */
    MULTICOLUMN(1),
    /**
     * An universal area model that lets detect the list, columns and tables.
     */
    UNIVERSAL(2),
    /**
     * A formula area model that detects mathematical formulas to recognize as LaTeX.
     */
    FORMULA(6);

    /**
     * Each mode carries a fixed integer code that is not its ordinal; TABLE is 4, while LEAN,
     * which is declared third, is 0.
     */
    DetectAreasMode(int intDetectionMode)
    {
        this.value = intDetectionMode;
    }
    private final int value;

    /**
     * Returns the fixed integer code; reordering the constants does not change it, but editing a
     * constructor argument does.
     */
    public int getValue()
    {
        return value;
    }
}
