package com.aspose.ocr.internal;

/**
 * Base of the strip readers that decode each strip through a bit reader over the strip table.
 */
public abstract class TiffReaderBase extends StripReaderBase
{
    protected TiffReaderBase(TiffOptions options, int width, int height)
    {
        super(options, width, height);
    }

    /**
     * Rows held by one strip (RowsPerStrip, clamped to the image height).
     */
    public int getBitDepth()
    {
        // The value returned is getStride() unchanged.
        return getStride();
    }

    /**
     * Row count of the image: the end of the last strip.
     */
    public int getBaseOffset()
    {
        // The value returned is getHeight() unchanged.
        return getHeight();
    }
}
