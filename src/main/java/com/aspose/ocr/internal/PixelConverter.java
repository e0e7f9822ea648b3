/*
 * A subclass is built with the source size, row stride, both formats, a region and a destination
 * stride; the constructor rejects strides too small for the data and precomputes bit and byte
 * bounds. convert checks offsets, intersects the requested region with the stored one, finds the
 * source start byte and output stride, checks output space and hands the block to the subclass's
 * convertLine. ensureCapacity and buildIndexMap are static helpers for palettes and index maps.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

/**
 * Base for converters that take a rectangular region of a source image and write it in a
 * destination pixel format; subclasses supply only the per-pixel loop. It also holds the
 * whole-image transfers that the codecs call.
 */
public abstract class PixelConverter {
    public final PixelFormat sourceFormat;
    public final PixelFormat destFormat;
    public final int width;
    public final int height;
    public final int sourceLineSize;
    public final int destLineSize;
    /**
     * Filled by the constructor from the region argument; convert clips every request against it.
     */
    public final PixelRect region = new PixelRect();
    public final int sourceBitsPerPixel;
    public final int destBitsPerPixel;
    /**
     * widthBits and maxBitIndex are the region's first and last bit positions in a destination
     * row; rowBytes and maxByteIndex are the bytes holding them.
     */
    public final int widthBits;
    public final int maxBitIndex;
    public final int rowBytes;
    public final int maxByteIndex;
    /**
     * Index of the last destination byte of a full-width row; computeDestinationBytes compares
     * against it to detect whole rows.
     */
    public final int lastRowByte;
    /**
     * Last source byte reached by the region's right edge.
     */
    private final int lastSourceByte;

