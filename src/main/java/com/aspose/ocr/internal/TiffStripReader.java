package com.aspose.ocr.internal;

/** 
 <summary>
 Represents abstract reader that not performs any necessary decoding,
 but only read bytes from data stream.
 </summary>
*/
abstract class TiffStripReader extends TiffReaderBase {
    /**
     * Once an error has been found, a foreground value other than 0 lets corrupt strips be filled
     * with the background color instead of throwing.
     */
    private final ColorPair settings;
    /** 
     Gets or sets width of the image.
     
     <value>The width of the image.</value>
    */
    private int imageWidth;
    /** 
     Gets or sets height of the image.
     
     <value>The height of the image.</value>
    */
    private int imageHeight;
    /** 
     Gets or sets the count of bits per unsigned char.
     
     <value>The bits per unsigned char.</value>
    */
    private int bitsPerSample;
    /** 
     Gets or sets the samples per pixel.
     
     <value>The samples per pixel.</value>
    */
    private int samplesPerPixel;
    /** 
     The maximum pixels that data can have.
    */
    private static int maxPixels;

    /** 
     Sets width of the image.
     
     <param name="value">The width of the image.</param>
    */
    public void setImageWidth(int value) {
        imageWidth = value;
    }

    /** 
     Sets height of the image.
     
     <param name="value">The height of the image.</param>
    */
    public void setImageHeight(int value) {
        imageHeight = value;
    }

    /** 
     Sets the count of bits per unsigned char.
     
     <param name="value">The bits per unsigned char.</param>
    */
    public void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    /** 
     Sets the samples per pixel.
     
     <param name="value">The samples per pixel.</param>
    */
    public void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    /** 
     Initializes a new instance of the {@link TiffStripReader} class.
     
     @param options The options.
     @param width The width.
     @param height The height.
     @param settings Settings for processing bad data of the image.
    */
    public TiffStripReader(TiffOptions options, int width, int height, ColorPair settings) {
        super(options, width, height);
        this.settings = settings;
    }

    /** 
     Decodes the region from the input stream and provides the decoded bitmap to the given callback.
     
     @param input The input data.
     @param regionToDecode The region to decode.
     @param callback The callback to receive the bitmap.
    */
    @Override
    public void decodeTile(ByteOrderReader input, PixelRect regionToDecode, PlaneDecoder callback) {
        StripTileDecoder frame = new StripTileDecoder(this, input, callback, regionToDecode.copy());
        PartialProcessor.processRegion(regionToDecode.copy(), frame);
    }

    /** 
     Inits the decoder by providing bit reader.
     
     @param lzwStreamReader The reader.
    */
    protected abstract void initDecoder(LzwStreamReader lzwStreamReader);

    /** 
     Decodes a part of image stream  and send it to buffer.
     
     @param decodingResult The decoded bytes.
     @param count Max bytes should be decoded.
     @return The state of decoder, result of decoding of the buffer and the actual count of bytes decoded.
    */
    protected abstract StateRecord decodeStrip(byte[] decodingResult, int count);

    static class StripTileDecoder implements FrameEncoder {
        private final TiffStripReader strip;
        private final PlaneDecoder callback;
        /** 
         Strip reader.
        */
        private final LzwStreamReader bitReader;
        private final int bitDepth;
        private final PixelRect region = new PixelRect();
        private final int rowBytes;
        private final int[][] lookup;
        private final ColorPair settings;
        private int lastNoStripRow;
        private RawDataConverter decoderState;
        private int bytesRead;
        private boolean needsRestart;

        /** 
         Initializes a new instance of the {@link StripTileDecoder} class.
         
         @param strip The strip.
         @param input The input.
         @param callback The callback to receive the bitmap.
         @param firstRegion The region to decode.
        */
        public StripTileDecoder(TiffStripReader strip, ByteOrderReader input, PlaneDecoder callback, 
                PixelRect firstRegion) {
            // Bind input data to region.
            firstRegion.copyTo(region);
            this.callback = callback;
            this.strip = strip;
            // Create memory byte reader.
            long[] sourceOffsets = strip.getOptions().getStripOffsets();
            this.bitDepth = strip.getBitDepth();
            // Get bits per pixel.
            int bitsPerPixel = strip.getOptions().getBitsPerPixel();
            // Bytes per row, rounded up. For example, 1001 pixels at 1 bit each gives (1001+7)/8 =
            // 126 bytes.
            this.rowBytes = (strip.getWidth() * bitsPerPixel + 7) / 8;
            this.bitReader = new LzwStreamReader(input.getBaseStream(), strip.getOptions(), strip.getBaseOffset(), sourceOffsets.length, bitDepth);
            // Init pixel lookup table.
            this.lookup = TiffPixelConverterFactory.buildColorMap(strip.getOptions());
            this.settings = strip.settings;
        }

