/*
 * Represents one GIF image frame: its position, size, packed descriptor flags and LZW code size,
 * with pixel access inherited from the buffered raster base. Frames read from a file are backed by
 * a GifFrameImage delegate. onRender writes the image descriptor, an optional local palette and
 * LZW-compressed data through the nested LzwEncoder. Transparency lives in a
 * GraphicControlExtension that must sit immediately before the frame in the parent GifImage block
 * list, and several methods insert one there when it is missing. Pixel colors resolve against the
 * frame's own palette, falling back to the parent image's palette.
 */
package com.aspose.ocr.internal;

public final class GifFrame extends BufferedRasterImage implements GifBlock {
    private byte lzwMinCodeSize;
    private int width;
    private int height;
    private int left;
    private int top;
    /**
     * Uses the bit layout of the descriptor packed byte: 0x80 is the local table flag with the
     * table size code in the low bits, 0x40 is interlace and 0x20 is sort.
     */
    private byte packedFlags;

    public GifFrame(int left, int top, int width, int height, ColorPalette colorPalette, boolean sortFlag, boolean interlaceFlag, byte lzwMinCodeSize) {
        this(null, left, top, width, height, colorPalette, sortFlag, interlaceFlag, lzwMinCodeSize);
    }

    /**
     * Wires the delegate in both directions: the frame takes its pixels from frameImage, and
     * frameImage receives a back reference to this frame.
     */
    public GifFrame(GifFrameImage frameImage, int left, int top, int width, int height, ColorPalette colorPalette, boolean sortFlag, boolean interlaceFlag, byte lzwMinCodeSize) {
        super(colorPalette);
        initialize(colorPalette, left, top, ObjectUtils.mask(width, 8), ObjectUtils.mask(height, 8), sortFlag, interlaceFlag, lzwMinCodeSize);
        if (frameImage != null) {
            setDelegate(frameImage);
            frameImage.setGraphicControl(this);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public boolean isInterlaced() {
        checkNotDisposed();
        return (ObjectUtils.mask(packedFlags, 6) & 0x40) != 0;
    }

    public int getLeft() {
        checkNotDisposed();
        return this.left;
    }

    public int getTop() {
        checkNotDisposed();
        return this.top;
    }

    /**
     * Only the block directly before this frame counts. The result is null when the frame has no
     * GifImage parent, is not in the parent's block list, is the first block, or follows a block
     * of another type.
     */
    public GraphicControlExtension getGraphicControl() {
        GraphicControlExtension result = null;

        if (ObjectUtils.isInstanceOf(getParent(), GifImage.class)) {
            GifImage parentGifImage = (GifImage) ObjectUtils.castTo(getParent(), GifImage.class);

            GifBlock[] blocks = parentGifImage.getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    // if previous block is graphic control extension, then return it to the user
                    if (i > 0) {
                        GifBlock block = blocks[i - 1];
                        if (ObjectUtils.isInstanceOf(block, GraphicControlExtension.class)) {
                            result = (GraphicControlExtension) block;
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }

    /**
     * Regions are supported only when a preceding control block exists and its transparency bit is
     * set.
     */
    @Override
    public boolean supportsRegions() {
        GraphicControlExtension gce = getGraphicControl();
        if (gce == null) {
            return false;
        }

        return gce.isTransparent();
    }

    /**
     * Toggles the transparency flag. When no control block exists yet, a new one is inserted at
     * this frame's index, so it lands directly before the frame where getGraphicControl looks. A
     * frame without a GifImage parent has nowhere to keep the flag and throws.
     */
    @Override
    public void disposeCore(boolean value) {
        if (getGraphicControl() != null) {
            getGraphicControl().setTransparent(value);
        } else if (ObjectUtils.isInstanceOf(getParent(), GifImage.class)) {
            GifBlock[] blocks = ((GifImage) ObjectUtils.castTo(getParent(), GifImage.class)).getBlocks();

            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    GifImage parent = (GifImage) ObjectUtils.castTo(getParent(), GifImage.class);

                    GraphicControlExtension ge = new GraphicControlExtension();
                    ge.setTransparent(value);

                    parent.insertBlock(i, ge);
                }
            }
        } else {
            throw new InitializationException("The block does not belong to any image and transparent color could not be set.");
        }
    }

    /**
     * Maps the control block's transparent index through the active palette. The result is 0 when
     * there is no control block or the index is past the end of the palette. getActivePalette
     * throws when neither the frame nor its parent has a palette.
     */
    @Override
    public int getBufferType() {
        GraphicControlExtension gce = getGraphicControl();
        if (gce == null) {
            return 0;
        }

        ColorPalette palette = getActivePalette();

        if ((palette != null) && (ObjectUtils.mask(gce.getTransparentIndex(), 6) < palette.getCount())) {
            return palette.indexOf(ObjectUtils.mask(gce.getTransparentIndex(), 6));
        }

        return 0;
    }

    /**
     * Converts value to a palette index with valueAt and stores it as the transparent index. When
     * no control block exists, one is created with the transparency bit already set and inserted
     * before the frame.
     */
    @Override
    public void setBufferType(int value) {
        GraphicControlExtension gce = getGraphicControl();
        ColorPalette activeColorPalette = getActivePalette();

        int color = value;

        if (gce == null) {
            if (ObjectUtils.isInstanceOf(getParent(), GifImage.class)) {
                GifBlock[] blocks = ((GifImage) ObjectUtils.castTo(getParent(), GifImage.class)).getBlocks();

                for (int i = 0; i < blocks.length; i++) {
                    if (blocks[i] == this) {
                        GifImage parent = (GifImage) ObjectUtils.castTo(getParent(), GifImage.class);

                        GraphicControlExtension ge = new GraphicControlExtension();
                        ge.setTransparentIndex(ObjectUtils.toByte(activeColorPalette.valueAt(color), 9));
                        ge.setTransparent(true);

                        parent.insertBlock(i, ge);
                        return;
                    }
                }
            } else {
                throw new InitializationException("The block does not belong to any image and transparent color could not be set.");
            }
        }

        if (activeColorPalette != null) {
            gce.setTransparentIndex(ObjectUtils.toByte(activeColorPalette.valueAt(color), 9));
        }
    }

    /**
     * The local palette wins over the global one. With neither, the pixels cannot be interpreted,
     * so the error is raised here rather than later during encoding.
     */
    public static ColorPalette resolvePalette(ColorPalette localPalette, ColorPalette globalPalette) {
        ColorPalette colors = null;

        if (localPalette != null) {
            colors = localPalette;
        } else if (globalPalette != null) {
            colors = globalPalette;
        }

        if (colors == null) {
            throw new CorruptDataException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return colors;
    }

    /**
     * Builds the descriptor packed byte. The loop halves the entry count down to 2, counting the
     * steps as bits per pixel minus one and rejecting any odd value on the way. For example, 256
     * passes through 256, 128, 64, 32, 16, 8 and 4, which is seven steps and gives 7; 16 gives 3;
     * 2 gives 0; 6 halves to 3 and throws.
     */
    public static byte buildPackedFlags(ColorPalette colorPalette, boolean sortFlag, boolean interlaceFlag) {
        byte flags = 0;

        if (colorPalette != null) {
            // A single entry would pass the loop without a step, so it is rejected explicitly
            // here.
            if (colorPalette.getCount() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            } else {
                byte bpp = 0; // bits per pixel minus 1

                for (int i = colorPalette.getCount(); i > 2; i /= 2) {
                    if (i % 2 == 1) {
                        throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                    }

                    bpp++;
                }

                flags = (byte) (ObjectUtils.mask(flags, 6) | ObjectUtils.mask(bpp, 6));
                // The local table flag is set whenever a palette is supplied.
                flags = (byte) (ObjectUtils.mask(flags, 6) | 0x80);
            }
        }


        if (sortFlag) {
            flags = (byte) (ObjectUtils.mask(flags, 6) | 0x20);
        }

        if (interlaceFlag) {
            flags = (byte) (ObjectUtils.mask(flags, 6) | 0x40);
        }

        return flags;
    }

    /**
     * Writes 10 bytes: separator 44, then left, top, width and height as 16-bit values, then the
     * packed flags. This is exactly the span that ImageDescriptorReader.read consumes.
     */
    static void writeImageDescriptor(SubStream stream, PixelRect bounds, byte packedFlags) {
        stream.writeByte((byte) 44);

        stream.write(ByteConverter.uint16ToBytes(ObjectUtils.maskInt(bounds.getLeft(), 9)));
        stream.write(ByteConverter.uint16ToBytes(ObjectUtils.maskInt(bounds.getTop(), 9)));
        stream.write(ByteConverter.uint16ToBytes(ObjectUtils.maskInt(bounds.getWidth(), 9)));
        stream.write(ByteConverter.uint16ToBytes(ObjectUtils.maskInt(bounds.getHeight(), 9)));
        stream.writeByte(packedFlags);
    }

    static void writeFrame(ImageDecoderBase source, SubStream stream, ColorPalette palette, byte lzwMinimumCodeSize, boolean interlaced) {
        if (palette == null) {
            throw new ArgumentNullException("palette");
        }

        // The code size byte has to precede the compressed data, because the reader takes it
        // immediately after the descriptor and any palette.
        stream.writeByte(lzwMinimumCodeSize);
        encodeImageData(source, stream, palette, lzwMinimumCodeSize, interlaced);
    }

    @Override
    protected void onRender(SeekableStream baseStream) {
        checkNotDisposed();

        // The wrapper is disposed in finally, so it is released even when encoding throws.
        SubStream stream = new SubStream(baseStream);
        try {
            GifFrame.writeImageDescriptor(stream, new PixelRect(ObjectUtils.mask(this.left, 8), ObjectUtils.mask(this.top, 8), this.width, this.height), this.packedFlags);

            // Only a palette owned by the frame is written as a local table. Frames that rely on
            // the parent's palette write none, yet encoding still uses the active palette.
            ColorPalette palette = getPalette();
            if (palette != null) {
                GifStreamUtil.writePalette(stream, palette);
            }

            GifFrame.writeFrame(this, stream, getActivePalette(), this.lzwMinCodeSize, this.isInterlaced());
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

    }

    /**
     * Only records the new size; the descriptor and the encoder read width and height from these
     * fields.
     */
    @Override
    protected void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Recomputes the table bits from the new palette while keeping the current sort and interlace
     * bits. A null palette clears the local table flag and the size bits.
     */
    @Override
    protected void onPaletteChanged(ColorPalette oldValue, ColorPalette newValue) {
        packedFlags = GifFrame.buildPackedFlags(newValue, ((ObjectUtils.mask(this.packedFlags, 6) & 0x20) > 0), ((ObjectUtils.mask(this.packedFlags, 6) & 0x40) > 0));
        super.onPaletteChanged(oldValue, newValue);
    }

    /**
     * Interlaced frames go through the full-size processor and all others through a plain region
     * pass. The encoder is disposed afterwards in either case.
     */
    private static void encodeImageData(ImageDecoderBase source, SubStream stream, ColorPalette palette, byte lzwMinimumCodeSize, boolean interlaced) {
        GifFrame.LzwEncoder encoder = new GifFrame.LzwEncoder(source, stream, palette, ObjectUtils.mask(lzwMinimumCodeSize, 6), source.getWidth(), source.getHeight());
        try {
            if (interlaced) {
                PartialProcessor.processWithFullSize(source.getBounds().copy(), source.getWidth(), source.getHeight(), encoder);
            } else {
                PartialProcessor.processRegion(source.getBounds().copy(), encoder);
            }
        } finally {
            if (encoder != null) {
                encoder.dispose();
            }

        }

    }

    /**
     * The fallback palette comes from the parent. A detached frame without its own palette makes
     * resolvePalette throw.
     */
    private ColorPalette getActivePalette() {
        ColorPalette defaultPalette = null;
        if (getParent() != null) {
            defaultPalette = getParent().getPalette();
        }
        return GifFrame.resolvePalette(getPalette(), defaultPalette);
    }

    private void initialize(ColorPalette colors, int left, int top, int width, int height, boolean sortFlag, boolean interlaceFlag, byte lzwMinimumCodeSize) {
        packedFlags = buildPackedFlags(colors, sortFlag, interlaceFlag);
        this.left = left;
        this.top = top;

        // the LZW minimum code size is clamped to the range 2..8
        if (ObjectUtils.mask(lzwMinimumCodeSize, 6) > 8) {
            // An input of 12 ends up here as 8; an input of 1 takes the next branch and becomes 2.
            this.lzwMinCodeSize = 8;
        } else if (ObjectUtils.mask(lzwMinimumCodeSize, 6) < 2) {
            this.lzwMinCodeSize = 2;
        } else {
            this.lzwMinCodeSize = lzwMinimumCodeSize;
        }

        this.width = width;
        this.height = height;
    }

    /**
     * Feeds frame pixels to an LzwCompressor that is created with this encoder; writeBytes appends
     * bytes to an output stream over the same base stream as the descriptor. It counts the pixels
     * it receives and flushes the compressor once the whole frame has arrived.
     */
    static class LzwEncoder extends DisposableObject implements StripWriter, PlaneDecoder, FrameEncoder, ByteDecoder {
        private final SubStream output;
        private final ColorPalette palette;
        private final CachedPixelSource colorIndexer;
        private final LzwCompressor compressor;
        private final int height;
        /**
         * Stays null when the source is a delegate-backed GifFrame; otherwise it holds one palette
         * index per pixel of the frame.
         */
        private byte[] pixelBuffer = null;
        private final ImageDecoderBase source;
        private int bufferPos;
        /**
         * Counts down from width times height; reaching exactly zero triggers the final write and
         * flush.
         */
        private int remainingPixels;


        public LzwEncoder(ImageDecoderBase source, SubStream stream, ColorPalette palette, int lzwMinimumCode, int width, int frameHeight) {
            this.source = source;
            this.palette = palette;

            this.colorIndexer = new CachedPixelSource(palette);
            this.output = new SubStream(stream.getBaseStream());

            this.output.reset();
            this.compressor = new LzwCompressor(this, lzwMinimumCode);
            this.compressor.start();
            this.height = frameHeight;

            // A 4x2 frame expects 8 pixels and, without a cached source, gets an 8-byte buffer.
            this.remainingPixels = width * frameHeight;
            if (hasCachedSource()) {
                return;
            }

            this.pixelBuffer = ByteArrayFactory.newBuffer(this.remainingPixels);
        }

        @Override
        public void decode(PixelRect bounds, int[] values, PixelPoint from, PixelPoint to) {
            byte[] buffer = pixelBuffer;
            int colors = buffer.length - this.bufferPos;

            int pixelCount = MathUtil.min(colors, values.length);
            int readIndex = 0;

            do {
                for (int i = 0; i < pixelCount; i++) {
                    int color = values[readIndex++];
                    buffer[this.bufferPos++] = ObjectUtils.toByte(this.colorIndexer.valueAt(color), 9);
                }

                if (buffer.length - this.bufferPos == 0) {
                    this.compressor.writeBytes(buffer, this.bufferPos);
                    this.bufferPos = 0;
                }

                colors = buffer.length - this.bufferPos;
                pixelCount = MathUtil.min(colors, values.length - readIndex);
            } while (pixelCount > 0);

            this.remainingPixels -= values.length;
            if (this.remainingPixels == 0) {
                this.compressor.writeBytes(buffer, this.bufferPos);
                this.compressor.flush(this.height);
            }
        }

        @Override
        public void decode(PixelRect bounds, byte[] bytes, PixelPoint from, PixelPoint to) {
            this.compressor.writeBytes(bytes, bytes.length);
            this.remainingPixels -= bytes.length;

            if (this.remainingPixels == 0) {
                this.compressor.flush(height);
            }
        }

        /**
         * Appends bytes to output, the stream created over the same base stream in the
         * constructor.
         */
        @Override
        public void writeBytes(byte[] data, int length) {
            output.write(data, 0, length);
        }

        @Override
        public void endStrip() {
        }

        @Override
        public void beginStrip(int height) {
        }

        /**
         * Delegate-backed frames decode straight from their stored frame data, and other sources
         * decode through decodeWith. In both cases the bounds are copied before being passed on.
         */
        @Override
        public void encode(PixelRect bounds) {
            if (hasCachedSource()) {
                ((GifFrameImage) ((GifFrame) this.source).getDelegate()).decodeFrame(bounds.copy(), this);
            } else {
                source.decodeWith(bounds.copy(), this);
            }
        }

        /**
         * Disposes the output wrapper that this encoder created.
         */
        @Override
        protected void releaseManagedResources() {
            this.output.dispose();
            super.releaseManagedResources();
        }

        /**
         * True only when the source is a GifFrame whose delegate is a GifFrameImage, which is the
         * case for frames built by ImageDescriptorReader.
         */
        private boolean hasCachedSource() {
            return ObjectUtils.isInstanceOf(this.source, GifFrame.class) && ObjectUtils.isInstanceOf(((GifFrame) ObjectUtils.castTo(this.source, GifFrame.class)).getDelegate(), GifFrameImage.class);
        }
    }
}
