package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the reader of a tiff image that has Fax compression.
 Decodes strips similar to decoding of Lzw compressed image.
 </summary>
*/
public class TiffFaxReader extends TiffReaderBase {
    private final ColorPair settings;
    /** 
     The maximum pixels that data can have.
    */
    private static int maxPixels;

    /** 
     Gets the maximum pixels that data can have.
    */
    public static int getMaxPixels() {
        return maxPixels;
    }

    /** 
     Initializes a new instance of the {@link TiffFaxReader} class.
     
     @param options The data of the tiff page.
     @param width The width that the page should be 
     as set by a tag in the image descriptors. 
     This may differ from the actual image width if there is a defect in the image data. 
     When not known, a value of 0 should be used.
     @param height The height that the page should be as set by a tag in the image descriptors. 
     This may differ from the actual image height if there is a defect in the image data. 
     When not known, a value of 0 should be used.
     @param settings Settings for processing bad data of the image.
    */
    public TiffFaxReader(TiffOptions options, int width, int height, ColorPair settings) {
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
        // Each call builds a fresh strip decoder, so the bit reader position and run state are
        // never shared between two decodeTile calls.
        FaxStripDecoder frame = new FaxStripDecoder(this, input, callback, regionToDecode.copy());
        PartialProcessor.processRegion(regionToDecode.copy(), frame);
    }

    /**
     * Chooses a scanline decoder from the compression value and hands each sub-region the
     * PartialProcessor asks for to that decoder.
     */
    static class FaxStripDecoder implements FrameEncoder {
        private final PlaneDecoder callback;
        private final ScanlineDecoder decoder;
        /** 
         Initializes a new instance of the {@link FaxStripDecoder} class.
         
         @param strip The parent strip reader.
         @param input The input data.
         @param callback The callback.
         @param region The region.
        */
        public FaxStripDecoder(TiffFaxReader strip, ByteOrderReader input, PlaneDecoder callback, PixelRect region) {
            this.callback = callback;
            // Create bit reader.
            long[] sourceOffsets = strip.getOptions().getStripOffsets();
            LzwStreamReader bitReader =
                    new LzwStreamReader(input.getBaseStream(), strip.getOptions(), strip.getBaseOffset(), sourceOffsets.length,
                            strip.getBitDepth());
            // Start from correct code position.
            int startLine = bitReader.seekCode(region.getY());
            // Create decoder.
            RunLengthDecoder runDecoder =
                    new RunLengthDecoder(region.copy(), strip.getWidth(), startLine, strip.getOptions().getPhotometric() == 0);
            ColorPair cellSettings = strip.settings;
            switch (strip.getCompression()) {
                case 3:
                    long t4Options = strip.getOptions().getT4Options();
                    // Bit 1 of the T4 options selects uncompressed mode, which this reader rejects
                    // before any decoder is built.
                    if ((t4Options & 2L) == 2L) {
                        throw new UnsupportedStateException("Uncompressed mode is not supported for CcittFax3.");
                    }

                    // Bit 0 of the T4 options means rows may be coded in either one or two
                    // dimensions, so the mixed decoder is used; when it is clear, every row is one
                    // dimensional.
                    if ((t4Options & 1L) == 1L) {
                        decoder = new Group3MixedDecoder(strip.getWidth(), bitReader, runDecoder, cellSettings, region.copy());
                    } else {
                        decoder =
                                new Group3OneDimensionalDecoder(strip.getWidth(), bitReader, runDecoder, cellSettings, region.copy());
                    }

                    break;
                // Compression 2 has no EOL codes and byte-aligns each row, which is why it gets
                // its own decoder apart from compression 3.
                case 2:
                    decoder =
                            new PlainOneDimensionalDecoder(strip.getWidth(), bitReader, runDecoder, cellSettings, region.copy());
                    break;
                case 4:
                    decoder = new Group4Decoder(strip.getWidth(), bitReader, runDecoder, cellSettings, region.copy());
                    break;
                default:
                    throw new UnsupportedStateException(StringFormatter.concat(new String[] {"The compression ", EnumBase.getName(CompressionType.class, strip.getCompression()), " is not supported"}));
            }
        }

