/*
 * Represents one GIF image frame: its image descriptor fields, an optional local palette kept by
 * the PaletteBlock base, and the LZW-encoded pixel data. Transparency is not stored in the frame.
 * It is read from, or written to, the GraphicControlExtension placed just before the frame in the
 * parent GifImageData. writeBlock writes the descriptor, an optional local color table and the
 * code-size byte, then hands the pixels to FrameDataWriter. FrameDataWriter maps them to palette
 * indexes and streams them through LzwEncoder. Frames built by ImageDescriptorParser are tied to a
 * FrameSource that supplies their pixels.
 */
package com.aspose.ocr.internal;

public final class GifImageFrame extends PaletteBlock implements GifBlock {
    
    /**
     * Kept within 2–8 by initialize, and written as the first byte of the image data.
     */
    private byte lzwMinCodeSize;
    private int width;
    private int height;
    private int left;
    private int top;
    /**
     * Image descriptor flags: 0x80 local color table, 0x40 interlaced, 0x20 sorted, low three bits
     * the table size code.
     */
    private byte packedFields;
    
    public GifImageFrame(int width, int height) {
        this(0, 0, width, height);
    }
    
    public GifImageFrame(int left, int top, int width, int height) {
        // No frame source and no local palette, and the LZW minimum code size defaults to 8.
        this(null, left, top, width, height, null, false, false, (byte)8);
    }
    
    public GifImageFrame(int left, int top, int width, int height, Palette palette, boolean isSorted, boolean isInterlaced,
            byte lzwMinimumCodeSize) {
        this(null, left, top, width, height, palette, isSorted, isInterlaced, lzwMinimumCodeSize);
    }
    
    public GifImageFrame(FrameSource frameSource, int left, int top, int width, int height, Palette palette,
            boolean isSorted, boolean isInterlaced, byte lzwMinimumCodeSize) {
        super(palette);

        initialize(palette, left, top, TypeUtil.toUnsigned(width, 8), TypeUtil.toUnsigned(height, 8),
            isSorted, isInterlaced, lzwMinimumCodeSize);
        
        // For frames from ImageDescriptorParser, frame and source are linked both ways: the frame
        // records the source and the source registers the frame.
        if (frameSource != null) {
            setFrameSource(frameSource);
            frameSource.addFrame(this);        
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
        ensureLoaded();
        
        // Interlacing is the 0x40 bit of the descriptor flags.
        return (TypeUtil.toUnsigned(packedFields, 6) & 0x40) != 0;
    }
    
    public int getLeft() {
        ensureLoaded();
        
        return left;
    }
    
    public int getTop() {
        ensureLoaded();
        
        return top;
    }

    /**
     * Only the block directly before this frame in a GifImageData parent counts. Once the frame's
     * own slot is found the search stops, so a control block further back, a frame at index 0, or
     * a parent of another type all give null.
     */
    public GraphicControlExtension getGraphicControlBlock() {
        GraphicControlExtension graphicControlBlock = null;
        
        if (TypeUtil.isInstanceOf(getParent(), GifImageData.class)) {
            GifBlock[] blocks = TypeUtil.<GifImageData>castTo(getParent(), GifImageData.class).getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    if (i > 0) {
                        GifBlock block = blocks[i - 1];
                        if (TypeUtil.isInstanceOf(block, GraphicControlExtension.class)) {
                            return (GraphicControlExtension)block;
                        }
                    }
                    break;
                }
            }
        }
        
