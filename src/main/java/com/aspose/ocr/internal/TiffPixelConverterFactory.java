/*
 * Turns raw, uncompressed TIFF strip bytes into 32-bit ARGB pixels. The factory first checks the
 * options, then picks a converter from the photometric value, the bits per sample, the
 * extra-sample kind and the predictor. For grayscale and palette images, buildColorMap supplies
 * the lookup table that createConverter hands on. Every converter extends ScanlineConverter. It
 * tracks an absolute bit position across convert calls, skips input outside the requested area,
 * and keeps any incomplete pixel as pending data; for each run of pixels it calls the subclass's
 * convertRow. Predictor variants keep running sums: resetState zeroes them at each row start, and
 * applyPredictor advances them over pixels that produce no output. Channels that are not 8 bits
 * wide are unpacked and scaled to 8 bits by a bit reader.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

/**
 * Creates raw data converters.
 */
public abstract class TiffPixelConverterFactory {
    /**
     * Kept only for getOptions; createConverter takes its own options argument and uses only width
     * and height from this object.
     */
    private final TiffOptions options;
    private final int channelCount;
    private final int width;
    private final int height;


    /**
     * Rejects null options, an undefined bit depth and non-contiguous sample layout. Width and
     * height are stored without checks and become the image size of every converter this factory
     * creates.
     */
    protected TiffPixelConverterFactory(TiffOptions options, int width, int height) {
        if (options == null)
            throw new ArgumentNullException("options");
        if (options.getBitsPerPixel() == 0)
            throw new IllegalArgumentException("The bits per sample are not defined.");
        // Value 1 means each pixel's channels sit side by side in one buffer, which is the only
        // layout the converters below can read.
        if (options.getPlanarConfiguration() != 1)
            throw new IllegalArgumentException("Only contiguous planar configuration is supported at the moment.");
        // channelCount is the number of bits-per-sample entries, one per channel.
        channelCount = options.getBitsPerSample().length;
        this.options = options;
        this.width = width;
        this.height = height;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TiffOptions getOptions() {
        return options;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Despite its name, this returns the rows-per-strip value that computeStride derives from the
     * options, not a byte count.
     */
    public int getStride() {
        return computeStride(options);
    }


    /**
     * Reads the image length and rows per strip as unsigned 32-bit values. A missing (zero) or
     * oversized rows-per-strip value means the whole image is one strip.
     */
    public static int computeStride(TiffOptions options) {
        int height = (int)(options.getImageLength() & 0xffffffffL);
        long rowsPerStripVal = options.getRowsPerStrip();
        int rowsPerStrip;
        // An unsigned value above Integer.MAX_VALUE would turn negative if cast straight to int,
        // so it is clamped first.
        if ((rowsPerStripVal & 0xffffffffL) > Integer.MAX_VALUE)
            rowsPerStrip = Integer.MAX_VALUE;
        else
            rowsPerStrip = (int)(rowsPerStripVal & 0xffffffffL);

        // Example: image length 100 with rows per strip 0xFFFFFFFF is first clamped to
        // Integer.MAX_VALUE, then exceeds 100, so the result is 100. Rows per strip 16 gives 16.
        if (rowsPerStrip == 0 || rowsPerStrip > height)
            rowsPerStrip = height;
        return rowsPerStrip;
    }


    /**
     * Builds a lookup table to convert image values to sRGB.
     *
     * @return The number of elements in each row depends on the image and may be [1, 2^bitsPerSample]
     */
    public static int[][] buildColorMap(TiffOptions options) {
        // Stays null for every photometric value except 0, 1 and 3. The RGB, CMYK and Lab
        // converters never read the table.
        int[][] colorMap = null;
        // Values 0 and 1 both build a gray ramp; buildGrayscaleMap runs it from white to black for
        // 0 and from black to white for 1.
        switch (options.getPhotometric()) {
            case 0:
            case 1:
                colorMap = buildGrayscaleMap(options);
                break;

            case 3:
                colorMap = buildPaletteMap(options);
                break;
        }
        return colorMap;
    }

    /**
     * @param lut Can be null (i.e. for CMYK and CIE L*a*b*), otherwise a single row
     *            LUT or one row per possible byte (or 16-bit word) value.
     */
    public RawDataConverter createConverter(TiffOptions options, int[][] lut, PixelRect area) {
        // A case that matches no supported layout leaves the converter null, and the check below
        // turns that into an exception.
        RawDataConverter converter = null;
        switch (options.getPhotometric()) {
            case 0:
            case 1:
            case 3:
                // Grayscale and palette images share one path. Only the table contents differ, and
                // those come from buildColorMap.
                converter = createPaletteConverter(options, lut, area.copy());
                break;

            case 2:
                converter = createRgbConverter(options, area.copy());
                break;

            case 5:
                // CMYK with ink names set is left unsupported and ends in the exception below.
                if (options.getInkNames() == null)
                    converter = createCmykConverter(options, area.copy());
                break;

            case 8:
                converter = createLabConverter(options, area.copy());
                break;
        }
        // Also reached when a sub-factory finds no match, for example RGB with fewer than three
        // bits-per-sample entries, or CMYK with alpha whose channels are not all 8 bits.
        if (converter == null)
            throw new InvalidOperationException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");
        return converter;
    }


    /**
     * Reverses the bit/sample order.
     *
     * @param data   the source buffer
     * @param offset the offset in the buffer
     * @param count  the number of bytes to swap
     */
    public static void reverseBits(byte[] data, int offset, int count) {
        // Replaces each byte in place with the BitReversal.table entry at its unsigned value. A
        // count of zero or less changes nothing.
        while (count-- > 0) {
            data[offset] = BitReversal.table[data[offset] & 0xff];
            offset++;
        }
    }


    /**
     * Builds a palette lookup table to convert image values to sRGB.
     *
     * @return An array of RGB values.
     */
    public static int[][] buildPaletteMap(TiffOptions options) {
        // The table has one row per possible source byte (or per 16-bit word at depth 16), holding
        // the colours of every pixel packed in it. A single row indexed by sample value is built
        // instead where that expansion is not possible.
        int bits = options.getBitsPerPixel();
        // For depths that do not divide 8, such as 3, this is still 8/3 = 2, but those depths skip
        // the expanded table below.
        int pixelsPerByte = 8 / bits;
        int pixelsCount = 256;
        int totalBits = 8;
        if (bits == 16) {
            pixelsPerByte = 1;
            // At 16 bits every sample is a whole word, so the table has 65536 rows of one colour
            // each, indexed by the word value.
            pixelsCount = 65536;
            totalBits = 16;
        }

        // One palette entry per possible sample value, e.g. 16 entries for 4-bit samples.
        int lutValues = (int)MathUtil.pow(2, bits);

        ColorPalette colorPalette = options.getPalette();
        if (colorPalette == null)
            throw new InvalidOperationException("The color map is not defined in the palettized image.");
        // A palette of any other size would leave indexes without a colour, or ignore entries.
        if (colorPalette.getCount() != lutValues)
            throw new InvalidOperationException("Color map entries must contain 2**(bits per sample) values.");

        int[] rgb = colorPalette.getValues();
        boolean supportedDepth = bits == 1 || bits == 2 || bits == 4 || bits == 8 || bits == 16;

        // Predictor 2 (horizontal differencing) needs the plain single-row palette.
        int[][] map;
        // With predictor 2 the converter adds each difference to a running index, so it needs a
        // direct index-to-colour row, not colours pre-split per byte.
        if (options.getPredictor() != 2 && supportedDepth) {
            map = new int[pixelsCount][];
            // Selects one sample, e.g. 0xF for 4-bit samples.
            int mask = (1 << bits) - 1;
            for (int i = 0; i < pixelsCount; i++) {
                map[i] = new int[pixelsPerByte];
                for (int j = 0; j < pixelsPerByte; j++) {
                    // Takes the j-th sample from the top of byte i. With 4 bits, byte 0xA3 gives
                    // row [rgb[0xA], rgb[0x3]]. At 16 bits the shift is zero and the mask is
                    // 0xFFFF, so row i holds rgb[i].
                    map[i][j] = rgb[i >> totalBits - (j + 1) * bits & mask];
                }
            }
        }
        else {
            // The single row holds exactly 2^bits colours; the palette size check above guarantees
            // the copy loop stays in range.
            map = new int[1][];
            map[0] = new int[lutValues];
            // Fill lutValues only.
            for (int i = 0; i < lutValues; i++)
                map[0][i] = rgb[i];
        }
        return map;
    }

    /**
     * Builds a lookup table to convert image values to a printable bitmap.
     */
    private static int[][] buildGrayscaleMap(TiffOptions options) {
        // Builds an opaque gray ramp of 2^bits entries, then lays it out like buildPaletteMap.
        // Example with 2 bits: the step is -255/3 = -85, so photometric 0 gives grays 255, 170,
        // 85, 0 and photometric 1 gives 0, 85, 170, 255.
        int bits = options.getBitsPerPixel();
        int lutValues = (int)MathUtil.pow(2, bits);
        int pixelsPerByte = 8 / bits;
        double multFactor = 1;
        int arrayAlloc = 256;
        int totalBits = 8;
        int bound = 255;
        // At 16 bits the ramp runs in 16-bit units, and multFactor 257 brings each value back to 8
        // bits. Photometric 0 then starts at 65536 and steps by -1, so entry 65535 gives
        // round(1/257) = 0.
        if (bits == 16) {
            multFactor = 257;
            pixelsPerByte = 1;
            arrayAlloc = 65536;
            totalBits = 16;
            bound = 65536;
        }

        int[] lut = new int[lutValues];
        // The step between neighbouring entries; negative, so by default the ramp descends from
        // bound.
        double multiplier = -(255 * multFactor) / (lutValues - 1);

        // Photometric 1 means zero is black, so the ramp starts at 0 and rises instead.
        if (options.getPhotometric() == 1) {
            bound = 0;
            multiplier *= -1;
        }
        double value = bound;
        for (int i = 0; i < lutValues; i++) {
            // Divides out multFactor to get an 8-bit gray and rounds by adding 0.5.
            int v = (int)(value / multFactor + 0.5);
            // Packs the gray into all three colour channels with alpha 0xFF.
            lut[i] = (int)((255 << 24) | v << 16 | v << 8 | v);
            value += multiplier;
        }

        boolean supportedDepth = bits == 1 || bits == 2 || bits == 4 || bits == 8 || bits == 16;
        int[][] map;
        // Same expansion as buildPaletteMap: one row per byte value, each holding the gray of
        // every sample packed in that byte.
        if (options.getPredictor() != 2 && supportedDepth) {
            map = new int[arrayAlloc][];

            int mask = (1 << bits) - 1;
            for (int i = 0; i < arrayAlloc; i++) {
                map[i] = new int[pixelsPerByte];
                for (int j = 0; j < pixelsPerByte; j++) {
                    map[i][j] = lut[i >> totalBits - (j + 1) * bits & mask];
                }
            }
        }
        else {
            map = new int[1][];
            // The single row is the ramp itself, indexed directly by sample value.
            map[0] = lut;
        }
        return map;
    }




    /**
     * Checks LUT and creates a palette converter depending on BitsPerSample and number of channels.
     *
     * @param lut The converted LUT.
     */
    private RawDataConverter createPaletteConverter(TiffOptions options, int[][] lut, PixelRect area) {
        // A table is required here. buildColorMap only returns null for photometric values that do
        // not reach this method.
        if (lut == null)
            throw new ArgumentNullException("lut");
        RawDataConverter converter = null;
        // At depth 16, predictor 2 reads the single-row table, whose only row maps a word to its
        // colour. Otherwise the expanded table is read, whose row for each word holds one colour.
        if (options.getBitsPerPixel() == 16) {
            if (options.getPredictor() == 2)
                converter = new PalettedSixteenBitConverter(options.getBitsPerPixel(), width, height, lut[0], area.copy());
            else 
                converter = new IndexedSixteenBitLutConverter(options.getBitsPerPixel(), width, height, lut, area.copy());
        }
        else if (options.getBitsPerPixel() == 1 || options.getBitsPerPixel() == 2 || options.getBitsPerPixel() == 4 || options.getBitsPerPixel() == 8) {
            if (options.getPredictor() == 2){
                converter = new PackedPaletteConverter(options.getBitsPerPixel(), width, height, lut[0], area.copy());
            }
            else { 
                converter = new PackedLutConverter(options.getBitsPerPixel(), width, height, lut, area.copy());
            }
        }
        else {
            // Any other depth, e.g. 12 bits, is read through a bit reader. A scale of 1 keeps the
            // raw sample value as the table index.
            int[] bitsPerSample = options.getBitsPerSample();
            if (bitsPerSample.length != 1)
                throw new InvalidOperationException(StringFormatter.format(new Object[] { "The grayscale color converter supports only " +
                        "single channel. Found ", bitsPerSample.length, " channels instead." }));
            converter = new GrayscaleChannelConverter(options.getBitsPerPixel(), width, height, lut[0], area.copy(),
                    createBitReader(options, bitsPerSample, new double[] { 1 }));
        }
        return converter;
    }

    /**
     * Extra-sample value 1 selects converters that divide colour by alpha; value 2 selects
     * converters that copy alpha unchanged. Any other case with at least three channels is opaque
     * RGB, and fewer than three channels returns null.
     */
    private RawDataConverter createRgbConverter(TiffOptions options, PixelRect area) {
        RawDataConverter converter = null;
        int[] bitsPerSample = options.getBitsPerSample();
        int bits = options.getBitsPerPixel();

        if (options.getExtraSamples() == 1 && bitsPerSample.length >= 4) {
            // The byte-per-channel fast path needs 8-bit samples in the first four channels and a
            // whole number of bytes per pixel. Extra channels beyond those are stepped over by
            // bytesPerPixel. Every other layout goes through a scaling bit reader.
            if ((bits >= 32) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8) {
                if (options.getPredictor() == 2)
                    converter = new RgbaPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else
                    converter = new RgbaConverter(options.getBitsPerPixel(), width, height, area.copy());
            }
            else
                converter = new CustomRgbaConverter(bits, width, height, area.copy(), createBitReader(options, bitsPerSample, computeChannelScales(bitsPerSample)));
        }
        else if (bitsPerSample.length >= 4 && options.getExtraSamples() == 2) {
            // Same depth test as the first branch, for alpha that is stored unassociated.
            if ((bits >= 32) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8) {
                if (options.getPredictor() == 2)
                    converter = new ArgbPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else
                    converter = new ArgbConverter(options.getBitsPerPixel(), width, height, area.copy());
            }
            else
                converter = new CustomArgbConverter(options.getBitsPerPixel(), width, height, area.copy(), createBitReader(options, bitsPerSample, computeChannelScales(bitsPerSample)));
        }
        else if (bitsPerSample.length >= 3) {
            // Also reached with extra samples 1 but only three channels, or with a fourth channel
            // that is not marked as alpha. The fast path then steps over any fourth byte.
            if ((bits >= 24) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
                if (options.getPredictor() == 2)
                    converter = new RgbPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else
                    converter = new RgbConverter(options.getBitsPerPixel(), width, height, area.copy());
            }
            else
                converter = new CustomRgbConverter(options.getBitsPerPixel(), width, height, area.copy(), createBitReader(options, bitsPerSample, computeChannelScales(bitsPerSample)));
        }
        return converter;
    }

    /**
     * Returns null when alpha is present but the channels are not all 8 bits, or when the
     * extra-sample count matches neither branch.
     */
    private RawDataConverter createCmykConverter(TiffOptions options, PixelRect area) {
        RawDataConverter converter = null;
        int[] bitsPerSample = options.getBitsPerSample();
        if (options.getExtraSamples() == 1 && ArrayWrapper.wrap(bitsPerSample).getLength() >= 4) {
            int bits = options.getBitsPerPixel();
            if ((bits >= 32) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8) {
                if (options.getPredictor() == 2)
                    converter = new CmykAlphaPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else
                    converter = new CmykAlphaConverter(options.getBitsPerPixel(), width, height, area.copy());
            }
        }
        else if (bitsPerSample.length >= 4 && options.getExtraSamples() == 0) {
            int bits = options.getBitsPerPixel();
            if ((bits >= 32) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8) {
                // Without a predictor, 8-bit CMYK goes through an ICC colour transform. With a
                // predictor, it uses the simple arithmetic formula on the reconstructed values.
                if (options.getPredictor() == 2)
                    converter = new CmykPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else 
                    converter = new IccTransformConverter(options.getBitsPerPixel(), width, height, area.copy(),
                            options.getIccProfile());
            }
            else
                converter = new CustomCmykConverter(options.getBitsPerPixel(), width, height, area.copy(), createBitReader(options, bitsPerSample, computeChannelScales(bitsPerSample)));
        }
        return converter;
    }

    /**
     * Lab needs at least three channels and no extra samples, otherwise this returns null.
     */
    private RawDataConverter createLabConverter(TiffOptions options, PixelRect area) {
        RawDataConverter converter = null;
        int[] bitsPerSample = options.getBitsPerSample();
        if (bitsPerSample.length >= 3 && options.getExtraSamples() == 0) {
            int bits = options.getBitsPerPixel();
            // The 8-bit fast path reads L, a, b as bytes. Other depths are unpacked and scaled to
            // 8 bits per channel first.
            if ((bits >= 24) && (bits % 8) == 0 && (bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 && (bitsPerSample[2] & 0xFFFF) == 8) {
                if (options.getPredictor() == 2)
                    converter = new CieLabPredictorConverter(options.getBitsPerPixel(), width, height, area.copy());
                else
                    converter = new CieLabConverter(options.getBitsPerPixel(), width, height, area.copy());
            }
            else {
                converter = new CieLabIndirectConverter(options.getBitsPerPixel(), width, height, area.copy(),
                        createBitReader(options, bitsPerSample, computeChannelScales(bitsPerSample)));
            }
        }
        return converter;
    }

    /**
     * Maps each channel's full range onto 0..255. Examples: 4 bits gives 255/15 = 17, so 15
     * becomes 255; 8 bits gives 1; 16 bits gives 255/65535.
     */
    private double[] computeChannelScales(int[] bitsPerSample) {
        double[] channelScales = new double[bitsPerSample.length];
        double toRgbMultFactor = 255;
        for (int i = 0; i < channelScales.length; i++)
            channelScales[i] = toRgbMultFactor / (MathUtil.pow(2, bitsPerSample[i]) - 1);
        return channelScales;
    }

    /**
     * Uses the input options to select the required bit reader strategy.
     */
    private SampleBitReader createBitReader(TiffOptions options, int[] bitsPerSample, double[] channelScales) {
        // Predictor 2 needs a reader that adds each decoded difference to the channel's previous
        // value. The plain reader returns each sample on its own.
        BitPackedSampleReader bitReader;
        if (options.getPredictor() == 2)
            bitReader = new SampleBufferBitReader(bitsPerSample, channelScales);
        else
            bitReader = new BitPackedSampleReader(bitsPerSample, channelScales);
        return bitReader;
    }




    /**
     * Samples are read as little-endian 16-bit words, each a difference added to a running palette
     * index.
     */
    static class PalettedSixteenBitConverter extends ScanlineConverter {
        private final int[] palette;
        private int runningSample;

        public PalettedSixteenBitConverter(int bitsPerSample, int width, int height, int[] palette, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            this.palette = palette;
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int x = 0; x < count; x += 1, offset += 2) {
                // Masking keeps the running index within 0..65535, e.g. 0xFFFF plus a difference
                // of 2 gives 1.
                runningSample = (runningSample & 0xFFFF) + ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
                colors[idx[0]++] = palette[runningSample & 0xFFFF];
            }
        }

        /**
         * Called at each row start, because differencing restarts on every row.
         */
        @Override
        protected void resetState() {
            runningSample = 0;
        }

        /**
         * Updates the running index over pixels outside the output area, so later pixels on the
         * row still add up to the right values.
         */
        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int x = 0; x < count; x += 1, offset += 2)
                runningSample = (runningSample & 0xFFFF) + ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
        }
    }