    protected PixelConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destLineSize) {
        this.width = sourceWidth;
        this.height = sourceHeight;
        this.sourceLineSize = sourceLineSize;
        this.sourceFormat = sourceFormat;
        region.copyTo(this.region);
        this.destLineSize = destLineSize;
        this.destFormat = destFormat;
        this.destBitsPerPixel = destFormat.getBitsPerPixel();
        this.widthBits = this.region.getLeft() * this.destBitsPerPixel;
        this.maxBitIndex = this.region.getRight() * this.destBitsPerPixel - 1;
        this.rowBytes = widthBits / 8;
        this.maxByteIndex = maxBitIndex / 8;
        // Bytes the region spans in a destination row; for left 3, right 10 and 24 bits per pixel
        // this is 29 − 9 + 1 = 21.
        int expectedSize = maxByteIndex - rowBytes + 1;
        if (destLineSize < expectedSize) {
            throw new ArgumentOutOfRangeException("destinationLineSize",
                    StringFormatter.concat(new String[]{"Expected at least ", IntFormatter.toText(expectedSize),
                    " bytes for the line size, otherwise the destination data does not fit."}));
        }
        this.sourceBitsPerPixel = sourceFormat.getBitsPerPixel();
        // Source rows must hold sourceWidth whole pixels rounded up to bytes; 10 pixels at 32 bits
        // need 40.
        expectedSize = (sourceBitsPerPixel * sourceWidth + 7) / 8;
        if (sourceLineSize < expectedSize) {
            throw new ArgumentOutOfRangeException("lineSize",
                    StringFormatter.concat(new String[]{"Expected at least ", IntFormatter.toText(expectedSize),
                    " bytes for the line size, otherwise the source data does not fit."}));
        }
        lastRowByte = (sourceWidth * destBitsPerPixel - 1) / 8;
        lastSourceByte = (this.region.getRight() * sourceBitsPerPixel - 1) / 8;
    }

    /**
     * Converts the part of region that lies inside the converter's region and returns the output
     * bytes written, 0 when they do not overlap; data must begin at the top-left pixel of region,
     * not of the whole image.
     */
    public int convert(PixelRect region, byte[] data, int dataOffset, byte[] output, int outputOffset) {
        int outputBytesWritten = 0;

        if (data == null) {
            throw new ArgumentNullException("data");
        }
        // Accepts dataOffset only from 0 to data.length − 1; outputOffset below may also equal
        // output.length.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (output == null) {
            throw new ArgumentNullException("outputData");
        }
        if (output.length - outputOffset < 0 || output.length - outputOffset > output.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        PixelRect clipped = PixelRect.intersect(this.region.copy(), region.copy()).copy();
        int clippedWidth = clipped.getWidth();
        int clippedHeight = clipped.getHeight();
        int left = clipped.getLeft();
        // relLeft comes from the requested region, not the clipped one, because data is laid out
        // from that region's left edge.
        int relLeft = region.getLeft();

        if (clippedWidth > 0 && clippedHeight > 0) {
            // Bit position of the clipped left edge within a full source row.
            int bitsPerLine = left * sourceBitsPerPixel;
            int sourceOffset = (clipped.getTop() - region.getTop()) * sourceLineSize;
            // For request left 2, clipped left 5 and 32 bits per pixel, the start is 20 − 8 = 12
            // bytes into the row, plus the skipped rows and dataOffset.
            int startByteIdx = bitsPerLine / 8 - relLeft * sourceBitsPerPixel / 8 + sourceOffset + dataOffset;
            int bytesPerLineOut = computeDestinationBytes(bitsPerLine, clippedWidth, clippedHeight);
            // Counts the full output stride for every row, including the last.
            outputBytesWritten = bytesPerLineOut * clippedHeight;

            // Checked before any write, so a short buffer leaves output untouched.
            if (output.length - outputOffset < outputBytesWritten) {
                String errorMessage = StringFormatter.format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[]{ObjectUtils.box(Integer.valueOf(outputBytesWritten)), ObjectUtils.box(Integer.valueOf(output.length - outputOffset))});
                throw new ArgumentOutOfRangeException("outputData", errorMessage);
            }

            convertLine(data, startByteIdx, bitsPerLine, clippedWidth, clippedHeight, output, outputOffset, bytesPerLineOut);
        }

        return outputBytesWritten;
    }

    /**
     * Returns palette itself when it already has 2^bitsPerPixel entries or more; otherwise a new
     * IndexedPalette over the values padded with zeros, so 10 colours at 4 bits grow to 16 with
     * six trailing zeros.
     */
    protected static ColorPalette ensureCapacity(ColorPalette palette, int bitsPerPixel) {
        int maxColors = (int)MathUtil.pow(2, (double)bitsPerPixel);
        ColorPalette result = palette;
        if (palette.getCount() < maxColors) {
            int[] sInts = palette.getValues();
            int[] sResult = new int[maxColors];
            System.arraycopy(sInts, 0, sResult, 0, sInts.length);
            result = new IndexedPalette(sResult);
        }
        return result;
    }

    /**
     * Lets the decoder fill an indexCount-byte map, then throws if any entry, read unsigned, is
     * maxValue or above, naming the first such index.
     */
    protected static byte[] buildIndexMap(TileDecoder indexedConverter, PixelFormat fromFormat, PixelFormat destFormat, int indexCount, int maxValue) {
        if (indexedConverter == null) {
            throw new ArgumentNullException("indexedConverter");
        }
        byte[] indexMap = new byte[indexCount];
        indexedConverter.decode(indexMap, fromFormat, destFormat);

        for (int i = 0; i < indexCount; i++) {
            if ((indexMap[i] & 0xFF) >= maxValue) {
                throw new ArgumentOutOfRangeException("indexedConverter",
                        StringFormatter.concat(new String[]{"The converted value at map index ", IntFormatter.toText(i),
                        " is not valid since it goes out of destination entries range."}));
            }
        }
        return indexMap;
    }

    protected abstract void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine);

    /**
     * Returns the output stride passed to convertLine: the bytes one clipped row covers in the
     * destination, or destLineSize when whole rows are converted.
     */
    protected int computeDestinationBytes(int bitsPerLine, int width, int height) {
        // Turns the source bit position into a pixel column, then into destination bits.
        int bitsPerLineOut = bitsPerLine / sourceBitsPerPixel * destBitsPerPixel;
        int startByteOut = bitsPerLineOut / 8;
        int endByteOut = (bitsPerLineOut + width * destBitsPerPixel - 1) / 8;
        // For column 5, width 7 and 24 bits, bytes 15 through 35 give 21.
        int bytesPerLineOut = endByteOut - startByteOut + 1;

        // A clipped row that starts at byte 0 and ends at the last byte of a full row, over more
        // than one row, uses the destination stride so row padding is counted.
        if (startByteOut == 0 && endByteOut == lastRowByte && height > 1) {
            bytesPerLineOut = destLineSize;
        } else {
            // Applies only when the source pixel is at least twice as wide as the destination one;
            // for 32 to 16 bits the divider is 2, and an even last source byte that is not
            // lastSourceByte drops one output byte.
            if (sourceBitsPerPixel / destBitsPerPixel > 1) {
                int endByteIn = (bitsPerLine + width * sourceBitsPerPixel - 1) / 8;
                int divider = sourceBitsPerPixel / destBitsPerPixel;
                int position = endByteIn % divider;
                if (position < divider - 1 && endByteIn != lastSourceByte) {
                    bytesPerLineOut--;
                }
            }
        }

        return bytesPerLineOut;
    }

    /**
     * The image's pixels as ARGB ints, row by row.
     */
    public static int[] readPixels(BufferedImage image) {
        // With a null array, getRGB allocates width × height ints; a scan size equal to the width
        // packs rows without gaps.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /**
     * Sets the image's pixels from ARGB ints laid out row by row.
     */
    public static void writePixels(int[] argb, BufferedImage image) {
        // argb must hold at least width × height entries, or setRGB throws.
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), argb, 0, image.getWidth());
    }
}
