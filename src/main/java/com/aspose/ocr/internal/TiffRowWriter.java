/*
 * Turns rows of packed int pixels into the byte layout of TIFF strips. createWriter reads the
 * options' bits per sample, photometric value and predictor, picks one ScanlineWriter subclass,
 * and builds a gray or bilevel palette when the image is not palettized. Callers then pass pixel
 * arrays to ScanlineWriter.write. It slices them into chunks that fit the row buffer and lets the
 * subclass's writeSamples pack each chunk at the shared bufferPos and bitPos. It hands filled
 * buffers to a StripWriter and calls beginStrip after each completed block of rows. The
 * differencing writers keep the previous sample as state and clear it when a row ends.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

/**
 * Base for TIFF encoders that emit pixel rows; its static createWriter is the factory for the
 * ScanlineWriter implementations nested here.
 */
public abstract class TiffRowWriter extends TiffEncoderBase
{
    protected TiffRowWriter(TiffOptions options, int sizeX, int sizeY)
    {
        super(options, sizeX, sizeY);
    }

    /**
     * Picks a writer by the length of the bits-per-sample array: one entry gives bilevel, 4-bit,
     * 8-bit or 16-bit writers, three gives RGB, four or more gives RGBA. Predictor 2 selects the
     * horizontal-differencing variants. Any combination that leaves writer null reaches the
     * exception at the end, e.g. a single 16-bit sample with predictor 2, or RGB with depths 5, 6,
     * 5.
     */
    protected static ScanlineWriter createWriter(TiffOptions options, int width, int height, int samplesPerPixel)
    {
        int predictor = options.getPredictor();
        ScanlineWriter writer = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bitsPerPixel = options.getBitsPerPixel();
        // Checked first because every branch below reads the array's length and entries.
        if (bitsPerSample == null) {
            throw new com.aspose.ocr.internal.ArgumentException("TiffImageException: The bits per sample are not specified");
        }

        int photometric = options.getPhotometric();
        if (bitsPerSample.length == 1) // Single color components
        {
            ColorPalette palette = options.getPalette();
            // Photometric 3 is the TIFF palette interpretation, so it cannot proceed without a
            // palette from the options.
            if (photometric == 3 && palette == null) {
                throw new com.aspose.ocr.internal.ArgumentException("TiffImageException: The palette is not defined for palettized tiff image.");
            }

            // For any other photometric value the palette is built from the bit depth, replacing
            // whatever the options returned; depths outside the switch keep the options' palette
            // and then get no writer below.
            if (photometric != 3) // No palette specified
            {
                switch (bitsPerSample[0]) {
                    case 1:
                        // Bilevel
                        if (photometric == 1)
                        {
                            // Photometric 1 (black is zero) maps index 0 to black and 1 to white;
                            // every other value, including 0, reverses the order.
                            palette = new IndexedPalette(new int[] { Color.BLACK.getRGB(), Color.WHITE.getRGB() });
                        }
                        else
                        {
                            palette = new IndexedPalette(new int[] { Color.WHITE.getRGB(), Color.BLACK.getRGB() });
                        }
                        break;

                    case 4:
                        // The flag tells the factory whether photometric is 0, the white-is-zero
                        // interpretation.
                        palette = PaletteFactory.createGray16(photometric == 0);
                        break;

                    case 8:
                    case 16:
                        // 16-bit gray also gets the 256-entry table, read later through valueAt by
                        // PaletteWriter16.
                        palette = PaletteFactory.createGray256(photometric == 0);
                        break;
                }
            }

            // Handle predictor 2 palettized images
            if (predictor == 2)
            {
                // The mask compares only the low 16 bits; with predictor 2 only 8-bit single
                // samples get a writer, so any other depth ends in the exception.
                if ((bitsPerSample[0] & 0xFFFF) == 8)
                {
                    // Passes no samplesPerPixel, so each buffered block is exactly one row.
                    writer = new DeltaPaletteWriter8(width, height, palette);
                }
            }
            else
            {
                switch (bitsPerSample[0])
                {
                    case 1:
                        writer = new BilevelWriter(width, height, samplesPerPixel, palette);
                        break;
                    case 4:
                        writer = new Nibble4Writer(width, height, samplesPerPixel, palette);
                        break;
                    case 8:
                        writer = new Palette8Writer(width, height, samplesPerPixel, palette);
                        break;
                    case 16:
                        // Palettized 16-bit images use IndexedWriter16 and gray ones
                        // PaletteWriter16; both write two bytes per sample.
                        if (photometric == 3)
                        {
                            writer = new IndexedWriter16(width, height, samplesPerPixel, palette);
                        }
                        else
                        {
                            writer = new PaletteWriter16(width, height, samplesPerPixel, palette);
                        }
                        break;
                }
            }
        }
        else if (bitsPerSample.length == 3) // RGB
        {
            // Only 8-8-8 RGB is handled; other three-sample layouts fall through with writer null.
            if ((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8)
            {
                if (predictor == 2)
                {
                    writer = new RgbWriter(width, height);
                }
                else
                {
                    writer = new Rgb24Writer(width, height, samplesPerPixel);
                }
            }
        }
        else if (bitsPerSample.length >= 4) // RGBA
        {
            boolean is8Bit = true;
            // Every entry, including alpha and any samples beyond the fourth, must be 8 bits for a
            // writer to be chosen.
            for (int bits : bitsPerSample)
            {
                if ((bits & 0xFFFF) != 8)
                {
                    is8Bit = false;
                    break;
                }
            }

            if (is8Bit)
            {
                if (predictor == 2)
                {
                    // bitsPerPixel goes into the bitsPerSample parameter of PredictorWriter, and
                    // the array length sets how far bufferPos advances per pixel.
                    writer = new Rgba32Writer(width, height, bitsPerPixel, bitsPerSample.length);
                }
                else
                {
                    // Same arguments as the predictor case plus samplesPerPixel, which sets how
                    // many rows one buffer holds.
                    writer = new RgbaWriter(width, height, samplesPerPixel, bitsPerSample.length, bitsPerPixel);
                }
            }
        }

        if (writer == null) {
            // The message lists each declared depth, separated by commas, before the closing "
            // count.".
            String message = "TiffImageException: Unsupported bits per sample ";
            for (int i = 0; i < bitsPerSample.length; i++) {
                message = StringFormatter.concat(message, ObjectUtils.format(bitsPerSample[i]));
                if (i < bitsPerSample.length - 1) {
                    message = StringFormatter.concat(message, ", ");
                }
            }

            message = StringFormatter.concat(message, " count.");
            throw new InvalidOperationException(message);
        }

        return writer;
    }

    /**
     * Writes each sample's palette value as a 16-bit unsigned value by converting it to a two-byte
     * array and copying both bytes to bufferPos.
     */
    static class IndexedWriter16 extends ScanlineWriter
    {
        private final ColorPalette palette;

        public IndexedWriter16(int width, int height, int samplesPerPixel, ColorPalette palette)
        {
            super(width, height, samplesPerPixel, 16);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                ArrayCopyHelper.copy(
                    ArrayWrapper.wrap(ByteConverter.uint16ToBytes(palette.valueAt(rawSamples[offset++]) & 0xFFFF)),
                    0, ArrayWrapper.wrap(buffer), bufferPos, 2); bufferPos += 2;
            }
        }
    }

