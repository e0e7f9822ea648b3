/*
 * Decodes rectangular regions of a strip-organized TIFF image into packed int pixels. decodeStrip
 * wraps the reader, the sink and a copy of the region in a Strip and hands it to
 * PartialProcessor.processRegion as a FrameEncoder. For each bounds it receives, Strip.encode
 * finds the strip holding each row and reads the needed bytes at that strip's offset. It converts
 * them through a RawDataConverter and passes the pixel array to the sink. With a transparency pair
 * whose foreground is nonzero, unreadable strips are filled with its background color instead of
 * failing, and lastDecodedRow records how far that fill reached across calls.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class TiffStripDecoder extends TiffDecoderBase
{
    private final ColorPair transparency;
    /**
     * When positive, caps the pixel count of one encode call; a larger region throws
     * OutOfMemoryException before the array is allocated.
     */
    private static int maxPixels;

    public TiffStripDecoder(TiffOptions options, int sizex, int sizey, ColorPair transparency) {
        super(options, sizex, sizey);
        this.transparency = transparency;
    }

    @Override
    public void decodeStrip(ByteOrderReader input, PixelRect region, PlaneDecoder sink) {
        TiffStripDecoder.Strip strip = new TiffStripDecoder.Strip(this, input, sink, region.copy());
        PartialProcessor.processRegion(region.copy(), strip);
    }

    static class Strip implements FrameEncoder
    {
        private final ByteOrderReader output;
        private final PlaneDecoder sink;
        private final long[] stripOffsets;
        /**
         * Built from the image height, strip count and stride; encode uses get(k) as the first row
         * of strip k when computing offsets and rows left.
         */
        private final IntervalTable stripIndex;
        private final RawDataConverter rowFilter;
        private final int bytesPerRow;
        private final int lastRowPadding;
        private final int imageDepth;
        private final int imageHeight;
        private final ColorPair palette;
        /**
         * Color written into rows skipped over unreadable data; white unless the transparency pair
         * replaces it.
         */
        private int transparentColor = Color.WHITE.getRGB();

        public Strip(TiffStripDecoder decoder, ByteOrderReader output, PlaneDecoder sink, PixelRect bounds)
        {
            this.imageDepth = bounds.getLeft();
            this.imageHeight = bounds.getRight();
            this.sink = sink;
            this.output = output;
            this.stripOffsets = decoder.getOptions().getStripOffsets();
            this.stripIndex = new IntervalTable(decoder.getHeight(), this.stripOffsets.length, decoder.getStride());
            int[][] map = TiffPixelConverterFactory.buildColorMap(decoder.getOptions());
            this.rowFilter = decoder.createConverter(decoder.getOptions(), map, bounds.copy());
            // imageWidth holds the bits per pixel, so the byte arithmetic below multiplies pixel
            // counts by it.
            this.imageWidth = decoder.getOptions().getBitsPerPixel();
            // Bytes per full image row, rounded up; e.g. 1 bit per pixel at width 10 gives 2.
            this.bytesPerRow = (this.imageWidth * decoder.getWidth() + 7) / 8;
            this.palette = decoder.transparency;
            // Index of a row's last byte, 1 in the same example; encode compares against it to
            // detect regions that reach the row's end.
            this.lastRowPadding = (this.imageWidth * decoder.getWidth() - 1) / 8;
            if (this.palette != null && this.palette.getForegroundColor() != 0)
            {
                this.transparentColor = this.palette.getBackgroundColor();
            }
        }
        private final int imageWidth;

        private int lastRow;
        private int lastDecodedRow;
        @Override
        public void encode(PixelRect bounds)
        {
            int width = bounds.getWidth();
            int x = bounds.getLeft();
            int height = bounds.getHeight();
            int y = bounds.getRight();
            int srcY = bounds.getTop();
            int srcEndY = bounds.getBottom();

            int length = width * height;
            if (maxPixels > 0 && length > maxPixels)
                throw new OutOfMemoryException();

            int offset = 0;
            int[] target = ArrayCopier.newArray(length);

            // When continuing from the same start row as the previous call, the converter first
            // flushes pixels it still holds into the start of target.
            if (lastRow == srcY) { int[] offsetRef = {offset}; this.rowFilter.flushPending(target, offsetRef); offset = offsetRef[0]; }

            if (offset < length)
            {
                // Byte range of each row to read, from the byte holding pixel x + offset to the
                // byte ending column getRight(); e.g. 8 bits per pixel, x 4 and getRight() 10 give
                // bytes 4 to 9, six per row.
                int stripOffset = (this.imageWidth * (x + offset)) / 8;
                int stripEndX = (this.imageWidth * y - 1) / 8;
                int stripLength = stripEndX - stripOffset + 1;
                int stripIndex = 0;

                if (srcY > 0)
                    stripIndex = this.stripIndex.findIndex(srcY);

                for (int i = srcY; offset < length && i < srcEndY; )
                {
                    // Steps to the next strip once the row reaches that strip's first row.
                    if (i == this.stripIndex.get(stripIndex + 1) && this.imageHeight == y)
                        stripIndex++;

                    // Rows below lastDecodedRow lie in a strip already replaced by fill color, so
                    // they are filled again and i jumps past the filled pixels.
                    if (i < lastDecodedRow)
                    {
                        { int[] offsetRef = {offset}; fillRows(target, srcY, width, offsetRef); offset = offsetRef[0]; };
                        i = srcY + (offset / width);
                        continue;
                    }

                    if (x == this.imageDepth)
                    {
                        this.rowFilter.seekToPixel(x, i);
                    }

                    // File position of the row: the strip offset read as unsigned 32 bits, plus
                    // whole rows into the strip, plus the starting byte within the row.
                    long rowOffset = (stripOffsets[stripIndex] & 0xFFFFFFFFL) + (i - this.stripIndex.get(stripIndex)) * this.bytesPerRow + stripOffset;
                    int rows = 1;

                    // Only a region covering whole rows, from byte 0 to the last byte, can read
                    // several contiguous rows in one request.
                    if (stripOffset == 0)
                    {
                        if (stripEndX == this.lastRowPadding)
                        {
                            // the region spans whole rows, so several rows can be read at once
                            int stripRowsLeft = this.stripIndex.get(stripIndex + 1) - i;
                            rows = MathUtil.min(stripRowsLeft, srcEndY - i);
                        }
                    }

                    // Pixel count target must reach once these rows are converted; reading
                    // continues until then.
                    long pixelsLeft = (i + rows - srcY) * width;

                    // Reads rows * stripLength bytes starting at rowOffset.
                    ChunkReader reader = new ChunkReader(output.getBaseStream(), rowOffset, rows * stripLength);
                    while (true)
                    {
                        ReadResult stripResult = reader.readNext();
                        if (stripResult.status != 0)
                        {
                            // With a transparency pair whose foreground is nonzero, a failed read
                            // fills the rest of the strip instead of throwing.
                            if (this.palette != null && this.palette.getForegroundColor() != 0)
                            {
                                // Marks every row up to the next strip's first row as filled, so
                                // later rows and later calls skip them.
                                lastDecodedRow = this.stripIndex.get(stripIndex + 1);
                                { int[] offsetRef = {offset}; fillRows(target, srcY, width, offsetRef); offset = offsetRef[0]; };
                                i += rows; // Skip rows containing corrupted data.
                                break;
                            }

                            throw new InvalidOperationException(StringFormatter.concat(new String[] {"TiffImageException: Failed to decode the image strip ", IntFormatter.format(stripIndex), ". Details: ", stripResult.message}));
                        }

                        // The converter advances offset by the pixels it produced from the bytes
                        // just read.
                        int[] offsetRef = {offset}; this.rowFilter.convert(stripResult.buffer, stripResult.bytesRead, target, offsetRef); offset = offsetRef[0];

                        if (offset < pixelsLeft)
                        {
                            continue;
                        }

                        i += rows;
                        break;
                    }
                }
            }

            // Remembered so the next call at the same start row flushes the converter's held
            // pixels first.
            lastRow = srcY;

            // Decode the buffer
            sink.decode(bounds.copy(), target,
                                bounds.getLocation().copy(), new PixelPoint(bounds.getRight(), bounds.getBottom()));
        }

        /**
         * Writes transparentColor from offset up to the end of row lastDecodedRow of the region,
         * or the end of target if that comes first; e.g. width 5, startY 2, lastDecodedRow 4 fills
         * up to index 10.
         */
        private void fillRows(int[] target, int startY, int width, int[] offset)
        {
            int length = width * (lastDecodedRow - startY);
            int fill = MathUtil.min(target.length - offset[0], length - offset[0]);
            for (int i = 0; i < fill; i++)
            {
                target[offset[0]++] = this.transparentColor;
            }
        }
    }
}