    /**
     * Each little-endian 16-bit sample picks a row of the expanded table, and that row's single
     * entry is the colour.
     */
    static class IndexedSixteenBitLutConverter extends ScanlineConverter {
        private final int[][] lookupTable;

        public IndexedSixteenBitLutConverter(int bitsPerSample, int width, int height, int[][] lookupTable,
                PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            this.lookupTable = lookupTable;
        }

        @Override
        protected void convertRow(int[] colors, int[] colorIndex, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++, offset += 2) {
                int component = ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
                int[] conversions = lookupTable[component & 0xFFFF];
                colors[colorIndex[0]++] = conversions[0];
            }
        }
    }

    /**
     * Converts 8-bit or less palettised images using 2^bps color palette.
     */
    static class PackedPaletteConverter extends ScanlineConverter {
        /**
         * Running palette index for predictor 2, kept to the sample width by sampleMask.
         */
        private byte runningValue;
        private final byte sampleMask;
        private final int[] palette;


        public PackedPaletteConverter(int bitsPerSample, int width, int height, int[] palette, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            sampleMask = (byte)((1 << bitsPerSample) - 1);
            this.palette = palette;
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            int bits = getBitsPerSample();

            while (count > 0) {
                // How many whole samples remain in the current byte after skip bits, capped by the
                // pixels still wanted. With 2-bit samples and skip 4 this is 2.
                int pixelsInByte = MathUtil.min(count, (8 - skip) / bits);
                final byte v = buffer[offset];
                for (int i = 1; i <= pixelsInByte; i++) {
                    // Extracts the i-th sample after skip, counting from the high bit. Example: 2
                    // bits, skip 4, byte 0x9C gives 3 for i=1 and 0 for i=2.
                    final byte loc = (byte)((v & 0xFF) >> 8 - skip - i * bits & (sampleMask & 0xFF));
                    // The difference wraps within the sample width, e.g. with 2 bits a running 3
                    // plus 2 gives 1.
                    runningValue = (byte)((runningValue & 0xFF) + (loc & 0xFF));
                    runningValue &= sampleMask;
                    colors[idx[0]++] = palette[runningValue & 0xFF];
                }

                skip += pixelsInByte * bits;
                // Moves to the next source byte only when this byte's bits are used up. The
                // caller's skip must be a multiple of the sample width for this test to hit
                // exactly 8.
                if (skip == 8) {
                    offset++;
                    skip = 0;
                }
                count -= pixelsInByte;
            }
        }

        @Override
        protected void resetState() {
            runningValue = 0;
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            // Same walk as convertRow but writes no colours; it only advances runningValue over
            // skipped pixels.
            int bits = getBitsPerSample();
            while (count > 0) {
                int pixelsInByte = MathUtil.min(count, (8 - skip) / bits);
                final byte v = buffer[offset];
                for (int i = 1; i <= pixelsInByte; i++) {
                    final byte loc = (byte)((v & 0xFF) >> 8 - skip - i * bits & (sampleMask & 0xFF));
                    runningValue = (byte)((runningValue & 0xFF) + (loc & 0xFF));
                    runningValue &= sampleMask;
                }

                skip += pixelsInByte * bits;
                if (skip == 8) {
                    offset++;
                    skip = 0;
                }
                count -= pixelsInByte;
            }
        }
    }




    /**
     * Converts single-channel images with non-standard sample sizes through a bit reader.
     */
    static class GrayscaleChannelConverter extends ScanlineConverter {
        private final int[] palette;
        private final SampleBitReader bitReader;

        public GrayscaleChannelConverter(int bitsPerSample, int width, int height, int[] palette, PixelRect area,
                SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.palette = palette;
            this.bitReader = bitReader;
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            // The skip argument is not used: the reader tracks its own bit position within the
            // byte between calls.
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                // The reader advances off[0] past the bytes it used. Copying it back keeps the
                // next pixel starting where this one ended.
                byte[] v = bitReader.unpackSamples(buffer, off);
                offset = off[0];
                colors[idx[0]++] = palette[v[0] & 0xFF];
            }
        }

        @Override
        protected void resetState() {
            // Clears the reader's buffered bits and bit offset, which matches the byte-aligned
            // start of every row.
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            // Lets the reader account for skipped pixels. A predictor reader decodes them to
            // update its running values; a plain reader only recomputes its bit offset.
            bitReader.seekRow(buffer, offset, skip, count);
        }
    }

    /**
     * Converts packed samples of 8 bits or less using one lookup row per byte value.
     */
    static class PackedLutConverter extends ScanlineConverter {
        /**
         * One row per source byte value, each listing the colours of the samples packed in that
         * byte, as built by buildPaletteMap or buildGrayscaleMap.
         */
        private final int[][] lookupTable;

        public PackedLutConverter(int bitsPerSample, int width, int height, int[][] lookupTable, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            this.lookupTable = lookupTable;
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            int c = 0;
            while (c < count) {
                // Samples left in this byte after skip bits, capped by the pixels still wanted.
                int n = MathUtil.min(count - c, (8 - skip) / getBitsPerSample());
                int[] conversions = lookupTable[buffer[offset] & 0xFF];
                // Index within the row of the first sample not yet used. Example: 4-bit samples
                // with skip 4 start at entry 1, the low nibble.
                int ii = skip / getBitsPerSample();
                for (int i = 0; i < n; i++) {
                    colors[idx[0]++] = conversions[ii++];
                }
                skip += n * getBitsPerSample();
                if (skip == 8) {
                    offset++;
                    skip = 0;
                }
                c += n;
            }
        }
    }

    /**
     * Byte-wise running sums rebuild L, a and b before the same Lab-to-RGB maths as the parent
     * class.
     */
    static class CieLabPredictorConverter extends CieLabConverter {
        private byte runningFirst;
        private byte runningSecond;
        private byte runningThird;

        public CieLabPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningFirst = (byte)((buffer[offset] & 0xFF) + (runningFirst & 0xFF));
                // Rescales the stored L from 0..255 to 0..100 with rounding, e.g. 255 gives 100
                // and 128 gives 50.
                byte r = (byte)(0.5 + 100.0 * (runningFirst & 0xFF) / 255.0);

                runningSecond = (byte)((buffer[offset + 1] & 0xFF) + (runningSecond & 0xFF));
                runningThird = (byte)((buffer[offset + 2] & 0xFF) + (runningThird & 0xFF));

                byte[] values = new byte[] { r, runningSecond, runningThird };
                byte[] convertedLabValues = new byte[values.length];
                BlockCopier.copy(ArrayWrapper.wrap(values), 0, ArrayWrapper.wrap(convertedLabValues), 0, 3);
                // The bytes widen to double with their sign, so a stored a or b byte of 0xF6
                // arrives as -10.
                Color c = super.labToRgb((byte)convertedLabValues[0], (byte)convertedLabValues[1], (byte)convertedLabValues[2]);
                int argb = ColorConverter.toArgb(c);
                colors[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        /**
         * Running sums restart at each row start, as horizontal differencing requires.
         */
        @Override
        protected void resetState() {
            runningFirst = 0;
            runningSecond = 0;
            runningThird = 0;
        }

        /**
         * Advances all three running sums over skipped pixels without converting them.
         */
        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningFirst = (byte)((buffer[offset] & 0xFF) + (runningFirst & 0xFF));
                runningSecond = (byte)((buffer[offset + 1] & 0xFF) + (runningSecond & 0xFF));
                runningThird = (byte)((buffer[offset + 2] & 0xFF) + (runningThird & 0xFF));
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Converts byte-aligned 8-bit Lab pixels through XYZ to sRGB. Each pixel is bytesPerPixel
     * bytes with L, a, b first.
     */
    static class CieLabConverter extends ScanlineConverter {
        protected final int bytesPerPixel;

        /**
         * Contains XYZ values, recalculated by the last call to labToRgb.
         */
        private double[] xyz;

        public CieLabConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            // The value passed in is bits per pixel, so 24 gives 3 bytes per pixel.
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                // L is stored over 0..255, but the Lab formulas expect 0..100, hence the rescale
                // with rounding.
                byte r = (byte)(0.5 + 100.0 * (buffer[offset] & 0xFF) / 255.0);
                // Writes the rescaled L back into the source buffer, so the caller's bytes at this
                // position change.
                buffer[offset] = r;
                byte[] values = new byte[] { buffer[offset], buffer[offset + 1], buffer[offset + 2] };
                byte[] convertedLabValues = new byte[values.length];
                BlockCopier.copy(ArrayWrapper.wrap(values), 0, ArrayWrapper.wrap(convertedLabValues), 0, 3);
                Color c = labToRgb((byte)convertedLabValues[0], (byte)convertedLabValues[1], (byte)convertedLabValues[2]);
                int argb = ColorConverter.toArgb(c);
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        /**
         * labToXyz stores its result in the xyz field, and this method reads it straight after, so
         * the two must run in this order.
         */
        protected Color labToRgb(double l, double a, double b) {
            labToXyz(l, a, b); // xyz updated.
            return xyzToRgb(xyz[0], xyz[1], xyz[2]);
        }

        /**
         * Standard Lab-to-XYZ inversion with the D65 white point (95.047, 100, 108.883). Cubes
         * above 0.008856 are used directly; smaller ones take the linear segment. Example: L=100,
         * a=b=0 gives vx=vy=vz=1, so xyz is the white point itself.
         */
        private void labToXyz(double l, double a, double b) {
            double vy = (l + 16) / 116;
            double vx = a / 500 + vy;
            double vz = vy - b / 200;

            double y;
            if (MathUtil.pow(vy, 3) > 0.008856) y = MathUtil.pow(vy, 3);
            else y = (vy - 16.0 / 116.0) / 7.787;

            double x;
            if (MathUtil.pow(vx, 3) > 0.008856) x = MathUtil.pow(vx, 3);
            else x = (vx - 16.0 / 116.0) / 7.787;

            double z;
            if (MathUtil.pow(vz, 3) > 0.008856) z = MathUtil.pow(vz, 3);
            else z = (vz - 16.0 / 116.0) / 7.787;
            xyz = new double[] { x * 95.047, y * 100, z * 108.883 };
        }

        /**
         * Converts XYZ values into an RGB colour using a D65 observer.
         *
         * @return The colour with no alpha (transparency) channel.
         */
        private Color xyzToRgb(double x, double y, double z) {
            // Applies the well-known sRGB matrix and transfer curve. The white point from L=100
            // gives r, g and b close to 1.0, which becomes 255.
            x = x / 100.0;
            y = y / 100.0;
            z = z / 100.0;

            double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
            double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
            double b = 0.0557 * x + -0.2040 * y + 1.0570 * z;

            if (r > 0.0031308) r = 1.055 * MathUtil.pow(r, (1 / 2.4)) - 0.055;
            else r = 12.92 * r;
            if (g > 0.0031308) g = 1.055 * MathUtil.pow(g, (1 / 2.4)) - 0.055;
            else g = 12.92 * g;
            if (b > 0.0031308) b = 1.055 * MathUtil.pow(b, (1 / 2.4)) - 0.055;
            else b = 12.92 * b;

            r = r * 255;
            g = g * 255;
            b = b * 255;

            // Clamping to 0..255 before the narrowing cast keeps out-of-gamut values from wrapping
            // around.
            if (r >= 255) r = 255;
            if (g >= 255) g = 255;
            if (b >= 255) b = 255;
            if (r < 0) r = 0;
            if (g < 0) g = 0;
            if (b < 0) b = 0;
            return ColorConverter.fromRgb((byte)r & 0xFF, (byte)g & 0xFF, (byte)b & 0xFF);
        }
    }

    /**
     * Like CieLabConverter, but channels come from a bit reader that scales each one to 8 bits
     * first. It repeats the same Lab-to-RGB maths with its own xyz field.
     */
    static class CieLabIndirectConverter extends ScanlineConverter {

        private final SampleBitReader bitReader;
        private double[] xyz;

        public CieLabIndirectConverter(int bitsPerSample, int width, int height, PixelRect area, SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.bitReader = bitReader;
        }

        @Override
        protected void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                byte[] buf = bitReader.unpackSamples(buffer, off);
                offset = off[0];
                // The reader's L is already scaled to 0..255; this rescales it to 0..100 like the
                // 8-bit path.
                byte r = (byte)(0.5 + 100.0 * (buf[0] & 0xFF) / 255.0);
                buf[0] = r;

                byte[] values = new byte[ArrayWrapper.wrap(buf).getLength()];
                BlockCopier.copy(ArrayWrapper.wrap(buf), 0, ArrayWrapper.wrap(values), 0, ArrayWrapper.wrap(buf).getLength());
                // Only the first three unpacked channels are used. They widen from signed bytes,
                // so scaled values above 127 arrive as negatives.
                Color c = labToRgb(values[0], values[1], values[2]);
                int argb = ColorConverter.toArgb(c);
                colors[idx[0]++] = argb;
            }
        }

        @Override
        protected void resetState() {
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            bitReader.seekRow(buffer, offset, skip, count);
        }

        private Color labToRgb(double l, double a, double b) {
            labToXyz(l, a, b); // xyz updated.

            return xyzToRgb(xyz[0], xyz[1], xyz[2]);
        }

        /**
         * Same D65 Lab-to-XYZ inversion as CieLabConverter.labToXyz.
         */
        private void labToXyz(double l, double a, double b) {
            double vy = (l + 16) / 116;
            double vx = a / 500 + vy;
            double vz = vy - b / 200;

            double y;
            if (MathUtil.pow(vy, 3) > 0.008856) y = MathUtil.pow(vy, 3);
            else y = (vy - 16.0 / 116.0) / 7.787;

            double x;
            if (MathUtil.pow(vx, 3) > 0.008856) x = MathUtil.pow(vx, 3);
            else x = (vx - 16.0 / 116.0) / 7.787;

            double z;
            if (MathUtil.pow(vz, 3) > 0.008856) z = MathUtil.pow(vz, 3);
            else z = (vz - 16.0 / 116.0) / 7.787;
            xyz = new double[] { x * 95.047, y * 100, z * 108.883 };
        }

        /**
         * Converts XYZ values into an RGB color using a D65 observer.
         *
         * @return The color with no alpha (transparency) channel.
         */
        private Color xyzToRgb(double x, double y, double z) {
            // Same sRGB matrix, transfer curve and clamping as CieLabConverter.xyzToRgb.
            x = x / 100.0;
            y = y / 100.0;
            z = z / 100.0;

            double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
            double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
            double b = 0.0557 * x + -0.2040 * y + 1.0570 * z;

            if (r > 0.0031308) r = 1.055 * MathUtil.pow(r, (1 / 2.4)) - 0.055;
            else r = 12.92 * r;
            if (g > 0.0031308) g = 1.055 * MathUtil.pow(g, (1 / 2.4)) - 0.055;
            else g = 12.92 * g;
            if (b > 0.0031308) b = 1.055 * MathUtil.pow(b, (1 / 2.4)) - 0.055;
            else b = 12.92 * b;

            r = r * 255;
            g = g * 255;
            b = b * 255;

            if (r >= 255) r = 255;
            if (g >= 255) g = 255;
            if (b >= 255) b = 255;
            if (r < 0) r = 0;
            if (g < 0) g = 0;
            if (b < 0) b = 0;
            return ColorConverter.fromRgb((byte)r & 0xFF, (byte)g & 0xFF, (byte)b & 0xFF);
        }
    }

    /**
     * Reads C, M, Y, K, alpha as consecutive bytes and divides colour by alpha before packing
     * ARGB.
     */
    static class CmykAlphaConverter extends ScanlineConverter {
        protected final int bytesPerPixel;

        public CmykAlphaConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int argb;
                int alphaVal = buffer[offset + 4];

                // Zero alpha yields fully transparent black and avoids dividing by zero below.
                if (alphaVal == 0)
                    pixels[idx[0]++] = 0;
                else {
                    // 255/alpha undoes premultiplication. Example: C=128, K=0, alpha 255 gives
                    // scale 1 and r = 255*127/255 = 127.
                    double scale = (double)255 / (alphaVal & 0xFF);

                    int c = (buffer[offset] & 0xFF);
                    int m = (buffer[offset + 1] & 0xFF);
                    int y = (buffer[offset + 2] & 0xFF);
                    int k = (buffer[offset + 3] & 0xFF);

                    // Standard conversion.
                    int r = (int)(scale * 255.0 * (1 - (double)c / 255.0) * (1 - (double)k / 255.0));
                    int g = (int)(scale * 255.0 * (1 - (double)m / 255.0) * (1 - (double)k / 255.0));
                    int b = (int)(scale * 255.0 * (1 - (double)y / 255.0) * (1 - (double)k / 255.0));

                    // Small alpha values can push the scaled channels past 255, e.g. C=K=0 with
                    // alpha 128 gives r near 508, so the result is capped.
                    if (r > 255) r = 255;
                    if (g > 255) g = 255;
                    if (b > 255) b = 255;

                    // ARGB
                    argb = ((alphaVal & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                    pixels[idx[0]++] = argb;
                }
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Converts CMYK images with alpha and horizontal differencing prediction.
     */
    static class CmykAlphaPredictorConverter extends CmykAlphaConverter {
        private byte runningCyan;
        private byte runningMagenta;
        private byte runningYellow;
        private byte runningBlack;
        private byte runningAlpha;

        public CmykAlphaPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningCyan = (byte)((buffer[offset] & 0xFF) + (runningCyan & 0xFF));
                runningMagenta = (byte)((buffer[offset + 1] & 0xFF) + (runningMagenta & 0xFF));
                runningYellow = (byte)((buffer[offset + 2] & 0xFF) + (runningYellow & 0xFF));
                runningBlack = (byte)((buffer[offset + 3] & 0xFF) + (runningBlack & 0xFF));
                runningAlpha = (byte)((buffer[offset + 4] & 0xFF) + (runningAlpha & 0xFF));
                double scale = 0;
                // When the rebuilt alpha is zero, scale stays 0, so colour and alpha are all zero
                // and the pixel is 0, as in the parent class.
                if (runningAlpha != 0)
                    scale = (double)255 / (runningAlpha & 0xFF);

                int r = (int)(scale * (255 * (1 - ((runningCyan & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0))));
                int g = (int)(scale * (255 * (1 - ((runningMagenta & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0))));
                int b = (int)(scale * (255 * (1 - ((runningYellow & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0))));
                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;
                int argb = ((runningAlpha & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void resetState() {
            // All five running channels restart at each row.
            runningBlack = runningCyan = runningMagenta = runningYellow = runningAlpha = 0;
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningCyan = (byte)((buffer[offset] & 0xFF) + (runningCyan & 0xFF));
                runningMagenta = (byte)((buffer[offset + 1] & 0xFF) + (runningMagenta & 0xFF));
                runningYellow = (byte)((buffer[offset + 2] & 0xFF) + (runningYellow & 0xFF));
                runningBlack = (byte)((buffer[offset + 3] & 0xFF) + (runningBlack & 0xFF));
                runningAlpha = (byte)((buffer[offset + 4] & 0xFF) + (runningAlpha & 0xFF));
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Rebuilds C, M, Y, K with byte-wise running sums, then applies the simple CMYK formula with
     * opaque alpha.
     */
    static class CmykPredictorConverter extends CmykConverter {
        private byte runningCyan;
        private byte runningMagenta;
        private byte runningYellow;
        private byte runningBlack;

        public CmykPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningCyan = (byte)((buffer[offset] & 0xFF) + (runningCyan & 0xFF));
                runningMagenta = (byte)((buffer[offset + 1] & 0xFF) + (runningMagenta & 0xFF));
                runningYellow = (byte)((buffer[offset + 2] & 0xFF) + (runningYellow & 0xFF));
                runningBlack = (byte)((buffer[offset + 3] & 0xFF) + (runningBlack & 0xFF));

                // The result lies in 0..255, and the byte cast followed by & 0xFF below keeps
                // values above 127, e.g. 200 is stored as (byte)-56 and read back as 200.
                byte r = (byte)(255 * (1 - ((runningCyan & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0)));
                byte g = (byte)(255 * (1 - ((runningMagenta & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0)));
                byte b = (byte)(255 * (1 - ((runningYellow & 0xFF) / 255.0)) * (1 - ((runningBlack & 0xFF) / 255.0)));
                int argb = (255 << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void resetState() {
            runningBlack = runningCyan = runningMagenta = runningYellow = 0;
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningCyan = (byte)((buffer[offset] & 0xFF) + (runningCyan & 0xFF));
                runningMagenta = (byte)((buffer[offset + 1] & 0xFF) + (runningMagenta & 0xFF));
                runningYellow = (byte)((buffer[offset + 2] & 0xFF) + (runningYellow & 0xFF));
                runningBlack = (byte)((buffer[offset + 3] & 0xFF) + (runningBlack & 0xFF));
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Converts 8-bit CMYK through the ICC transform built from the two profiles loaded in the
     * constructor, giving opaque ARGB.
     */
    static class IccTransformConverter extends ScanlineConverter {
        protected ColorTransform iccTransform = new CachedTransform();

        protected IccTransformConverter(int bitsPerSample, int width, int height, PixelRect area, byte[] iccProfile) {
            super(bitsPerSample, width, height, area);
            // Both profiles are loaded into the transform in this order before any row is
            // converted.
            iccTransform.load(ColorProfiles.createSwopProfile().getStream());
            iccTransform.load(ColorProfiles.createSrgbProfile().getStream());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                // Reads four bytes per pixel through offset++, passing each as a fraction 0..1 to
                // the transform.
                double c = (buffer[offset++] & 0xFF) / (double)255;
                double m = (buffer[offset++] & 0xFF) / (double)255;
                double y = (buffer[offset++] & 0xFF) / (double)255;
                double k = (buffer[offset++] & 0xFF) / (double)255;
                double[] cmyk = new double[] { c, m, y, k };
                double[] rgb = new double[3];
                iccTransform.transform(cmyk, rgb);

                // The transform's 0..1 outputs are scaled to 0..255. The byte cast followed by &
                // 0xFF keeps values up to 255.
                byte r = (byte)(rgb[0] * 255);
                byte g = (byte)(rgb[1] * 255);
                byte b = (byte)(rgb[2] * 255);
                int argb = (255 << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                pixels[idx[0]++] = argb;
            }
        }
    }

    /**
     * Byte-aligned CMYK to opaque RGB with r = 255*(1-C/255)*(1-K/255), and likewise for g and b.
     * Example: K=255 gives black whatever C, M and Y are.
     */
    static class CmykConverter extends ScanlineConverter {
        protected final int bytesPerPixel;

        public CmykConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                // K is the fourth byte of each pixel, and it darkens all three channels.
                byte r = (byte)(255 * (1 - ((buffer[offset] & 0xFF) / 255.0)) * (1 - ((buffer[offset + 3] & 0xFF) / 255.0)));
                byte g = (byte)(255 * (1 - ((buffer[offset + 1] & 0xFF) / 255.0)) * (1 - ((buffer[offset + 3] & 0xFF) / 255.0)));
                byte b = (byte)(255 * (1 - ((buffer[offset + 2] & 0xFF) / 255.0)) * (1 - ((buffer[offset + 3] & 0xFF) / 255.0)));
                int argb = (255 << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * CMYK with channels not 8 bits wide. The reader scales each to 0..255, then the same formula
     * as CmykConverter applies.
     */
    static class CustomCmykConverter extends ScanlineConverter {

        private final SampleBitReader bitReader;

        public CustomCmykConverter(int bitsPerSample, int width, int height, PixelRect area, SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.bitReader = bitReader;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                byte[] sample = bitReader.unpackSamples(buffer, off);
                offset = off[0];

                byte c = sample[0];
                byte m = sample[1];
                byte y = sample[2];
                byte k = sample[3];

                byte r = (byte)(255 * (1 - (c & 0xFF) / 255.0) * (1 - (k & 0xFF) / 255.0));
                byte g = (byte)(255 * (1 - (m & 0xFF) / 255.0) * (1 - (k & 0xFF) / 255.0));
                byte b = (byte)(255 * (1 - (y & 0xFF) / 255.0) * (1 - (k & 0xFF) / 255.0));
                int argb = (255 << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                pixels[idx[0]++] = argb;
            }
        }

        @Override
        protected void resetState() {
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            bitReader.seekRow(buffer, offset, skip, count);
        }
    }

    /**
     * Non-8-bit RGB with unassociated alpha. The reader's scaled channels come in R, G, B, A order
     * and are repacked as ARGB without dividing by alpha.
     */
    static class CustomArgbConverter extends ScanlineConverter {
        private final SampleBitReader bitReader;

        public CustomArgbConverter(int bitsPerSample, int width, int height, PixelRect area, SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.bitReader = bitReader;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                byte[] sample = bitReader.unpackSamples(buffer, off);
                offset = off[0];
                int a = sample[3] & 0xFF;
                int r = sample[0] & 0xFF;
                int g = sample[1] & 0xFF;
                int b = sample[2] & 0xFF;

                int color = (a << 24) | (r << 16) | (g << 8) | b;
                pixels[idx[0]++] = color;
            }
        }

        @Override
        protected void resetState() {
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            bitReader.seekRow(buffer, offset, skip, count);
        }
    }

    /**
     * Byte-wise running sums rebuild R, G, B, A, which are repacked with alpha moved to the top
     * byte.
     */
    static class ArgbPredictorConverter extends ArgbConverter {
        private byte runningChannel0;
        private byte runningChannel1;
        private byte runningChannel2;
        private byte runningChannel3;

        public ArgbPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 = (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 = (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                runningChannel3 = (byte)((buffer[offset + 3] & 0xFF) + (runningChannel3 & 0xFF));

                int a = (runningChannel3 & 0xFF) << 24;
                int r = (runningChannel0 & 0xFF) << 16;
                int g = (runningChannel1 & 0xFF) << 8;
                int b = (runningChannel2 & 0xFF);

                int argb = a | r | g | b;
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void resetState() {
            // Differencing restarts at each row, so all running channels go back to zero.
            runningChannel0 = 0;
            runningChannel1 = 0;
            runningChannel2 = 0;
            runningChannel3 = 0;
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 = (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 = (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                runningChannel3 = (byte)((buffer[offset + 3] & 0xFF) + (runningChannel3 & 0xFF));
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Byte-aligned R, G, B, A with alpha copied unchanged into the top byte of the ARGB value.
     */
    static class ArgbConverter extends ScanlineConverter {
        protected final int bytesPerPixel;

        public ArgbConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int a = (buffer[offset + 3] & 0xFF) << 24;
                int r = (buffer[offset] & 0xFF) << 16;
                int g = (buffer[offset + 1] & 0xFF) << 8;
                int b = (buffer[offset + 2] & 0xFF);

                int argb = a | r | g | b;
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Non-8-bit RGB. The reader scales each channel to 0..255 and alpha is set opaque; any
     * channels after the third are decoded but not used.
     */
    static class CustomRgbConverter extends ScanlineConverter {
        private final SampleBitReader bitReader;

        public CustomRgbConverter(int bitsPerSample, int width, int height, PixelRect area, SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.bitReader = bitReader;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                byte[] sample = bitReader.unpackSamples(buffer, off);
                offset = off[0];
                int color = (255 << 24) | ((sample[0] & 0xFF) << 16) | ((sample[1] & 0xFF) << 8) | (sample[2] & 0xFF);
                pixels[idx[0]++] = color;
            }
        }

        @Override
        protected void resetState() {
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            bitReader.seekRow(buffer, offset, skip, count);
        }
    }

    /**
     * Byte-wise running sums rebuild R, G and B, each wrapping modulo 256.
     */
    static class RgbPredictorConverter extends RgbConverter {
        private byte runningChannel0;
        private byte runningChannel1;
        private byte runningChannel2;

        public RgbPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 =  (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 =  (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                int r = (runningChannel0 & 0xFF) << 16;
                int g = (runningChannel1 & 0xFF) << 8;
                int b = (runningChannel2 & 0xFF);

                int argb = 0xff << 24;
                argb = argb | r | g | b;
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 = (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 = (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void resetState() {
            runningChannel0 = 0;
            runningChannel1 = 0;
            runningChannel2 = 0;
        }
    }

    /**
     * Byte-aligned RGB. Bytes after the first three of each pixel are stepped over by
     * bytesPerPixel.
     */
    static class RgbConverter extends ScanlineConverter {
        protected final int bytesPerPixel;

        public RgbConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int r = (buffer[offset] & 0xFF) << 16;
                int g = (buffer[offset + 1] & 0xFF) << 8;
                int b = (buffer[offset + 2] & 0xFF);

                int argb = 0xff << 24;
                argb = argb | r | g | b;
                pixels[idx[0]++] = argb;
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Non-8-bit RGBA whose colour is premultiplied by alpha. After the reader scales every channel
     * to 0..255, colour is divided by alpha.
     */
    static class CustomRgbaConverter extends ScanlineConverter {

        private final SampleBitReader bitReader;

        private final double maxSampleValue;

        public CustomRgbaConverter(int bitsPerSample, int width, int height, PixelRect area, SampleBitReader bitReader) {
            super(bitsPerSample, width, height, area.copy());
            this.bitReader = bitReader;
            // Largest alpha value after the reader has scaled every channel to 8 bits.
            maxSampleValue = 255;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                int[] off = new int[] { offset };
                byte[] sample = bitReader.unpackSamples(buffer, off);
                offset = off[0];
                byte a = sample[3];

                // Zero alpha yields transparent black and avoids dividing by zero.
                if (a == 0) pixels[idx[0]++] = 0;
                else {
                    // Divides colour by alpha to undo premultiplication. Because the reader
                    // already scaled alpha to 8 bits, the factor uses the 8-bit maximum.
                    double scale = maxSampleValue / (a & 0xFF);

                    // Adding 0.5 rounds to nearest. Example: colour 64 with alpha 128 gives
                    // 64*255/128 + 0.5 = 128.
                    int r = (int)(0.5 + (sample[0] & 0xFF) * scale);
                    int g = (int)(0.5 + (sample[1] & 0xFF) * scale);
                    int b = (int)(0.5 + (sample[2] & 0xFF) * scale);

                    if (r > 255) r = 255;
                    if (g > 255) g = 255;
                    if (b > 255) b = 255;
                    if ((a & 0xFF) > 255) a = (byte)0xff;

                    // Prepare 32bit ARGB value.
                    int argb = (a & 0xFF) << 24 | (r << 16) | (g << 8) | b;

                    pixels[idx[0]++] = argb;
                }
            }
        }

        @Override
        protected void resetState() {
            bitReader.resetState();
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            bitReader.seekRow(buffer, offset, skip, count);
        }
    }

    /**
     * Converts sRGBA images with Predictor prediction scheme which use horizontal differencing.
     */
    static class RgbaPredictorConverter extends RgbaConverter {
        /**
         * Running sums for R, G, B and A.
         */
        private byte runningChannel0;
        private byte runningChannel1;
        private byte runningChannel2;
        private byte runningChannel3;

        public RgbaPredictorConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                // Alpha is rebuilt first, though each channel's sum is independent of the others.
                runningChannel3 = (byte)((buffer[offset + 3] & 0xFF) + (runningChannel3 & 0xFF));
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 = (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 = (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                double scale = 0;
                // With zero alpha the scale stays 0, so the whole pixel becomes 0, as in
                // RgbaConverter.
                if (runningChannel3 != 0)
                    scale = 255 / (double)(runningChannel3 & 0xFF);
                int r = (int)(0.5 + (runningChannel0 & 0xFF) * scale);
                int g = (int)(0.5 + (runningChannel1 & 0xFF) * scale);
                int b = (int)(0.5 + (runningChannel2 & 0xFF) * scale);
                if (r > 255) r = 255;
                if (g > 255) g = 255;
                if (b > 255) b = 255;
                int color = ((runningChannel3 & 0xFF) << 24) | (r << 16) | (g << 8) | b;
                pixels[idx[0]++] = color;

                // Next pixel.
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                runningChannel3 = (byte)((buffer[offset + 3] & 0xFF) + (runningChannel3 & 0xFF));
                runningChannel0 = (byte)((buffer[offset] & 0xFF) + (runningChannel0 & 0xFF));
                runningChannel1 = (byte)((buffer[offset + 1] & 0xFF) + (runningChannel1 & 0xFF));
                runningChannel2 = (byte)((buffer[offset + 2] & 0xFF) + (runningChannel2 & 0xFF));
                offset += bytesPerPixel;
            }
        }

        @Override
        protected void resetState() {
            runningChannel0 = runningChannel1 = runningChannel2 = runningChannel3 = 0;
        }
    }




    /**
     * Byte-aligned RGBA with premultiplied colour, divided by alpha back to straight ARGB.
     */
    static class RgbaConverter extends ScanlineConverter {
        protected final int bytesPerPixel;


        public RgbaConverter(int bitsPerSample, int width, int height, PixelRect area) {
            super(bitsPerSample, width, height, area.copy());
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void convertRow(int[] pixels, int[] idx, byte[] buffer, int offset, int skip, int count) {
            for (int i = 0; i < count; i++) {
                byte a = buffer[offset + 3];

                if (a == 0)
                    pixels[idx[0]++] = 0;
                else {
                    // Example: alpha 128 gives scale 255/128, about 1.99, so stored red 64 becomes
                    // (int)(0.5 + 127.5) = 128.
                    double scale = 255 / (double)(a & 0xFF);

                    int r = (int)(0.5 + (buffer[offset] & 0xFF) * scale);
                    int g = (int)(0.5 + (buffer[offset + 1] & 0xFF) * scale);
                    int b = (int)(0.5 + (buffer[offset + 2] & 0xFF) * scale);

                    // Colour stored larger than alpha would exceed 255 after scaling, so it is
                    // capped.
                    if (r > 255) r = 255;
                    if (g > 255) g = 255;
                    if (b > 255) b = 255;

                    // Prepare 32bit ARGB value.
                    int argb = ((a & 0xFF) << 24) | (r << 16) | (g << 8) | b;

                    pixels[idx[0]++] = argb;
                }
                // Next pixel.
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Bit reader that keeps the previous samples so that differences can be accumulated from pixel to pixel.
     */
    static class SampleBufferBitReader extends BitPackedSampleReader {
        /**
         * Last reconstructed value of each channel. readSample feeds it into the next decode, and
         * writeSample stores the result.
         */
        private final byte[] samples;

        public SampleBufferBitReader(int[] channelBits, double[] channelScales) {
            super(channelBits, channelScales);
            samples = new byte[channelBits.length];
        }

        /**
         * The channel values are zeroed.
         */
        @Override
        public void resetState() {
            // Zeroing at each row start matches differencing, which starts from zero on every row.
            for (int i = 0; i < samples.length; i++) {
                samples[i] = 0;
            }
            super.resetState();
        }

        @Override
        protected int readSample(int channel) {
            // Returned unsigned, so the decoded difference is added to the previous value and then
            // wrapped to a byte by the caller's cast.
            return samples[channel] & 0xFF;
        }

        @Override
        protected void writeSample(int channel, byte value) {
            samples[channel] = value;
        }

        @Override
        public void seekRow(byte[] source, int offset, int skip, int count) {
            // Decodes count pixels with no output, only to move the running samples across skipped
            // pixels. The updated offset is held in a local array and is not returned to the
            // caller.
            int[] off = new int[] { offset };
            unpackBits(null, source, off, skip, count);
            offset = off[0];
        }
    }

    /**
     * Reads bit-packed samples of arbitrary width and scales each channel to 8 bits.
     */
    static class BitPackedSampleReader implements SampleBitReader {
        /**
         * Bit width of each channel, read as unsigned 16-bit values.
         */
        private final int[] channelBits;
        /**
         * Per-channel multiplier that maps a raw sample to 0..255, usually from
         * computeChannelScales.
         */
        private final double[] channelScales;
        /**
         * Sum of all channel widths, e.g. channels {5, 6, 5} give 16 bits per pixel.
         */
        private int totalBitsPerPixel;

        /**
         * Number of bits currently held in the bit buffer.
         */
        private int bufferedBits;

        /**
         * Accumulates bits to make up a complete value.
         */
        private int bitBuffer;

        /**
         * Bit position inside the current source byte.
         */
        private int bitOffset;

        public BitPackedSampleReader(int[] channelBits, double[] channelScales) {
            // Each channel needs its own scale, so the two arrays must have equal length.
            if (channelBits.length != channelScales.length)
                throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");

            this.channelBits = channelBits;
            this.channelScales = channelScales;

            for (int i = 0; i < channelBits.length; i++)
                totalBitsPerPixel += channelBits[i] & 0xFFFF;
        }

        /**
         * Clears the buffered bits and the bit offset.
         */
        @Override
        public void resetState() {
            // Rows start on a byte boundary, so a cleared bit buffer and a zero bit offset match
            // the start of any row.
            bufferedBits = bitBuffer = bitOffset = 0;
        }

        @Override
        public byte[] unpackSamples(byte[] source, int[] inOffset) {
            // Decodes exactly one pixel from the stored bit offset. inOffset[0] is advanced in
            // place past every byte fully used.
            byte[] samples = new byte[channelBits.length];
            unpackBits(samples, source, inOffset, bitOffset, 1);
            return samples;
        }

        @Override
        public int[] getChannelBits() {
            return channelBits;
        }

        @Override
        public void seekRow(byte[] source, int offset, int skip, int count) {
            // The plain reader holds no running values, so skipping pixels only changes where the
            // next pixel starts within a byte. Example: 3 pixels of 12 bits with skip 4 give (36 +
            // 4) % 8 = 0.
            bitOffset = (count * totalBitsPerPixel + skip) % 8;
        }

        protected int readSample(int channel) {
            // Do nothing, TIFF samples do not carry over from pixel to pixel.
            return 0;
        }

        protected void writeSample(int channel, byte value) {
            // Do nothing, just pass the value out.
        }

        /**
         * Decodes count pixels starting at bit bitOffset of source[offset[0]]. A null output only
         * runs readSample and writeSample, which is how predictor state advances. The final bit
         * offset is stored for the next call.
         */
        protected void unpackBits(byte[] output, byte[] source, int[] offset, int bitOffset, int count) {
            // Masks off the high bits before bitOffset, which belong to data already read.
            int mask = (1 << 8 - bitOffset) - 1;
            // Never reads past the last bit of the requested pixels, so the next pixel's bits stay
            // in the source for the next call.
            int bitsRemaining = count * totalBitsPerPixel;

            // Keep extracting bits from the input until we reach the required amount.
            while (bitsRemaining > 0) {
                for (int i = 0; i < channelBits.length; ) {
                    int sampleBits = channelBits[i] & 0xFFFF;
                    // Must enter to get started, cannot assume buffer contains enough bits.
                    while (bufferedBits < sampleBits) {
                        // Shift existing bits out the left, OR in the new ones at the right.
                        bitBuffer <<= 8 - bitOffset;

                        // Take the remaining bits after applying mask, we do not need leading bits.
                        bitBuffer |= (source[offset[0]] & 0xFF) & mask;

                        // Takes the rest of the current byte, but no more than the bits still
                        // needed for these pixels.
                        int bitsReadNow = MathUtil.min(8 - bitOffset, bitsRemaining);

                        // Clamp down the bits to keep only relevant data.
                        if (bitOffset + bitsReadNow < 8)
                            bitBuffer >>= 8 - bitOffset - bitsReadNow;

                        bufferedBits += bitsReadNow;
                        bitsRemaining -= bitsReadNow;

                        // This marks the first bit in the next iteration if there is one.
                        bitOffset += bitsReadNow;

                        // Exact end of byte was reached, must go to the next one.
                        if (bitOffset == 8) {
                            bitOffset = 0;
                            // Need all the bits of the next byte.
                            mask = 0xFF;
                            offset[0]++;
                        }
                        else
                            mask = (1 << 8 - bitOffset) - 1;
                    }

                    int bitsInSample = channelBits[i] & 0xFFFF;
                    // Buffer contained enough, we could carry on with the same sample.
                    while (bufferedBits >= bitsInSample) {
                        int mask32bit = (1 << bitsInSample) - 1;
                        // Save an intermediary 32 bit result, mask off excess bits if any.
                        int sample = bitBuffer >> bufferedBits - bitsInSample & mask32bit;
                        // Add the previously stored sample (non-zero only when a predictor is used).
                        byte value = (byte)((int)(channelScales[i] * sample + 0.5) + readSample(i));
                        writeSample(i, value);
                        if (output != null)
                            output[i] = value;

                        bufferedBits -= bitsInSample;

                        // Switch to the next channel if there is one.
                        if (++i < channelBits.length)
                            bitsInSample = channelBits[i] & 0xFFFF;
                        else
                            break;
                    }
                }
            }
            // Saved so the next unpackSamples call continues mid-byte where this one stopped.
            this.bitOffset = bitOffset;
        }
    }

    /**
     * Converts raw strip bytes to 32-bit ARGB pixels, keeping an incomplete pixel pending between calls.
     */
    public interface RawDataConverter {
        /**
         * Sum of every endOffset passed to convert, whether those bytes were converted, skipped or
         * kept pending.
         */
        int getBytesConsumed();
        boolean hasPendingData();
        /**
         * Converts pending data only when it holds at least one whole pixel, and must be called
         * before the next convert in that case.
         */
        void flushPending(int[] colors, int[] colorIdx);
        /**
         * Reads buffer[0..endOffset) and writes pixels to colors from colorIdx[0], which is
         * advanced in place.
         */
        void convert(byte[] buffer, int endOffset, int[] colors, int[] colorIdx);
        void seekToRow(int row);
        void seekToPixel(int column, int row);
    }

    /**
     * Reads bit-packed channel samples of arbitrary width.
     */
    interface SampleBitReader {
        /**
         * Called at each row start to clear state carried from pixel to pixel.
         */
        void resetState();
        byte[] unpackSamples(byte[] source, int[] inOffset);
        int[] getChannelBits();
        /**
         * Accounts for count pixels that are skipped rather than unpacked, starting skip bits into
         * source[offset].
         */
        void seekRow(byte[] source, int offset, int skip, int count);
    }

    /**
     * Converts rows according to predictor and plane count.
     * The caller must check HasPendingData to see if some data is left (it happens if only part of the data was passed each time).
     */
    public abstract static class ScanlineConverter implements RawDataConverter {
        /**
         * Callers pass bits per pixel here, so every bit-position step below moves one whole
         * pixel.
         */
        private final int bitsPerSample;
        private final int imageWidth;
        private final int imageHeight;
        /**
         * Row length in bits rounded up to whole bytes. Example: width 3 at 1 bit per pixel gives
         * 8 bits.
         */
        private final long rowStrideBits;

        /**
         * If additional padding (0..7 bits) should be added to round up to the byte.
         */
        private final long rowPaddingBits;

        /**
         * Incomplete or unconverted input kept between calls. It is either a copied tail of the
         * input or a reference to the caller's buffer, depending on the case in storePending.
         */
        private byte[] pendingBytes;
        private int pendingLength;
        private int pendingOffset;
        private int pendingBitOffset;
        private long pendingBitCount;

        /**
         * The number of bytes that must be skipped before the next row/value starts.
         * By default the first strip/row is offset.
         */
        private int skipBytes;

        /**
         * A value for seeking further than this point.
         */
        private long lastSeekBit;

        /**
         * The region to convert; an empty region means the whole image.
         */
        private PixelRect layout = new PixelRect();
        /**
         * Total reported by getBytesConsumed.
         */
        private int bytesConsumed;
        /**
         * Absolute bit index in the image data: row * rowStrideBits + column * bitsPerSample. Row
         * and column are always derived from it.
         */
        private long bitPosition;

        /**
         * Scanline converter base constructor.
         *
         * @param bitsPerSample The number of bits per pixel.
         * @param imageWidth    The width of the image in pixels to convert.
         * @param imageHeight   The height of the image in pixels to convert.
         * @param area          A layout optimisation area.
         */
        protected ScanlineConverter(int bitsPerSample, int imageWidth, int imageHeight, PixelRect area) {
            this.imageWidth = imageWidth;
            // Bits needed to finish the last byte of a row. Example: width 3 at 1 bit per pixel
            // gives (8 - 3) % 8 = 5; width 2 at 4 bits gives 0.
            rowPaddingBits = (8 - (imageWidth * bitsPerSample) % 8) % 8;
            this.imageHeight = imageHeight;
            // Example: width 10 at 4 bits per pixel gives (40 + 7) / 8 * 8 = 40 bits.
            rowStrideBits = (long)(imageWidth * bitsPerSample + 7) / 8 * 8;
            this.bitsPerSample = bitsPerSample;
            area.copyTo(layout);
            // Rows above the area's top are skipped as whole bytes. Example: top 2 with a 40-bit
            // stride skips 10 bytes.
            skipBytes = (int)(((long)layout.getTop()) * rowStrideBits / 8);
        }


        /**
         * It's used to report how much data was consumed by the decoder.
         */
        @Override
        public int getBytesConsumed() {
            return bytesConsumed;
        }

        protected int getBitsPerSample() {
            return bitsPerSample;
        }

        /**
         * If unprocessed data remains after a Convert call it can be dealt separately.
         */
        @Override
        public boolean hasPendingData() {
            return pendingBytes != null;
        }

        /**
         * Processes pending data if there is enough to produce a pixel.
         *
         * @param colors   an output buffer
         * @param colorIdx current index of the output buffer
         */
        @Override
        public void flushPending(int[] colors, int[] colorIdx) {
            // pendingLength acts as the end offset here, so a reference to the caller's buffer
            // resumes from pendingOffset to the old endOffset. convertPixels then stores new
            // pending state on its own.
            if (pendingBytes != null && pendingBitCount >= bitsPerSample)
                convertPixels(colors, colorIdx, pendingBytes, pendingOffset, pendingLength);
        }

        /**
         * Use an output buffer to return the results of the buffer translation.
         */
        @Override
        public void convert(byte[] buffer, int endOffset, int[] colors, int[] colorIdx) {
            // Input is always read from index 0 of buffer up to endOffset.
            if (colors == null)
                throw new ArgumentNullException("colors");

            if ((colors.length - colorIdx[0]) <= 0)
                throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");

            if (endOffset < 0)
                throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
            int offset = 0;

            // The first row may not need any conversion.
            if (skipBytes > 0) {
                // The leading skip may span several calls; bitPosition moves with it so row and
                // column stay correct.
                int skip = MathUtil.min(endOffset, skipBytes);

                offset += skip;
                bitPosition += skip * 8;
                skipBytes -= skip;
            }
            else if (pendingBytes != null) {
                // Pending data that already holds a whole pixel must go through flushPending
                // first, otherwise those pixels would be lost.
                if (pendingBitCount >= bitsPerSample)
                    throw new InvalidOperationException("The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");

                // Find how much extra we need to draw a pixel with the extra data.
                long bytesToAdd = (bitsPerSample - pendingBitCount + 7) / 8;
                // A short input may not complete the pixel; the bytes are still appended and the
                // pixel waits for the next call.
                long includingBytes = MathUtil.min(endOffset - offset, bytesToAdd);
                long totalLength = (pendingLength) + includingBytes;

                // Get a resized copy from included data and what was already buffered.
                byte[] totalBuffer = new byte[(int)totalLength];
                int i;
                for (i = 0; i < pendingLength; i++)
                    totalBuffer[i] = pendingBytes[i];

                for (; i < totalLength; i++) {
                    totalBuffer[i] = buffer[offset++];
                    // pendingLength grows with each byte appended, so it matches totalBuffer's
                    // length afterwards.
                    pendingLength++;
                }
                pendingBytes = totalBuffer;
                pendingBitCount += includingBytes * 8;

                // Only convert the data if we have the enough.
                if (includingBytes == bytesToAdd) {
                    int row = (int)(bitPosition / rowStrideBits);
                    int col = (int)(bitPosition % rowStrideBits / bitsPerSample);
                    int available = (int)(pendingBitCount / bitsPerSample);

                    // This is the amount of data we can pull from the input.
                    int count;
                    // Limits the run to the row end, or to the area's right edge when an area is
                    // set.
                    if (layout.isEmpty())
                        count = MathUtil.min(imageWidth - col, available);
                    else {
                        // Stop at the right edge of the layout.
                        count = MathUtil.min(layout.getRight() - col, available);
                    }
                    // Start at the beginning of a row.
                    if (col == 0)
                        resetState();

                    // Pixels left of the area produce no output, but the predictor state still has
                    // to move across them.
                    if (col < layout.getLeft()) {
                        // Output should not be affected, snap to the layout left.
                        int step = MathUtil.min(layout.getLeft() - col, count);

                        applyPredictor(totalBuffer, pendingOffset, pendingBitOffset, step);
                        bitPosition += step * bitsPerSample;
                    }
                    else {
                        // Never writes past the end of the output array.
                        int valuesLeft = MathUtil.min(count, (colors.length - colorIdx[0]));

                        convertRow(colors, colorIdx, totalBuffer, pendingOffset, pendingBitOffset, valuesLeft);

                        // If the whole row was parsed, reset the bit position to offset the padding.
                        if (col + valuesLeft == imageWidth) {
                            row++;
                            // Align the position to the row size, including padding.
                            bitPosition = row * rowStrideBits;
                        }
                        else
                            bitPosition += valuesLeft * bitsPerSample;
                    }

                    // Step back one byte when the position is not byte aligned.
                    if (bitPosition % 8 > 0)
                        offset--;

                    // No pending data left.
                    pendingBytes = null;
                    pendingOffset = pendingLength = pendingBitOffset = 0;
                    pendingBitCount = 0;
                }
            }

            // The rest of the input goes through the normal row conversion, which also stores any
            // new pending data.
            if (offset < endOffset)
                convertPixels(colors, colorIdx, buffer, offset, endOffset);
            // Counts the whole input, since every byte was converted, skipped or kept pending.
            bytesConsumed += endOffset;
        }

        /**
         * Moves the position to the start of the given row.
         */
        @Override
        public void seekToRow(int row) {
            // Sets skipBytes from the area's top. Example: top 5, row 2, 40-bit stride gives 15
            // bytes; a row at or below the top gives zero or less, which convert ignores.
            bitPosition = row * rowStrideBits;
            skipBytes = (int)(((long)layout.getTop() - row) * rowStrideBits / 8);
        }

        @Override
        public void seekToPixel(int column, int row) {
            bitPosition = row * rowStrideBits + ((long)column * bitsPerSample);
            // Positions straight at the pixel with no leading skip, so the next convert starts
            // converting at once.
            skipBytes = 0;
        }

        /**
         * Default for converters without running state; predictor converters override it to zero
         * their sums.
         */
        protected void resetState() {
        }

        /**
         * Default does nothing; predictor converters override it to advance their sums over count
         * pixels without output.
         */
        protected void applyPredictor(byte[] buffer, int offset, int skip, int count) {
        }

        /**
         * Converts raw data to an sRGB 32-bit ARGB pixel array.
         *
         * @param colors Output array.
         * @param idx    In-Out current position in the output array.
         * @param buffer Source data.
         * @param offset Current position in the source.
         * @param skip   Number of bits to skip at the beginning of the array.
         * @param count  The number of pixels to fill in the output.
         */
        protected abstract void convertRow(int[] colors, int[] idx, byte[] buffer, int offset, int skip, int count);

        /**
         * Converts the source bytes from offset up to endOffset and keeps any incomplete pixel as pending data.
         */
        private void convertPixels(int[] colors, int[] idx, byte[] buffer, int offset, int endOffset) {
            // Row and column come only from bitPosition, not from the byte offset, so both must
            // stay in step.
            int rowIndex = (int)(bitPosition / rowStrideBits);
            int pixelIndex = (int)(bitPosition % rowStrideBits / bitsPerSample);

            // We have just filled the whole image. Make sure we avoid out of range errors if decoder gives more data.
            if (rowIndex >= imageHeight || pixelIndex >= imageWidth) return;

            // Position on the first byte past the bit offset.
            int bitOffset = (int)(bitPosition % 8);
            // Bits available from the first unread bit to endOffset.
            long bitsRemaining = ((long)(endOffset - offset) * 8) - bitOffset;

            // Keep putting values in the pixel array until reaching a row boundary or the end of the buffer.
            while (bitsRemaining >= bitsPerSample && idx[0] < colors.length) {
                int pixelsRemaining = 0;
                if (layout.isEmpty()) {
                    // Can convert one complete row in the buffer, based only on row positions.
                    pixelsRemaining = MathUtil.min(imageWidth - pixelIndex, (int)(bitsRemaining / bitsPerSample));
                }
                else {
                    // Skip the input outside the layout.
                    int[] offsetRef = new int[] { offset };
                    int[] pixelRef = new int[] { pixelIndex };
                    int[] rowRef = new int[] { rowIndex };
                    advanceInput(buffer, offsetRef, bitsRemaining, pixelRef, rowRef);
                    offset = offsetRef[0];
                    pixelIndex = pixelRef[0];
                    rowIndex = rowRef[0];

                    if (bitPosition == lastSeekBit) {
                        bitOffset = (int)(bitPosition % 8);
                        // Inside the area, computeSkip caps the run at the area's right edge and
                        // the bits available.
                        pixelsRemaining = computeSkip(offset, endOffset, bitOffset, pixelIndex);
                    }
                }

                // Go no further than the output length or the amount we can convert.
                int pixels = MathUtil.min(pixelsRemaining, colors.length - idx[0]);

                // Only convert if no critical condition raised.
                if (pixels > 0) {
                    // A run starting at column 0 begins a new row, so predictor state is cleared
                    // first.
                    if (pixelIndex == 0)
                        resetState();

                    convertRow(colors, idx, buffer, offset, bitOffset, pixels);

                    // Example: 4-bit pixels starting at bit offset 4, converting 3 pixels, advance
                    // (12 + 4) / 8 = 2 bytes, landing byte-aligned.
                    offset += (pixels * bitsPerSample + bitOffset) / 8;
                    pixelIndex += pixels;
                    bitPosition += pixels * bitsPerSample;

                    // Reset the position back at the beginning but read the padding byte if present.
                    if (pixelIndex == imageWidth) {
                        pixelIndex = 0;
                        rowIndex += 1;

                        // Go to the next byte if padding is needed to round up to the byte.
                        if (rowPaddingBits > 0) {
                            offset += 1;
                            bitPosition += rowPaddingBits;
                        }
                    }
                }
                // Both values are recomputed from bitPosition because convertRow may leave the
                // position mid-byte.
                bitOffset = (int)(bitPosition % 8);
                bitsRemaining = ((long)(endOffset - offset) * 8) - bitOffset;
            }

            // There may be additional data residual data remaining which is not byte aligned.
            // Save that data until the next Convert call.
            storePending(buffer, offset, endOffset, bitOffset, bitsRemaining, pixelIndex, rowIndex);
        }

        /**
         * Advances the bit position to the next point inside the layout, updating the predictor state on the way.
         */
        private void advanceInput(byte[] buffer, int[] offset, long bitsRemaining, int[] pixelIndex, int[] rowIndex) {
            // Inside the area the position is already right, and lastSeekBit simply follows it.
            if (!layout.toBounds().toRectangle().contains(pixelIndex[0], rowIndex[0])) {
                // Do not travel upside if it changed. Updates if moves forwards.
                if (bitPosition >= lastSeekBit) {
                    // Targets, in order: above the area, the first area pixel; at or below the
                    // bottom, the end of the image; left of the area, the area's left edge on this
                    // row; right of the area on its last row, the end of the image; otherwise the
                    // next row's left edge.
                    if (rowIndex[0] < layout.getTop())
                        lastSeekBit = layout.getTop() * rowStrideBits + (layout.getLeft() * bitsPerSample);

                    else if (rowIndex[0] >= layout.getBottom()) {
                        lastSeekBit = imageHeight * rowStrideBits;
                    }
                    else if (pixelIndex[0] < layout.getLeft()) {
                        lastSeekBit = rowIndex[0] * rowStrideBits +
                                ((layout.getLeft()) * bitsPerSample);
                    }
                    else if (rowIndex[0] + 1 == layout.getBottom())

                        lastSeekBit = imageHeight * rowStrideBits;

                    else
                        lastSeekBit = (rowIndex[0] + 1) * rowStrideBits + (layout.getLeft() * bitsPerSample);
                }

                // Jump the appropriate full rows if there are any, using default widths.
                long nextPosition = MathUtil.min(bitPosition + (bitsRemaining / rowStrideBits * rowStrideBits), lastSeekBit);
                bitsRemaining = (bitsRemaining - (nextPosition - bitPosition));

                // Look for any spare value that could be assigned, and jump to the next row;
                if (nextPosition % rowStrideBits + bitsRemaining >= rowStrideBits) {
                    // If the remaining bits reach past the end of the current row, the position
                    // moves to the next row start, still capped at the target.
                    long seekBit = MathUtil.min(nextPosition + (rowStrideBits - (nextPosition % rowStrideBits)), lastSeekBit);
                    bitsRemaining -= (seekBit - nextPosition);
                    nextPosition = seekBit;
                }

                // Snap to the remaining value if there is one at zero left.
                nextPosition = MathUtil.min(nextPosition + (bitsRemaining / bitsPerSample * bitsPerSample), lastSeekBit);

                // Get the row and value position from the bit index.
                int nextRow = (int)(nextPosition / rowStrideBits);
                int nextValue = (int)((nextPosition % rowStrideBits) / bitsPerSample);

                // Adjust the offset for the bytes we skip.
                int skippedBytes = (int)((nextPosition / 8) - (bitPosition / 8));
                offset[0] += skippedBytes;

                // Landing mid-row inside the area means the skipped pixels of that row must be
                // replayed through the predictor, so the running sums hold their values at
                // nextValue.
                if (nextRow >= layout.getTop() && nextRow < layout.getBottom() && nextValue < layout.getRight() && nextValue > 0) {
                    // Did we move to another row?
                    if (rowIndex[0] < nextRow) {
                        // Go to the beginning of the new row.
                        int pos = (int)((nextPosition - (nextRow * rowStrideBits)) / 8);
                        resetState();
                        applyPredictor(buffer, offset[0] - pos, 0, nextValue);
                    }
                    else if (pixelIndex[0] == 0) {
                        // A jump that starts at column 0 begins a fresh row, so state is cleared
                        // before the replay from the old position.
                        resetState();
                        applyPredictor(buffer, offset[0] - skippedBytes, (int)(bitPosition % 8), nextValue - pixelIndex[0]);
                    }
                    else
                        applyPredictor(buffer, offset[0] - skippedBytes, (int)(bitPosition % 8), nextValue - pixelIndex[0]);
                }
                // Finalise the calculation of the positions.
                pixelIndex[0] = nextValue;
                rowIndex[0] = nextRow;
                bitPosition = nextPosition;

            } // Same layout, no need to take action.
            else
                lastSeekBit = bitPosition;
        }

        /**
         * Returns how many pixels can be converted before the end of the input or the right edge of the layout.
         */
        private int computeSkip(int offset, int endOffset, long bitOffset, int pixelIndex) {
            // Whole pixels left in the input, or pixels left before the area's right edge,
            // whichever is smaller.
            return MathUtil.min(
                    (int)((((long)(endOffset - offset) * 8) - bitOffset) / (long)bitsPerSample),
                    (layout.getRight() - pixelIndex));
        }

        /**
         * If there is only half a pixel at the end of the input, it needs to be saved to the pending buffer.
         *
         * @param pixelIdx Current input position.
         * @param rowIdx   Current row index.
         */
        private void storePending(byte[] buffer, int offset, int endOffset, int bitOffset, long bitsRemaining, int pixelIdx, int rowIdx) {
            // Nothing is left to keep.
            if (endOffset == offset) {
                // All input was used, so no pending state survives.
                pendingBytes = null;
                pendingLength = pendingOffset = pendingBitOffset = 0;
                pendingBitCount = 0;
            }
            else if (bitsRemaining < bitsPerSample) {
                // Keeps a partial pixel only if the position is inside the area, or on an area row
                // left of its right edge. These bytes are copied into a new array, unlike the last
                // case below, which keeps a reference to the caller's buffer.
                if (layout.isEmpty() || layout.toBounds().toRectangle().contains(pixelIdx, rowIdx) ||
                        (rowIdx >= layout.getTop() && rowIdx < layout.getBottom() && pixelIdx < layout.getRight())) {
                    pendingLength = (int)((long)endOffset - offset);
                    pendingBytes = new byte[pendingLength];
                    for (int i = 0; i < pendingLength; i++)
                        pendingBytes[i] = buffer[offset++];

                    pendingOffset = 0;
                    pendingBitOffset = bitOffset;
                    pendingBitCount = bitsRemaining;
                }
                else {
                    // Skip the data that does not need to be filled.
                    bitPosition += bitsRemaining;
                    skipBytes = (int)((rowStrideBits - (bitPosition % rowStrideBits)) / 8);
                    pendingBytes = null;
                    pendingLength = pendingOffset = pendingBitOffset = 0;
                    pendingBitCount = 0;
                }
            }
            else if (bitsRemaining >= bitsPerSample) {
                // At least a whole pixel remains because the output filled up. The caller's buffer
                // is referenced, not copied, so its bytes must stay unchanged until flushPending
                // has run.
                pendingLength = endOffset;
                pendingBytes = buffer;
                pendingOffset = offset;
                pendingBitOffset = bitOffset;
                pendingBitCount = bitsRemaining;
            }
        }
    }
}