        /** 
         Encodes the specified bounds.
         
         @param bounds The bounds.
        */
        @Override
        public void encode(PixelRect bounds) {
            // Pixel count of the requested band, for example 1728 x 100 = 172800. The limit
            // applies only when maxPixels is positive; zero turns it off.
            int totalCount = bounds.getWidth() * bounds.getHeight();
            if (getMaxPixels() > 0 && totalCount > getMaxPixels()) {
                throw new OutOfMemoryException();
            }

            // decodeStrip returns a buffer shaped like bounds, and TileCopier cuts out whatever
            // sub-rectangles the processor asks for next.
            int[] pixels = decoder.decodeStrip(bounds.copy());
            TileCopier tile = new TileCopier(pixels, callback, bounds.copy());
            PartialProcessor.processRegion(bounds.copy(), tile);
        }


        /**
         * Decodes rows coded against a reference row. The reference row is given as alternating
         * run lengths (white, black, white, ...), and the fields below walk through it by summing
         * those lengths.
         */
        static class TwoDimensionalDecoder extends FaxRowDecoder {
            /** 
             Width of the image.
            */
            private final int width;
            /** 
             Changing element array B1B2.
            */
            private int[] changes;
            /** 
             Current position in changes a0 -> B2.
            */
            private int changeIndex;
            /** 
             Current reference point.
            */
            private int refPosition;
            /** 
             Current coding point.
            */
            private int codingPosition;
            /** 
             Initializes a new instance of the {@link TwoDimensionalDecoder} class.
             
             @param runDecoder The intermediate run decoder.
             @param width The image width.
             @param bitReader The bit reader.
             @param settings Settings for processing bad data of the image.
            */
            public TwoDimensionalDecoder(RunLengthDecoder runDecoder, int width, LzwStreamReader bitReader, ColorPair settings) {
                super(bitReader, runDecoder, settings);
                this.width = width;
            }

            /** 
             Set new list of changes ( a0-> b2) .
             
             @param changes The changes.
            */
            public void setChanges(int[] changes) {
                // A new reference row restarts every cursor at column 0; leaving any of them as
                // they were would carry the positions of the previous row into this one.
                this.changes = changes;
                this.changeIndex = 0;
                this.refPosition = 0;
                this.codingPosition = 0;
            }