        /** 
         If requested region does not contains a data, this method will try to recover previous state and continue decoding.
         If recovery is not possible then important fields should be restored to its starting values.
         
         @param bounds The requested area.
        */
        @Override
        public void encode(PixelRect bounds) {
            int total = bounds.getWidth() * bounds.getHeight();
            // The size limit applies only when maxPixels is positive. This is the static field of
            // this class, not the one in TiffFaxReader.
            if (maxPixels > 0 && total > maxPixels) {
                throw new OutOfMemoryException();
            }

            int[] data = ArrayCopier.allocateInts(total);
            int writePointer = 0;
            byte[] chunk = ByteArrayFactory.allocateBytes(rowBytes * bitDepth);
            try {
                while (writePointer < total) {
                    int currentBytesDecoded = 0;
                    boolean stripEnd = false;
                    int currentRow = ((writePointer) / bounds.getWidth()) + bounds.getTop();
                    // Rows before lastNoStripRow belong to a strip that failed. Any pixels still
                    // waiting in the decoder are drained first, and the rest up to the next strip
                    // boundary are filled with the background color.
                    if (currentRow < lastNoStripRow) {
                        // Corrupted strip: use decoded data, then fill with background color.
                        if (decoderState != null) {
                            int[] writeIndex = { writePointer };
                            decoderState.flushPending(data, writeIndex);
                            writePointer = writeIndex[0];
                            if (writePointer == total) {
                                break;
                            }

                        }

                        int bk = settings.getBackgroundColor();

                        int noChange = (bitReader.getNextCodeSize(currentRow) - bounds.getTop()) * bounds.getWidth();

                        // The fill stops at whichever comes first, the next strip boundary or the
                        // end of the requested band.
                        int safeSize = MathUtil.min(noChange - writePointer, total - writePointer);
                        for (int i = 0; i < safeSize; i++) {
                            data[writePointer++] = bk;
                        }

                        // The next pass must restart the decoder at the strip that follows the
                        // corrupt one.
                        needsRestart = true;
                        continue;
                    }

                    if (decoderState != null) {
                        currentBytesDecoded = decoderState.getBytesConsumed();
                        stripEnd = decoderState.hasPendingData();
                    }

                    // Reset if there was error or all read bytes were decoded.
                    if (needsRestart || currentBytesDecoded == bytesRead && !stripEnd) {
                        int stripOffset = bitReader.seekCode(currentRow);
                        strip.initDecoder(bitReader);
                        // Reinitialize pixel decoder.
                        decoderState =
                                strip.createConverter(strip.getOptions(), lookup, region.copy());
                        // Set bytes read. Decode must process just these. Otherwise end of buffer will be requested.
                        bytesRead = MathUtil.min(strip.getBaseOffset() - stripOffset, bitDepth) * rowBytes;
                        decoderState.seekToRow(stripOffset);
                        needsRestart = false;
                    }

                    // Decode new data.
                    int[] writeIndex1 = { writePointer };
                    decoderState.flushPending(data, writeIndex1);
                    writePointer = writeIndex1[0];
                    if (writePointer < total) {
                        // Consider chunk start and max stop.
                        int len = MathUtil.min(decoderState.getBytesConsumed() + chunk.length, bytesRead)
                        - decoderState.getBytesConsumed();
                        // Get data from compressed stream.
                        StateRecord producedChunk = this.strip.decodeStrip(chunk, len).copy();
                        int chunkLength = producedChunk.count;
                        int[] writeIndex2 = { writePointer };
                        // The bytes produced before a failure are still decoded into pixels before
                        // the failure is acted on.
                        decoderState.convert(chunk, chunkLength, data, writeIndex2);
                        writePointer = writeIndex2[0];
                        if (!producedChunk.enabled) {
                            // With error recovery on, the rows up to the next strip boundary are
                            // marked for filling and the loop goes on; with recovery off, the
                            // failure throws.
                            if (settings != null && settings.getForegroundColor() != 0) {
                                // Cannot process end of strip.
                                // Fill current bk color.
                                lastNoStripRow = bitReader.getNextCodeSize(currentRow);
                                needsRestart = true;
                                continue;
                            }

                            throw new InvalidOperationException(StringFormatter.concat(new String[] {"TiffImageException: The strip ", IntFormatter.format(bitReader.getCurrentCode()),
                                    " has corrupt data and cannot be decoded. Error: ",
                                    producedChunk.label}));
                        }

                    }

                }

                // Send decoded pixels to the callback.
                callback.decode(
                        bounds.copy(),
                        data,
                        bounds.getLocation().copy(),
                        new PixelPoint(bounds.getRight(), bounds.getBottom()));
            } catch (OutOfMemoryError ex) {
                // Running out of memory while allocating or decoding is turned into the library's
                // own exception type, which keeps the original error as its cause.
                throw new OutOfMemoryException("FrameworkException: Fatal error", ex);
            }

        }
    }


}
