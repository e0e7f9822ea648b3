package com.aspose.ocr.core.layout.fonts;

import com.aspose.ocr.geometry.FontStyle;

/**
 * Geometric metrics for a glyph.
 */
final class GlyphMetrics implements SizeMetrics {

    /**
     * Font name.
     */
    private String name;
    /**
     * Font style.
     */
    private FontStyle style;
    /**
     * Size of area these metrics apply to
     */
    private float size;

    /**
     * Average line spacing.
     */
    private float lineSpace;

    /**
     * Average word spacing.
     */
    private float wordSpace;

    /**
     * Ascender line position.
     */
    private int ascender;

    /**
     * Descender line position.
     */
    private int descender;

    /**
     * Average x-height.
     */
    private int xHeight;

    /**
     * Gets size these metrics apply to
     *
     * @return float.
     * @see SizeMetrics#getSize()
     */
    public float getSize() {
        return size;
    }

    /**
     * Constructs a definition with parameter.
     *
     * @param name  Name.
     * @param style Style.
     * @param size  Size.
     */
    GlyphMetrics(String name, FontStyle style, float size) {
        // Name and style are only stored; no getter exposes them.
        this.name = name;
        this.style = style;
        // The size is fixed here; no setter changes it.
        this.size = size;
    }

    /**
     * Gets average line spacing.
     *
     * @return float.
     * @see SizeMetrics#getLineSpace()
     */
    public float getLineSpace() {
        return lineSpace;
    }

    /**
     * Sets average line space.
     *
     * @param lineSpace Value.
     */
    void setLineSpace(float lineSpace) {
        // Stored as float, but metrics built by interpolation always hold whole numbers here.
        this.lineSpace = lineSpace;
    }

    /**
     * Gets average word space.
     *
     * @return float
     * @see SizeMetrics#getWordSpace()
     */
    public float getWordSpace() {
        return wordSpace;
    }

    /**
     * Sets word space.
     *
     * @param wordSpace Word space value.
     */
    void setWordSpace(float wordSpace) {
        this.wordSpace = wordSpace;
    }

    /**
     * Gets ascender line position.
     *
     * @return int.
     * @see SizeMetrics#getAscender()
     */
    public int getAscender() {
        return ascender;
    }

    /**
     * Sets ascender line position.
     *
     * @param ascender Ascender line position.
     */
    void setAscender(int ascender) {
        // Ascender, descender and x-height are integers; interpolated values are rounded before
        // they are stored.
        this.ascender = ascender;
    }

    /**
     * Gets descender line position.
     *
     * @return int.
     * @see SizeMetrics#getDescender()
     */
    public int getDescender() {
        return descender;
    }

    /**
     * Sets descender line position.
     *
     * @param descender Descender line position.
     */
    void setDescender(int descender) {
        this.descender = descender;
    }

    /**
     * Gets average x-height.
     *
     * @return int.
     * @see SizeMetrics#getXHeight()
     */
    public int getXHeight() {
        return xHeight;
    }

    /**
     * Sets average x-height.
     *
     * @param xHeight x height value.
     */
    void setXHeight(int xHeight) {
        this.xHeight = xHeight;
    }
}