            /** 
             Decodes the 2D coded row.
            */
            public void decodeRow() {
                // Decoded mode codes of the row.
                PaletteEntry[] codes = new PaletteEntry[2 * width];
                int count = 0;
                if (changes != null) {
                    while (codingPosition < width) {
                        // Peeks 7 bits, enough to cover the longest mode code; only the real
                        // length of the code is then skipped, through the flag of the decoded
                        // entry.
                        BitReadResult tempReadResult = bitReader.readBits(7, true).copy();
                        // A nonzero count means the read failed or ran past the data. The error is
                        // reported and the row is closed by pushing codingPosition to width.
                        if (tempReadResult.status != 0) {
                            reportError(tempReadResult.error);
                            codingPosition = width;
                            break;
                        }

                        int mode = tempReadResult.value;
                        PaletteEntry modeEntry = PaletteEntry.decode(HuffmanTables.getModeTable(), mode);
                        // Read remaining bits to align next read.
                        bitReader.skipBits(modeEntry.getFlag() & 255);
                        codes[count++] = modeEntry;
                        switch (modeEntry.getType()) {
                            case 1:
                                // Pass mode.
                                if ((changeIndex + 1) >= changes.length) {
                                    // Pass mode cannot be applied.
                                    reportError("Cannot do pass. There is no more changes exist.");
                                    codingPosition = width;
                                    break;
                                }

                                // Set ref at b2.
                                refPosition += changes[changeIndex++];
                                // Set ref at b2+1
                                refPosition += changes[changeIndex++];
                                // Add pixels from [a0,b2)
                                int currentRun2 = refPosition - codingPosition;
                                // Pass mode writes the current color up to b2 and keeps the color,
                                // so advanceRun is not called here.
                                runReader.addPixels(currentRun2);
                                // Move current mark to b2 in opposite color.
                                codingPosition += currentRun2;
                                break;
                            case 2:
                                // Horizontal mode.
                                int x = 13;
                                int y = 12;
                                // 0 = white, 1 = black
                                if (runReader.getColor() == 0) {
                                    x = 12;
                                    y = 13;
                                }

                                // Decode one run of specific color.
                                if (decodeRunLength(x)) {
                                    // If first decoding is successful the continue.
                                    // Decode the run of next opposite color.
                                    if (decodeRunLength(y)) {
                                        // Move pointer to correct b2.
                                        while (changeIndex < (changes.length - 1) && (refPosition + changes[changeIndex]) <= codingPosition) {
                                            // 1. Next change b1
                                            refPosition += changes[changeIndex++];
                                            // 2. Next change b2
                                            refPosition += changes[changeIndex++];
                                        }

                                    }

                                }

                                break;
                            case 3:
                                decodeVertical(0);
                                break;
                            case 4:
                                // Vertical right moves by +count from b1 and vertical left by
                                // -count; vertical 0 uses b1 exactly.
                                decodeVertical(modeEntry.getCount());
                                break;
                            case 5:
                                decodeVertical(-modeEntry.getCount());
                                break;
                            case 12:
                                // Fill the rest of the row.
                                int remain = width - codingPosition;
                                if (remain > 0) {
                                    runReader.addPixels(remain);
                                    codingPosition += remain;
                                }

                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // With no reference row the row cannot be decoded at all. The error handler
                    // either throws or puts in a filler row.
                    reportError("Cannot perform 2d decoding. Missing changes from previous row.");
                    codingPosition = width;
                }

            }

            /** 
             Decodes a length of a run.
             
             @param initialBitCount Initial bit count.
             @return False, if line end is reached or eol code occurred.
            */
            private boolean decodeRunLength(int initialBitCount) {
                int runLength = 0;
                int currentRunColor = runReader.getColor();
                // Select table depending on color.
                int[] codes = HuffmanTables.getWhiteTable();
                if (currentRunColor == 1) {
                    codes = HuffmanTables.getBlackTable();
                }

                boolean stringEnd = false;
                BitReadResult tempReadResult = null;
                boolean correctEnd = true;
                while (!stringEnd) {
                    // Read code to continue.
                    tempReadResult = bitReader.readBits(initialBitCount, true).copy();
                    final int value = tempReadResult.value;
                    int status = tempReadResult.status;
                    // A value of 0 or a failed read is handled as an error, because no valid run
                    // code peeks as all zero bits.
                    if ((value > 0) && (status == 0)) {
                        PaletteEntry pixel = PaletteEntry.decode(codes, value);
                        bitReader.skipBits(pixel.getFlag() & 255);
                        switch (pixel.getType()) {
                            case 9:
                            case 10:
                            case 11:
                                runLength += pixel.getCount();
                                break;
                            case 7:
                            case 8:
                                runLength += pixel.getCount();
                                runReader.addPixels(runLength);
                                runReader.advanceRun();
                                codingPosition += runLength;
                                stringEnd = true;
                                break;
                            // An EOL inside a horizontal run means the row was cut short.
                            // Returning false makes the caller skip the second run.
                            case 0:
                            case 12:
                                reportError("EOL has been found");
                                codingPosition = width;
                                stringEnd = true;
                                correctEnd = false;
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Error occurred
                        reportError(tempReadResult.error);
                        codingPosition = width;
                        correctEnd = false;
                        stringEnd = true;
                        break;
                    }

                }
                return correctEnd;
            }

            /** 
             Decodes the Vertical VR , VL, V(0)
             
             @param offset The offset.
            */
            private void decodeVertical(int offset) {
                // b1 in spec, refPosition + one of the changes.
                int ref = refPosition;
                if (changeIndex < changes.length) {
                    ref += changes[changeIndex];
                }
                int nextChangeOffset = 1;
                // The search for b1 is needed only once a0 has left the row start, or when a left
                // shift would push a1 below 0.
                boolean threeSequencesOfChangesRequired = codingPosition > 0 || ((ref + offset) < 0);
                if (threeSequencesOfChangesRequired) {
                    // Advance changes until b1 is past a0.
                    while (changeIndex + nextChangeOffset + 1 < changes.length && (ref <= codingPosition || ref + offset <= codingPosition)) {
                        ref += changes[nextChangeOffset++ + changeIndex];
                        ref += changes[nextChangeOffset++ + changeIndex];
                    }

                }

                int currentPosition = ref + offset;
                int currentRun = currentPosition - codingPosition;
                // A run that is zero or negative after the first change would move a0 backwards.
                // It is treated as corrupt, except for the very first code of the row.
                if (currentRun <= 0 && changeIndex > 0) {
                    reportError("Vertical code is incorrect.");
                    codingPosition = width;
                } else {
                    runReader.addPixels(currentRun);
                    runReader.advanceRun();
                    codingPosition = currentPosition;
                    // Move reference point to correct b1.
                    if (refPosition > codingPosition) {
                        // Go back if possible.
                        if (changeIndex == 0) {
                            reportError("Cannot adjust reference position backwards. No more changes exist.");
                            codingPosition = width;
                        } else {
                            refPosition -= changes[--changeIndex];
                        }

                    } else {
                        // Move forward to above current position.
                        if (changeIndex < changes.length) {
                            // b1
                            refPosition += changes[changeIndex++];
                            while (refPosition < width && changeIndex < (changes.length - 1) && (refPosition + changes[changeIndex]) <= codingPosition) {
                                // 1. Next change b1
                                refPosition += changes[changeIndex++];
                                // 2. Next change b2
                                refPosition += changes[changeIndex++];
                            }

                        }

                    }

                }

            }
        }


        /**
         * Decodes rows made only of horizontal run codes. pendingRun and position are kept across
         * calls, so one row may be finished over several calls to decodeLineRuns.
         */
        abstract static class OneDimensionalDecoder extends ScanlineDecoder {
            /** 
             Width of the image.
            */
            private final int width;
            /** 
             Holds long run. To complete run with count of pixels.
            */
            private int pendingRun;
            /** 
             Current position of the stream.
            */
            private int position;

            /** 
             Initializes a new instance of the {@link OneDimensionalDecoder} class.
             
             @param sourceWidth The source bitmap width.
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build 
             each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            protected OneDimensionalDecoder(int sourceWidth, LzwStreamReader lzwStreamReader,
                    RunLengthDecoder runReader, ColorPair settings, PixelRect region) {
                super(lzwStreamReader, runReader, settings, region.copy());
                this.width = sourceWidth;
            }

            /** 
             Decodes the runs of the horizontally coded line.
            */
            protected void decodeLineRuns() {
                // position is reset only at the start of a row. In the middle of a row decoding
                // picks up where the last call stopped.
                if (runReader.isRunStart()) {
                    position = 0;
                }

                int currentRunColor = runReader.getColor();
                boolean correctEnd = true;
                boolean lineEnd = false;
                int bitCount = 13;
                while (position < width && !lineEnd) {
                    // Read code to continue.
                    bitCount = 13;
                    int[] codes = HuffmanTables.getBlackTable();
                    if (currentRunColor == 0) {
                        // White.
                        codes = HuffmanTables.getWhiteTable();
                        bitCount = 12;
                    }

                    BitReadResult tempReadResult = bitReader.readBits(bitCount, true).copy();
                    PaletteEntry pixel;
                    // A count of 2 is a hard failure and ends the row. Any other nonzero count
                    // decodes as an empty entry, which skips nothing and is not a run, and ends
                    // the row so it is padded below.
                    if (tempReadResult.status != 2) {
                        if (tempReadResult.status == 0) {
                            pixel = PaletteEntry.decode(codes, tempReadResult.value);
                        } else {
                            pixel = PaletteEntry.empty();
                            lineEnd = true;
                        }

                        bitReader.skipBits(pixel.getFlag() & 255);
                    } else {
                        reportError(tempReadResult.error);
                        position = width;
                        correctEnd = false;
                        break;
                    }

                    switch (pixel.getType()) {
                        case 9:
                        case 10:
                        case 11:
                            // Accumulate the run.
                            pendingRun += pixel.getCount();
                            break;
                        case 7:
                        case 8: {
                            // Complete the run.
                            int run = pendingRun + pixel.getCount();
                            position += run;
                            pendingRun = 0;
                            runReader.addPixels(run);
                            runReader.advanceRun();
                            currentRunColor = runReader.getColor();
                            break;
                        }
                        case 12:
                            lineEnd = true;
                            break;
                        default:
                            break;
                    }
                }

                // A row that ends early with an EOL, or runs out of codes, is padded to full width
                // in the current color. Error paths skip this because reportError has already put
                // in a filler row.
                if (correctEnd) {
                    int remain = width - position;
                    if (remain > 0) {
                        runReader.addPixels(remain);
                    }

                }

            }
        }


        static class PlainOneDimensionalDecoder extends OneDimensionalDecoder {
            /** 
             Initializes a new instance of the {@link PlainOneDimensionalDecoder} class.
             
             @param sourceWidth The source bitmap width.
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            public PlainOneDimensionalDecoder(int sourceWidth, LzwStreamReader lzwStreamReader,
                    RunLengthDecoder runReader, ColorPair settings, PixelRect region) {
                super(sourceWidth, lzwStreamReader, runReader, settings, region.copy());
            }

            /** 
             Decodes the rows.
            */
            @Override
            protected void decodeRows() {
                // Before each new row, the position is moved to match the current code line, and
                // then the reader is aligned to a byte because every coded row starts on a byte
                // boundary.
                while (runReader.hasMoreRuns()) {
                    if (runReader.isRunComplete()) {
                        runReader.startNextRow();
                        // Advance current line to match current code line.
                        applyReference();
                        // Byte align row.
                        bitReader.alignToByte();
                    }

                    decodeLineRuns();
                }

            }


        }


        static class Group3OneDimensionalDecoder extends OneDimensionalDecoder {
            /** 
             Initializes a new instance of the {@link Group3OneDimensionalDecoder} class.
             
             @param sourceWidth The source bitmap width.
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            public Group3OneDimensionalDecoder(int sourceWidth, LzwStreamReader lzwStreamReader, RunLengthDecoder runReader, 
                    ColorPair settings, PixelRect region) {
                super(sourceWidth, lzwStreamReader, runReader, settings, region.copy());
            }

            /** 
             Decodes the rows.
            */
            @Override
            protected void decodeRows() {
                while (runReader.hasMoreRuns()) {
                    if (runReader.isRunComplete()) {
                        runReader.startNextRow();
                        // Advance current line to match current code line.
                        applyReference();
                    }

                    // Every row begins with an EOL. A missing EOL is reported and the loop tries
                    // again, relying on reportError to finish the row or throw.
                    if (runReader.isRunStart()) {
                        // Read EOL. Start line.
                        SettingsRecord code = readCode(bitReader).copy();
                        if (!code.enabled) {
                            reportError(code.label);
                            continue;
                        }
                    }

                    decodeLineRuns();
                }

            }


        }


        /**
         * Each row starts with an EOL and one tag bit. A bit of 1 means a one dimensional row; a
         * bit of 0 means a row coded against the changes of the row before.
         */
        static class Group3MixedDecoder extends OneDimensionalDecoder {
            private final TwoDimensionalDecoder twoDimensionalDecoder;
            /** 
             The mode bit read after the EOL code; set when the line is coded in one dimensional mode.
            */
            private boolean useTwoDimensional;
            /** 
             The change list for a previous line.
            */
            private int[] changes;
            /** 
             Initializes a new instance of the {@link Group3MixedDecoder} class.
             
             @param sourceWidth The source bitmap width.
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build 
             each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            public Group3MixedDecoder(int sourceWidth, LzwStreamReader lzwStreamReader, RunLengthDecoder runReader,
                    ColorPair settings, PixelRect region) {
                super(sourceWidth, lzwStreamReader, runReader, settings, region.copy());
                this.twoDimensionalDecoder =
                        new TwoDimensionalDecoder(runReader, sourceWidth, lzwStreamReader, settings);
            }

            /** 
             Decodes the rows.
            */
            @Override
            protected final void decodeRows() {
                while (runReader.hasMoreRuns()) {
                    if (runReader.isRunComplete()) {
                        // End line.
                        changes = runReader.getChanges();
                        // Reset run data.
                        runReader.startNextRow();
                        // Advance current line to match current code line.
                        if (applyReference()) {
                            changes = null;
                        }

                    }

                    if (runReader.isRunStart()) {
                        // Start line.
                        SettingsRecord code = readCode(bitReader).copy();
                        if (!code.enabled) {
                            reportError(code.label);
                            continue;
                        }
                        // Next bit => 1D(1), 2D(0)
                        useTwoDimensional = bitReader.peekBits(1) != 0;
                        bitReader.skipBits(1);
                        if (!useTwoDimensional) {
                            twoDimensionalDecoder.setChanges(changes);
                        }
                    }

                    if (useTwoDimensional) {
                        decodeLineRuns();
                        continue;
                    }

                    twoDimensionalDecoder.decodeRow();
                }
            }
        }


        static class Group4Decoder extends ScanlineDecoder {
            private final TwoDimensionalDecoder decoder;
            /** 
             Image width.
            */
            private final int sourceWidth;
            /** 
             Initializes a new instance of the {@link Group4Decoder} class.
             
             @param sourceWidth The source bitmap width.
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            public Group4Decoder(int sourceWidth, LzwStreamReader lzwStreamReader, RunLengthDecoder runReader, 
                    ColorPair settings, PixelRect region) {
                super(lzwStreamReader, runReader, settings, region.copy());
                this.decoder =
                        new TwoDimensionalDecoder(runReader, sourceWidth, lzwStreamReader, settings);
                // First line is coded as imaginary all white line above.
                decoder.setChanges(new int[] { sourceWidth, 0 });
                this.sourceWidth = sourceWidth;
            }

            /** 
             Decodes the rows.
            */
            @Override
            protected void decodeRows() {
                while (runReader.hasMoreRuns()) {
                    if (runReader.isRunComplete()) {
                        int[] changes = runReader.getChanges();
                        // Reset run data.
                        runReader.startNextRow();
                        // Advance current line to match current code line.
                        if (applyReference()) {
                            changes = new int[] { sourceWidth, 0 };
                        }

                        decoder.setChanges(changes);
                    }

                    decoder.decodeRow();
                }

            }
        }


        /**
         * Fills one band of pixels by calling the row loop of the subclass. hasReference allows
         * repositioning only when the band starts at the same left edge as the first region.
         */
        abstract static class ScanlineDecoder extends FaxRowDecoder {
            /** 
             The left position of the first region.
            */
            private final int startLine;
            /** 
             Determines whether has reference line.
            */
            private boolean hasReference;
            /** 
             Initializes a new instance of the {@link ScanlineDecoder} class.
             
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build each line by connections of runs.
             @param settings Settings for processing bad data of the image.
             @param region The region.
            */
            protected ScanlineDecoder(LzwStreamReader lzwStreamReader, RunLengthDecoder runReader, 
                    ColorPair settings, PixelRect region) {
                super(lzwStreamReader, runReader, settings);
                this.startLine = region.getLeft();
            }

            /** 
             Decodes a number of strips and then provides bitmap of the decoded strips.
             Strip - one or more scanlines.
             
             @param region A region to decode.
             @return Decoded pixels.
            */
            public int[] decodeStrip(PixelRect region) {
                int[] pixels = new int[region.getWidth() * region.getHeight()];
                // Determine if line applies to first line of image.
                hasReference = startLine == region.getLeft();
                // Decode the lines.
                runReader.decodeRuns(pixels, region.copy());
                // Decode remaining uncoded lines.
                decodeRows();
                return pixels;
            }

            /** 
             Reads the eol code.
             
             @param reader The reader.
             @return Returns the complete EOL.
            */
            protected static SettingsRecord readCode(LzwStreamReader reader) {
                boolean found = true;
                SettingsRecord codeLabelDecoded = new SettingsRecord();
                codeLabelDecoded.enabled = true;

                // Skip bits until eleven zero bits follow.
                while (true) {
                    BitReadResult readResult = reader.readBits(11, false).copy();
                    if (readResult.status == 2) {
                        // Limit reached.
                        found = false;
                        codeLabelDecoded.label = readResult.error;
                        codeLabelDecoded.enabled = false;
                        break;
                    }

                    // A soft read failure ends the search without an error label. The returned
                    // record stays enabled, so the caller carries on decoding from where the
                    // reader now stands.
                    if (readResult.status != 0) {
                        found = false;
                        break;
                    }

                    if (reader.peekBits(11) == 0) {
                        break;
                    }

                    reader.skipBits(1);
                }

                if (found) {
                    // Skip whole zero bytes.
                    while (true) {
                        BitReadResult readResult = reader.readBits(8, false).copy();
                        if (readResult.status == 2) {
                            // Limit reached.
                            found = false;
                            codeLabelDecoded.label = readResult.error;
                            codeLabelDecoded.enabled = false;
                            break;
                        }

                        if (readResult.status != 0) {
                            found = false;
                            break;
                        }

                        if (reader.peekBits(8) != 0) {
                            break;
                        }

                        reader.skipBits(8);
                    }

                    if (found) {
                        // Skip the remaining zero bits and the closing one bit.
                        while (reader.peekBits(1) == 0) {
                            reader.skipBits(1);
                        }

                        reader.skipBits(1);
                    }
                }

                return codeLabelDecoded;
            }

            /** 
             Decodes remaining uncoded lines.
            */
            protected abstract void decodeRows();

            /** 
             Applies the reference.
             
             @return true, if current position satisfies reference, otherwise false.
            */
            protected boolean applyReference() {
                boolean advanced = false;
                // Advance current line to match current code line.
                if (hasReference && bitReader.getCodeMask() == runReader.getCurrentRow()) {
                    int startCodePosition = runReader.getCurrentRow();
                    bitReader.seekCode(startCodePosition);
                    advanced = true;
                }

                return advanced;
            }
        }


        abstract static class FaxRowDecoder {
            /** 
             The reader for fax stream.
            */
            protected final LzwStreamReader bitReader;
            /** 
             The intermediate decoder to build each line by connections of runs.
            */
            protected final RunLengthDecoder runReader;
            /** 
             The settings used in processing corrupted lines.
            */
            private int errorMode;
            /** 
             The color used in to replace decoded pixels when cannot decode specific line.
            */
            private int stripBase;
            /** 
             Initializes a new instance of the {@link FaxRowDecoder} class.
             
             @param lzwStreamReader The reader for fax stream.
             @param runReader The intermediate decoder to build each line by connections of runs.
             @param settings Settings for processing bad data of the image.
            */
            protected FaxRowDecoder(LzwStreamReader lzwStreamReader, RunLengthDecoder runReader, ColorPair settings) {
                this.bitReader = lzwStreamReader;
                this.runReader = runReader;
                if (settings != null) {
                    this.errorMode = settings.getForegroundColor();
                    this.stripBase = settings.getBackgroundColor();
                }
            }

            /** 
             Adds replacement row when cannot process line.
             
             @param message The message.
            */
            protected void reportError(String message) {
                // Error mode 2 fills one row with stripBase; mode 1 fills up to the start of the
                // next strip; any other value, including 0 when settings are null, throws.
                switch (errorMode) {
                    case 2:
                        runReader.addRunPair(runReader.getCurrentRow() + 1, stripBase);
                        break;
                    case 1:
                        int nextRow = bitReader.getNextCodeSize(runReader.getCurrentRow());
                        runReader.addRunPair(nextRow, stripBase);
                        break;
                    default:
                        throw new UnsupportedStateException(StringFormatter.concat(new String[] {"Cannot decode strip ", IntFormatter.format(bitReader.getCurrentCode()), ". Details: ", message}));
                }
            }
        }


        /** 
         Provides method to copy data from bitmap buffer to callback.
        */
        static class TileCopier implements FrameEncoder {
            private final PlaneDecoder callback;
            private final int[] tileData;
            private final PixelRect previous = new PixelRect();

            /** 
             Initializes a new instance of the {@link TileCopier} class.
             
             @param tileData The data.
             @param callback The callback.
             @param currentRegion The current region.
            */
            public TileCopier(int[] tileData, PlaneDecoder callback, PixelRect currentRegion) {
                this.callback = callback;
                this.tileData = tileData;
                currentRegion.copyTo(previous);
            }

            /** 
             Encodes the specified bounds.
             
             @param bounds The bounds.
            */
            @Override
            public void encode(PixelRect bounds) {
                // When the requested bounds match the decoded band exactly, the buffer is passed
                // on without a copy.
                if (PixelRect.areEqual(bounds, previous)) {
                    callback.decode(
                            bounds.copy(),
                            tileData,
                            bounds.getLocation().copy(),
                            new PixelPoint(bounds.getRight(), bounds.getBottom()));
                } else {
                    int bandStride = bounds.getWidth();
                    int size = bandStride * bounds.getHeight();
                    int[] output = new int[size];
                    // The row offset of the sub-rectangle inside the decoded band. Rows are
                    // previous.getWidth() ints wide, so a whole-width slice is one straight copy.
                    int destinationPosition = bounds.getTop() - previous.getTop();
                    int srcStride = previous.getWidth();
                    if (bounds.getLeft() == previous.getLeft() && bounds.getRight() == previous.getRight()) {
                        ArrayWrapper.copyRange(ArrayWrapper.wrap(tileData), destinationPosition * srcStride, ArrayWrapper.wrap(output), 0, size);
                    } else {
                        int localStartDestinationX = bounds.getLeft() - previous.getLeft();
                        int localEndDestinationY = bounds.getHeight();
                        for (int i = 0; i < localEndDestinationY; i++) {
                            // For a narrower slice each row is copied on its own. For example,
                            // with a band width of 100, bounds left 10 and row offset 3, copying
                            // starts at 3*100+10 = 310.
                            int srcPos = destinationPosition++ * srcStride + localStartDestinationX;
                            ArrayWrapper.copyRange(ArrayWrapper.wrap(tileData), srcPos, ArrayWrapper.wrap(output), i * bandStride, bandStride);
                        }

                    }

                    callback.decode(
                            bounds.copy(),
                            output,
                            bounds.getLocation().copy(),
                            new PixelPoint(bounds.getRight(), bounds.getBottom()));
                }

            }
        }


    }


}