    /**
     * Same output size as IndexedWriter16, but writes the masked palette value straight into the
     * buffer through ByteOrderUtils.writeUInt16.
     */
    static class PaletteWriter16 extends ScanlineWriter
    {
        private final ColorPalette palette;

        public PaletteWriter16(int width, int height, int samplesPerPixel, ColorPalette palette)
        {
            super(width, height, samplesPerPixel, 16);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                int sample = palette.valueAt(rawSamples[offset++]) & 0xFFFF;
                ByteOrderUtils.writeUInt16(sample, buffer, bufferPos); bufferPos += 2;
            }
        }
    }

    /**
     * Predictor-2 writer for single 8-bit samples: each byte is the palette value minus the
     * previous one, modulo 256, so a row 10, 12, 9 is stored as 10, 2, 253.
     */
    static class DeltaPaletteWriter8 extends ScanlineWriter
    {
        private final ColorPalette palette;
        /**
         * Zero at the start of each row, so the row's first byte is stored unchanged.
         */
        private byte previous;

        public DeltaPaletteWriter8(int width, int height, ColorPalette palette)
        {
            super(width, height, 1, 8);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                // Keeps the palette value's low 8 bits; the subtraction below treats both bytes as
                // unsigned.
                byte sample = (byte)palette.valueAt(rawSamples[offset++]);
                buffer[bufferPos++] = (byte)((sample & 0xFF) - (previous & 0xFF));
                previous = sample;
            }

            // Reset line
            if ((samplesLeft - count) == 0)
            {
                // write() lowers samplesLeft only after writeSamples returns, so samplesLeft minus
                // this chunk being zero means the chunk ended the row.
                previous = 0;
            }
        }
    }

    /**
     * One byte per sample: the palette value truncated to its low 8 bits.
     */
    static class Palette8Writer extends ScanlineWriter
    {
        private final ColorPalette palette;

        public Palette8Writer(int width, int height, int samplesPerPixel, ColorPalette palette)
        {
            super(width, height, samplesPerPixel, 8);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                byte sample = (byte)palette.valueAt(rawSamples[offset++]);
                buffer[bufferPos++] = sample;
            }
        }
    }

    /**
     * Packs two 4-bit palette values per byte, high nibble first, continuing a byte that an
     * earlier chunk left half full.
     */
    static class Nibble4Writer extends ScanlineWriter
    {
        private final ColorPalette palette;

        public Nibble4Writer(int width, int height, int samplesPerPixel, ColorPalette palette)
        {
            super(width, height, samplesPerPixel, 4);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override protected void writeSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // How many samples still fit in the current byte: bitPos 7 gives 2, bitPos 3 gives
                // 1, capped by the samples remaining.
                int samplesPerBuffer = MathUtil.min((bitPos + 1) / 4, count);

                byte bits = buffer[bufferPos];
                for (int i = 0; i < samplesPerBuffer; i++)
                {
                    int sample = palette.valueAt(samples[offset++]);
                    // position is 4 for the high nibble and 0 for the low one; the nibble is
                    // cleared before the new value is ORed in, so old bits from a reused buffer do
                    // not survive.
                    int position = bitPos - 3;
                    bits = (byte)((bits & 0xFF) & (byte)(~(15 << position) & 0xFF) | (byte)(sample << position) & 0xFF);
                    bitPos -= 4;
                }

                // Written back even when only half full, so the next chunk can continue the same
                // byte.
                buffer[bufferPos] = bits;
                count -= samplesPerBuffer;

                // The writer moves to the next byte only after both nibbles are filled; otherwise
                // the byte stays at bufferPos with bitPos 3.
                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }
        }
    }

    /**
     * Packs one bit per sample, most significant bit first; a palette value of exactly 1 sets the
     * bit and any other value clears it.
     */
    static class BilevelWriter extends ScanlineWriter
    {
        private final ColorPalette palette;

        public BilevelWriter(int width, int height, int samplesPerPixel, ColorPalette palette)
        {
            super(width, height, samplesPerPixel, 1);

            if (palette == null)
                throw new com.aspose.ocr.internal.ArgumentNullException("palette");

            this.palette = palette;
        }

        @Override
        protected void writeSamples(int[] samples, int offset, int count)
        {
            while (count > 0)
            {
                // Bits left in the current byte, e.g. 8 at bitPos 7, capped by the samples
                // remaining.
                int samplesPerBuffer = MathUtil.min(bitPos + 1, count);

                byte bits = buffer[bufferPos];
                for (int i = 0; i < samplesPerBuffer; i++)
                {
                    int sample = palette.valueAt(samples[offset++]);
                    // Mask for the current bit: 0x80 at bitPos 7, 0x01 at bitPos 0.
                    byte position = (byte)(1 << bitPos);
                    if (sample == 1)
                    {
                        bits = (byte)((bits & 0xFF) | (position & 0xFF));
                    }
                    else
                    {
                        bits = (byte)((bits & 0xFF) & (byte)(~(position & 0xFF) & 0xFF));
                    }

                    bitPos--;
                }

                // A partly filled byte is stored back so later chunks, or the padding step in
                // write(), can finish it.
                buffer[bufferPos] = bits;
                count -= samplesPerBuffer;

                if (bitPos < 0)
                {
                    bitPos = 7;
                    bufferPos++;
                }
            }
        }
    }

    /**
     * Predictor-2 RGBA writer: unpacks each int as alpha, red, green, blue from high to low byte
     * and stores each channel's difference from the previous pixel, modulo 256, in R, G, B, A
     * order.
     */
    static class Rgba32Writer extends PredictorWriter
    {
        private final int sampleCount;

        public Rgba32Writer(int width, int height, int bitsPerSample, int sampleCount)
        {
            super(width, height, bitsPerSample);

            this.sampleCount = sampleCount;
        }

        @Override
        protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                int sample = rawSamples[offset++];
                // The shift keeps the sign bits, but the byte cast keeps only the low 8 bits of
                // the result, which are the top byte of the packed int.
                byte a = (byte)(sample >> 24);
                byte r = (byte)((sample >> 16) & 0xFF);
                byte g = (byte)((sample >> 8) & 0xFF);
                byte b = (byte)(sample & 0xFF);

                buffer[bufferPos] = (byte)((r & 0xFF) - (prevRed & 0xFF));
                buffer[bufferPos + 1] = (byte)((g & 0xFF) - (prevGreen & 0xFF));
                buffer[bufferPos + 2] = (byte)((b & 0xFF) - (prevBlue & 0xFF));
                buffer[bufferPos + 3] = (byte)((a & 0xFF) - (prevAlpha & 0xFF));

                // bufferPos advances by the sample count rather than 4, so samples beyond the
                // fourth take up space but are not written here.
                bufferPos += this.sampleCount; prevAlpha = a; prevRed = r; prevGreen = g; prevBlue = b;
            }

            // Runs after the loop so a chunk that finishes the row clears the previous values for
            // the next row.
            resetPredictor(count);
        }
    }

    /**
     * Predictor-2 writer for 24-bit RGB; the top byte of each packed int is ignored and each
     * channel stores its difference from the previous pixel, modulo 256.
     */
    static class RgbWriter extends PredictorWriter
    {
        public RgbWriter(int width, int height)
        {
            super(width, height, 24);
        }

        @Override protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                int sample = rawSamples[offset++];
                byte r = (byte)((sample >> 16) & 0xFF);
                byte g = (byte)((sample >> 8) & 0xFF);
                byte b = (byte)(sample & 0xFF);

                // Difference in samples
                buffer[bufferPos] = (byte)((r & 0xFF) - (prevRed & 0xFF));
                buffer[bufferPos + 1] = (byte)((g & 0xFF) - (prevGreen & 0xFF));
                buffer[bufferPos + 2] = (byte)((b & 0xFF) - (prevBlue & 0xFF));

                bufferPos += 3; prevRed = r; prevGreen = g; prevBlue = b;
            }

            resetPredictor(count);
        }
    }

    /**
     * Base for the differencing writers: fixes samplesPerPixel at 1, so each block is one row, and
     * holds the previous pixel's channels, which start at zero.
     */
    abstract static class PredictorWriter extends ScanlineWriter
    {
        protected PredictorWriter(int width, int height, int bitsPerSample)
        {
            super(width, height, 1, bitsPerSample);

            // Sets the row length in pixels, one sample per pixel.
            samplesLeft = width;
        }

        protected byte prevRed, prevGreen, prevBlue, prevAlpha;

        // Clears the previous samples once the row is complete.
        protected void resetPredictor(int count)
        {
            if ((samplesLeft - count) == 0)
                prevAlpha = prevRed = prevGreen = prevBlue = 0;
        }
    }

    /**
     * Stores each packed int as R, G, B, A bytes without differencing, advancing bufferPos by
     * extraSamples per pixel.
     */
    static class RgbaWriter extends ScanlineWriter
    {
        private final int extraSamples;

        public RgbaWriter(int width, int height, int samplesPerPixel, int extraSamples, int bitsPerSample)
        {
            super(width, height, samplesPerPixel, bitsPerSample);

            this.extraSamples = extraSamples;
        }

        @Override
        protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                int sample = rawSamples[offset++];
                byte a = (byte)(sample >> 24);
                byte r = (byte)((sample >> 16) & 0xFF);
                byte g = (byte)((sample >> 8) & 0xFF);
                byte b = (byte)(sample & 0xFF);

                buffer[bufferPos] = r;
                buffer[bufferPos + 1] = g;
                buffer[bufferPos + 2] = b;
                buffer[bufferPos + 3] = a;
                bufferPos += this.extraSamples;
            }
        }
    }

    /**
     * Stores the red, green and blue bytes of each packed int, dropping the top byte.
     */
    static class Rgb24Writer extends ScanlineWriter
    {
        public Rgb24Writer(int width, int height, int samplesPerPixel)
        {
            super(width, height, samplesPerPixel, 24);
        }

        @Override
        protected void writeSamples(int[] rawSamples, int offset, int count)
        {
            for (int i = 0; i < count; i++)
            {
                int sample = rawSamples[offset++];

                byte r = (byte)((sample >> 16) & 0xFF);
                byte g = (byte)((sample >> 8) & 0xFF);
                byte b = (byte)(sample & 0xFF);

                buffer[bufferPos++] = r;
                buffer[bufferPos++] = g;
                buffer[bufferPos++] = b;
            }
        }
    }

    /**
     * Owns the row buffer and the write position shared with subclasses: bufferPos is the byte
     * being filled and bitPos the highest free bit in it, 7 meaning the byte is untouched.
     * Subclasses only pack samples; write() picks chunk sizes and decides when to flush.
     */
    public abstract static class ScanlineWriter
    {
        protected final int width;
        private int height;
        private final int bitsPerSample;

        /**
         * Samples still expected before the current block of rows is complete.
         */
        protected int samplesLeft;
        private int samplesPerPixel;

        protected final byte[] buffer;
        protected int bufferPos;
        protected int bitPos = 7;

        protected ScanlineWriter(int width, int height, int samplesPerPixel, int bitsPerSample)
        {
            this.bitsPerSample = bitsPerSample;
            this.width = width;

            this.samplesPerPixel = samplesPerPixel;
            this.height = height;

            // When a row does not end on a byte boundary, samplesPerPixel is forced to 1 so each
            // block is a single padded row; e.g. width 10 at 1 bit is 10 bits, giving one row in a
            // 2-byte buffer.
            final boolean isPlanar = ((width * bitsPerSample) % 8) != 0;
            if (isPlanar)
                this.samplesPerPixel = 1;

            samplesLeft = width * this.samplesPerPixel;

            // Room for samplesPerPixel rows, each rounded up to whole bytes.
            buffer = ByteArrayFactory.newArray((((width * bitsPerSample) + 7) / 8) * this.samplesPerPixel);
            // Zero only when the buffer cannot hold a single sample, such as with width 0.
            int samplesAllowedToWrite = buffer.length * 8 / bitsPerSample;

            if (samplesAllowedToWrite == 0)
            {
                throw new InvalidOperationException("TiffImageException: The buffer allocated is too small. Cannot continue execution.");
            }
        }

        // Writes samples to the stream.
        public void write(int[] rawSamples, StripWriter output)
        {
            // Consumes rawSamples from the start, however many rows they span, in chunks that fit
            // both the free buffer space and the current block.
            int offset = 0;
            int count = rawSamples.length;

            int limit = buffer.length;
            int samplesCount = chunkSize(count - offset);

            // Write data
            while (samplesCount > 0)
            {
                writeSamples(rawSamples, offset, samplesCount);
                offset += samplesCount;
                // Lowered only after writeSamples returns, which the row-end checks in the
                // subclasses rely on.
                this.samplesLeft -= samplesCount;

                // Free capacity in samples, excluding the used bits of a partly filled byte; e.g.
                // a 2-byte buffer at bufferPos 1 and bitPos 4 with 1-bit samples gives (8 - 3) / 1
                // = 5.
                int samplesAllowedToWrite = ((limit - bufferPos) * 8 - (7 - bitPos)) / this.bitsPerSample;
                if (this.samplesLeft == 0 || samplesAllowedToWrite == 0)
                {
                    // The partly filled last byte of a finished block is included, so its padding
                    // bits go out with it.
                    if (this.samplesLeft == 0 && bitPos != 7)
                    {
                        bufferPos++;
                    }

                    // Sends bufferPos bytes; when the buffer is merely full, a half-filled byte is
                    // left out here and carried over below.
                    output.write(buffer, bufferPos);

                    if (this.samplesLeft == 0) // this strip has ended
                    {
                        // The final block holds fewer rows than samplesPerPixel when fewer rows of
                        // height remain.
                        int rowsPerStrip = MathUtil.min(height, this.samplesPerPixel);
                        output.beginStrip(rowsPerStrip);

                        this.height -= rowsPerStrip;
                        // Sizes the next block from the remaining rows; after the last row this is
                        // zero, so chunkSize returns zero and further input is ignored.
                        this.samplesLeft = this.width * MathUtil.min(this.height, this.samplesPerPixel);
                        this.bitPos = 7;
                    }
                    else if (bufferPos > 0 && bufferPos < limit && bitPos < 7) // pixel is half-filled
                    {
                        // put remaining bits to the beginning
                        this.buffer[0] = this.buffer[bufferPos];
                    }

                    // With bufferPos back at 0, the byte carried into buffer[0] is the one the
                    // next chunk continues.
                    bufferPos = 0;
                }

                samplesCount = chunkSize(count - offset);
            }
        }

        /**
         * Packs count samples from offset into buffer at bufferPos and bitPos; write() has already
         * checked that they fit.
         */
        protected abstract void writeSamples(int[] rawSamples, int offset, int count);

        private int chunkSize(int count)
        {
            // Capped by free space, remaining input and the rest of the block, so one chunk never
            // crosses a block boundary.
            int maxSamplesWritten = ((this.buffer.length - bufferPos) * 8 - (7 - bitPos)) / this.bitsPerSample;
            return MathUtil.min(MathUtil.min(count, maxSamplesWritten), samplesLeft);
        }
    }
}