        return graphicControlBlock;
    }
    
    @Override
    public boolean isTransparent() {
        // Without a preceding control block the frame is reported as opaque.
        GraphicControlExtension graphicControlBlock = getGraphicControlBlock();
        if (graphicControlBlock == null) {
            return false;
        }
        else {
            return graphicControlBlock.isTransparent();
        }
    }
    /**
     * With no preceding control block, a new one is inserted at this frame's own index, just
     * before the frame.
     */
    @Override
    public void setTransparent(boolean value) {
        if (getGraphicControlBlock() != null) {
            getGraphicControlBlock().setTransparent(value);
        }
        else if (TypeUtil.isInstanceOf(getParent(), GifImageData.class)) {
            GifBlock[] blocks = TypeUtil.<GifImageData>castTo(getParent(), GifImageData.class).getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    GifImageData imageData = TypeUtil.<GifImageData>castTo(getParent(), GifImageData.class);
                    GraphicControlExtension graphicControlBlock = new GraphicControlExtension();
                    graphicControlBlock.setTransparent(value);
                    imageData.insertBlock(i, graphicControlBlock);
                }
            }
        }
        else {
            throw new GifStateException(
                "The block does not belong to any image and transparent color could not be set.");
        }
    }
    
    @Override
    public int getTransparentIndex() {
        // Returns the color stored in the effective palette at the control block's index, not the
        // index itself. It returns 0 when there is no control block or when the index is past the
        // palette's end, for example index 5 with a 4-entry palette.
        GraphicControlExtension graphicControlBlock = getGraphicControlBlock();
        if (graphicControlBlock == null) {
            return 0;
        }
        else {
            // getEffectivePalette throws GifFormatException when neither this frame nor its parent
            // has a palette.
            Palette palette = getEffectivePalette();
            if ((palette != null) && TypeUtil.toUnsigned(graphicControlBlock.getTransparentIndex(), 6) < palette.getCount()) {
                return palette.getColor(TypeUtil.toUnsigned(graphicControlBlock.getTransparentIndex(), 6));
            }
            else {
                return 0;
            }
        }
    }
    
    /**
     * The frame's own palette wins over the container's. With both null there are no colors to
     * decode or encode pixels with, so a GifFormatException is thrown instead of returning null.
     */
    public static Palette resolvePalette(Palette palette, Palette container) {
        Palette result = null; 

        if (palette != null) {
            result = palette;
        }
        else if (container != null) {
            result = container;
        }

        if (result == null) {
            throw new GifFormatException("Cannot work with GIF frame pixels since palette is not present "
                + "neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }
        
        return result;
    }
    
    /**
     * A palette sets 0x80 plus a size code n such that the entry count equals 2 to the power n+1.
     * The sort and interlace options add 0x20 and 0x40.
     */
    public static byte buildPackedFlags(Palette palette, boolean isSorted, boolean isInterlaced) {
        byte packedFields = 0;
        if (palette != null) {
            // A one-entry palette needs this explicit check because the halving loop below never
            // runs for it.
            if (palette.getCount() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette",
                    "The color palette must contain entries count equal to the power of 2. " 
                    + "Minimal entries count are 2 and maximal 256.");
            }
            
            byte bitDepth = 0;
            
            int colorCount = palette.getCount();
            // Each step must leave an even count. For example, 256 halves seven times down to 2,
            // giving code 7 and flags 0x87, while 12 goes to 6 and then 3 and is rejected as odd.
            while (colorCount > 2) {
                if ((colorCount & 1)==1) {
                    throw new ArgumentOutOfRangeException("colorPalette",
                        "The color palette must contain entries count equal to the power of 2. "
                        + "Minimal entries count are 2 and maximal 256.");
                }

                colorCount >>= 1;
                bitDepth++; 
            }

            packedFields = (byte) (TypeUtil.toUnsigned((byte) (TypeUtil.toUnsigned(packedFields, 6)
                | TypeUtil.toUnsigned(bitDepth, 6)), 6) | 0x80);
        }
        if (isSorted) {
            packedFields = (byte) (TypeUtil.toUnsigned(packedFields, 6) | 0x20);
        }
        if (isInterlaced) {
            packedFields = (byte) (TypeUtil.toUnsigned(packedFields, 6) | 0x40);
        }
        
        return packedFields;
    }
        
    /**
     * Writes the 10-byte image descriptor: separator 0x2C, then left, top, width and height as
     * two-byte values, then the flag byte. ImageDescriptorParser reads the same 10 bytes.
     */
    static void writeImageDescriptor(ByteReader writer, Bounds bounds, byte packedFields) {
        writer.writeByte((byte)0x2c);
        writer.writeBytes(ByteConverter.uint16ToBytes(TypeUtil.toUInt16(bounds.getLeft(), 9)));
        writer.writeBytes(ByteConverter.uint16ToBytes(TypeUtil.toUInt16(bounds.getTop(), 9)));
        writer.writeBytes(ByteConverter.uint16ToBytes(TypeUtil.toUInt16(bounds.getWidth(), 9)));
        writer.writeBytes(ByteConverter.uint16ToBytes(TypeUtil.toUInt16(bounds.getHeight(), 9)));
        writer.writeByte(packedFields);
    }
    
    /**
     * The code-size byte must come before the LZW data, because a GIF decoder needs it to read the
     * first code.
     */
    static void writeFrame(ImageFrame context, ByteReader writer, Palette palette,
        byte minimumCodeSize, boolean isInterlaced) {
        if (palette == null) {
            throw new ArgumentNullException("palette");
        }
        
        writer.writeByte(minimumCodeSize);
        
        encodeFrameData(context, writer, palette, minimumCodeSize, isInterlaced);
    }


    @Override
    protected void writeBlock(SeekableStream target) {
        // Fields are read only after ensureLoaded, as the getters above also do.
        ensureLoaded();
        
        ByteReader writer = new ByteReader(target);
        try {
            writeImageDescriptor(writer,
                new Bounds(TypeUtil.toUnsigned(left, 8), TypeUtil.toUnsigned(top, 8), width, height), 
                packedFields);
            // Only a palette owned by this frame is written as a local color table, which matches
            // the 0x80 flag built from it. Encoding below uses the effective palette, which may be
            // the parent's.
            Palette palette = getPalette();
            if (palette != null) {
                GifBlockReader.writeColorTable(writer, palette);
            }
            writeFrame(this, writer, getEffectivePalette(),
                lzwMinCodeSize,
                isInterlaced());
        } finally {
            // The ByteReader wrapper is closed even when encoding throws.
            if (writer != null) {
                writer.close();
            }
        }
    }

    @Override
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    protected void applyPalette(Palette oldPalette, Palette newPalette) {
        // Flags are rebuilt from the new palette while the sort (0x20) and interlace (0x40) bits
        // are kept. A palette whose size is not a power of two throws here, before the base class
        // applies the change.
        packedFields = buildPackedFlags(newPalette, (TypeUtil.toUnsigned(packedFields, 6)  & 0x20) > 0,
            (TypeUtil.toUnsigned(packedFields, 6) & 0x40) > 0);
        
        super.applyPalette(oldPalette, newPalette);
    }
    
    private static void encodeFrameData(ImageFrame context, ByteReader output, Palette colorPalette,
        byte codeSize, boolean isInterlaced) {
        FrameDataWriter dataWriter = new FrameDataWriter(context, output, colorPalette,
            TypeUtil.toUnsigned(codeSize, 6), context.getWidth(), context.getHeight());
            
        try {
            // Interlaced frames use the LzwWriter overload that is given width and height; other
            // frames are encoded as one plain sequence.
            if (isInterlaced) {
                LzwWriter.encode(context.getImageData().getPixels(), context.getWidth(),
                    context.getHeight(), dataWriter);
            }
            else { 
                LzwWriter.encode(context.getImageData().getPixels(), dataWriter);
            }
        } finally {
            if (dataWriter != null) {
                // The data writer is disposed in finally, which closes its own output reader.
                dataWriter.dispose();
            }
        } 
    }

    private Palette getEffectivePalette() {
        Palette parentPalette = null;
        // A frame with no parent resolves against a null container, so it then needs a palette of
        // its own.
        if (getParent() != null) {
            parentPalette = getParent().getPalette();
        }
        return resolvePalette(getPalette(), parentPalette);
    }

    private void initialize(Palette palette, int left, int top, int width, int height, boolean isSorted,
        boolean isInterlaced, byte lzwMinimumCodeSize) {
        packedFields = buildPackedFlags(palette, isSorted, isInterlaced);        
        this.left = left;
        this.top = top;
        
        // Out-of-range sizes are clamped rather than rejected, for example 1 becomes 2 and 12
        // becomes 8.
        if (TypeUtil.toUnsigned(lzwMinimumCodeSize, 6) > 8) {
            this.lzwMinCodeSize = 8;
        }
        else if (TypeUtil.toUnsigned(lzwMinimumCodeSize, 6) < 2) {
            this.lzwMinCodeSize = 2;
        }
        else {
            this.lzwMinCodeSize = lzwMinimumCodeSize;
        }

        this.width = width;
        this.height = height;
    }
    

    /**
     * Connects pixel delivery to LZW output. Incoming pixels are turned into palette indexes and
     * passed to lzwEncoder, which calls writeBytes back with encoded bytes. The writer counts down
     * width times height pixels and calls finish on the encoder once all of them have arrived.
     */
    static class FrameDataWriter extends FrameWriterBase implements LzwOutput, IndexedPixelSink, RawPixelSink,
        ImageSink {
        private final ByteReader output;
        private final Palette palette;
        private final ColorMapper colorMapper;
        private final LzwEncoder lzwEncoder;
        private final int height;
        private byte[] pixelBuffer = null;
        private final ImageFrame frame;
        private int bufferPos;
        /**
         * Pixels still expected for the whole frame; when it reaches exactly zero, encoding is
         * finished.
         */
        private int remainingPixels;

        public FrameDataWriter(ImageFrame frame, ByteReader output, Palette palette,
            int codeSize, int width, int height) {
            this.frame = frame;
            this.palette = palette;
            
            colorMapper = new ColorMapper(palette);
            // A separate ByteReader over the same stream is opened for writing here and closed in
            // releaseResources.
            this.output = new ByteReader(output.getStream());
            this.output.beginWrite();

            lzwEncoder = new LzwEncoder(this, codeSize);
            lzwEncoder.reset();
            
            this.height = height;
            remainingPixels = width * height;
            
            // Only frames not backed by a FrameSource get the index buffer, one byte per pixel of
            // the whole frame, which writeIndexedPixels fills.
            if (!isBlockBased()) {
                pixelBuffer = BufferFactory.allocate(remainingPixels);
            }
        }
        
        @Override
        public void writeIndexedPixels(Bounds pixelData, int[] rawData, ProgressCallback progress,
            ProgressCallback step) {
            
            // Copies as many mapped indexes as fit, encodes the buffer whenever it is full, and
            // repeats until rawData is used up.
            int writeCount = MathUtil.min(pixelBuffer.length - bufferPos, rawData.length);
            int srcPos = 0;
            
            do {
                for (int i = 0; i < writeCount; i++) {
                    int color = rawData[srcPos++];
                    pixelBuffer[bufferPos++] = TypeUtil.toByte(colorMapper.mapIndex(color), 9);
                }

                if ((pixelBuffer.length - bufferPos) == 0) {
                    lzwEncoder.encode(pixelBuffer, bufferPos);
                    bufferPos = 0;
                }

                writeCount = MathUtil.min((pixelBuffer.length - bufferPos), (rawData.length - srcPos));
            } while (writeCount > 0);
            
            remainingPixels -= rawData.length;
            // finish runs only when the count hits exactly zero, and any indexes still buffered
            // are encoded first.
            if (remainingPixels == 0) {
                lzwEncoder.encode(pixelBuffer, bufferPos);
                lzwEncoder.finish(height);
            }
        }
    
        @Override
        public void writeRawBytes(Bounds pixelData, byte[] rawData, ProgressCallback progress, ProgressCallback step) {
            // Raw bytes skip color mapping and buffering and go straight to the encoder.
            lzwEncoder.encode(rawData, rawData.length);
            remainingPixels -= rawData.length;
            if (remainingPixels == 0) {
                lzwEncoder.finish(height);
            }
        }

        @Override
        public void writeBytes(byte[] buffer, int count) {
            output.writeRange(buffer, 0, count);
        }
        
        @Override
        public void onClear(int codeStreamLength) {
        }

        @Override
        public void processFrame(Bounds pixelData) {
            // Frames backed by a FrameSource have their pixels written through that source; other
            // frames write their own pixels into this writer.
            if (isBlockBased()) {
                ((FrameSource)((GifImageFrame)frame).getFrameSource()).writePixels(pixelData.getPixels(), this);
            }
            else {
                frame.writePixels(pixelData.getPixels(), this);            
            }
        }


        @Override
        public void flush() {
        }

        @Override
        protected void releaseResources() {
            // The output reader opened in the constructor is closed before the base class releases
            // its resources.
            output.close();
            super.releaseResources();
        }
        
        /**
         * True only for a GifImageFrame whose frame source is a FrameSource, that is, a frame
         * created by ImageDescriptorParser.
         */
        private boolean isBlockBased() {
            return TypeUtil.isInstanceOf(frame, GifImageFrame.class)
                && TypeUtil.isInstanceOf(
                    TypeUtil.<GifImageFrame>castTo(frame, GifImageFrame.class).getFrameSource(),
                    FrameSource.class);
        } 
    }
}
