/*
 * Huffman-codes the coefficient blocks of progressive JPEG scans. initScan or collectScanStats
 * reads the current scan header to pick one of four modes and the table ids, encodeScan sends
 * blocks to the matching encoder, and finishScan writes whatever is still pending. While
 * collecting is set, emitSymbol only counts symbols per table and no bits go out. buildScanTables
 * turns those counts into tables and clears the flag, so a counting pass must end with it before
 * real output. End-of-block runs and refinement correction bits are held across blocks and are
 * written together by emitEobRun.
 */
package com.aspose.ocr.internal;

public class JpegHuffmanScanEncoder extends JpegEntropyEncoder {
    /**
     * Symbol frequencies for table ids 0..3, each with 257 slots indexed by symbol value.
     */
    private final long[][] symbolCounts = new long[4][];
    /**
     * Number of correction bits in correctionBits that belong to blocks already folded into the
     * pending end-of-block run.
     */
    private int correctionCount;
    /**
     * Count of consecutive blocks whose end-of-block has not been written yet; emitEobRun writes
     * them as one run symbol.
     */
    private int eobRun;
    private int[] correctionBits;
    private byte tableId;
    /**
     * 0 is DC first, 1 is AC first, 2 is DC refine and 3 is AC refine.
     */
    private int scanMode;
    // When set, symbols are only counted for building optimized tables and no bits are written.
    private boolean collecting;
    /**
     * DC predictor for each component index; each DC value is coded as its difference from the
     * previous one.
     */
    private int[] lastDcValues;

    public JpegHuffmanScanEncoder(EncoderState encoderState) {
        super(encoderState);
        this.lastDcValues = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];
    }

    @Override
    public HuffmanTable[] buildScanTables() {
        ObjectList objectList = new ObjectList();
        // Any pending end-of-block run is emitted first, so its symbol is included in the counts.
        this.emitEobRun();
        boolean[] processedTables = new boolean[JpegConstants.TABLE_COUNT];
        JpegScanHeader jpegScanHeader = this.getEncoderState().getCurrentTable();
        // A scan starting at coefficient 0 is a DC scan. It uses the table id from
        // getVerticalSampling, while AC scans use the id from getHorizontalSampling.
        boolean scanZero = (jpegScanHeader.spectralStart & 255) == 0;
        for (int i = 0; i < jpegScanHeader.components.length; ++i) {
            FrameComponent component = this.getEncoderState().getFrameHeader().getComponents()[jpegScanHeader.components[i]];
            Object obj = null;
            byte componentId = component.getHorizontalSampling();
            if (processedTables[componentId & 255]) continue;
            if (scanZero) {
                // DC refinement writes raw bits only, so it needs no table.
                if (jpegScanHeader.getApproximationHigh() != 0) continue;
                componentId = component.getVerticalSampling();
                if (processedTables[componentId & 255]) continue;
                obj = this.createHuffmanTable(this.symbolCounts[componentId & 255]);
                ((HuffmanTable)obj).setTableClass((byte)0);
                ((HuffmanTable)obj).setTableId(componentId);
            } else {
                obj = this.createHuffmanTable(this.symbolCounts[componentId]);
                ((HuffmanTable)obj).setTableClass((byte)1);
                ((HuffmanTable)obj).setTableId(componentId);
            }
            objectList.add(obj);
            processedTables[componentId & 255] = true;
        }
        this.collecting = false;
        return (HuffmanTable[])objectList.toArray(new HuffmanTable[0]);
    }

    @Override
    public void encodeScan(JpegDctBlock[] blocks) {
        switch (this.scanMode) {
            case 0: {
                this.encodeDcBlocks(blocks);
                break;
            }
            case 1: {
                this.encodeAcBlocks(blocks);
                break;
            }
            case 2: {
                this.encodeDcRefine(blocks);
                break;
            }
            case 3: {
                this.encodeAcRefine(blocks);
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException();
            }
        }
    }

    @Override
    public void finishScan() {
        // The pending end-of-block run and its correction bits must be written before flushBits so
        // they become part of this scan's data.
        this.emitEobRun();
        this.flushBits();
    }

    @Override
    public void countScan(JpegDctBlock[] blocks) {
        this.collecting = true;
        this.encodeScan(blocks);
    }

    @Override
    public void initScan() {
        int componentId;
        // The array is sized by the largest component index so every component has a DC
        // predictor.
        this.lastDcValues = new int[JpegConstants.MAX_COMPONENT_INDEX + 1];
        boolean scanHeader = (this.getEncoderState().getCurrentTable().spectralStart & 255) == 0;
        JpegScanHeader jpegScanHeader = this.getEncoderState().getCurrentTable();
        for (componentId = 0; componentId < jpegScanHeader.components.length; ++componentId) {
            int componentIndex = jpegScanHeader.components[componentId];
            FrameComponent frameComponent = this.getEncoderState().getFrameHeader().getComponents()[componentIndex];
            byte tableId = scanHeader ? frameComponent.getVerticalSampling() : frameComponent.getHorizontalSampling();
            // Only AC scans set tableId here; when there are several components, the last one's id
            // is the one kept.
            if (!scanHeader) {
                this.tableId = tableId;
                if (this.correctionBits == null) {
                    this.correctionBits = new int[1000];
                }
            }
            // Count arrays are created on first use and zeroed for every scan, so counts never
            // carry over from one scan to the next.
            if (this.symbolCounts[tableId & 255] == null) {
                this.symbolCounts[tableId & 255] = new long[257];
            }
            ArrayCopier.clear(this.symbolCounts[tableId & 255], 0, 257);
        }
        if (jpegScanHeader.getApproximationHigh() == 0) {
            this.scanMode = scanHeader ? 0 : 1;
        } else {
            this.scanMode = scanHeader ? 2 : 3;
        }
    }

    @Override
    public void collectScanStats() {
        boolean scanHeader;
        // Unlike initScan, this starts counting mode, sets tableId for DC scans as well, and gives
        // each AC refinement scan a fresh correction buffer.
        this.collecting = true;
        scanHeader = (this.getEncoderState().getCurrentTable().spectralStart & 255) == 0;
        JpegScanHeader jpegScanHeader = this.getEncoderState().getCurrentTable();
        for (int i = 0; i < jpegScanHeader.components.length; ++i) {
            int componentIndex = jpegScanHeader.components[i];
            FrameComponent frameComponent = this.getEncoderState().getFrameHeader().getComponents()[componentIndex];
            byte tableId = scanHeader ? frameComponent.getVerticalSampling() : frameComponent.getHorizontalSampling();
            this.tableId = tableId;
            if (this.symbolCounts[tableId & 255] == null) {
                this.symbolCounts[tableId & 255] = new long[257];
            }
            ArrayCopier.clear(this.symbolCounts[tableId & 255], 0, this.symbolCounts[tableId & 255].length);
        }
        if (jpegScanHeader.getApproximationHigh() == 0) {
            this.scanMode = scanHeader ? 0 : 1;
        } else {
            this.scanMode = scanHeader ? 2 : 3;
            if (!scanHeader) {
                this.correctionBits = new int[1000];
            }
        }
    }

    /**
     * Codes one block of a first-pass AC scan; only blocks[0] is read.
     */
    public void encodeAcBlocks(JpegDctBlock[] blocks) {
        int run = 0;
        int k = this.getEncoderState().getCurrentTable().spectralStart & 255;
        while (k <= (this.getEncoderState().getCurrentTable().spectralEnd & 255)) {
            short coefficient = blocks[0].getCoefficients()[ZigZag.ORDER[k]];
            if (coefficient == 0) {
                ++run;
            } else {
                int magnitude;
                int bits;
                if (coefficient < 0) {
                    // The magnitude is shifted right by the low approximation bit, and a negative
                    // value is sent as its one's complement. For example, -5 with a shift of 0
                    // gives magnitude 5, bitCount 3 and low bits 010.
                    magnitude = -coefficient >> this.getEncoderState().getCurrentTable().getApproximationLow();
                    bits = ~magnitude;
                } else {
                    magnitude = coefficient >> this.getEncoderState().getCurrentTable().getApproximationLow();
                    bits = magnitude;
                }
                if (magnitude == 0) {
                    ++run;
                } else {
                    if (this.eobRun > 0) {
                        this.emitEobRun();
                    }
                    // A zero run longer than 15 is split into 240 symbols of sixteen zeros each; a
                    // run of 20 emits one and leaves 4.
                    while (run > 15) {
                        this.emitSymbol(false, this.tableId, 240);
                        run -= 16;
                    }
                    int bitCount = 1;
                    while ((magnitude >>= 1) != 0) {
                        ++bitCount;
                    }
                    if (bitCount > maxCoefficientBits) {
                        throw new ExceptionBase("Bad dct coef");
                    }
                    // The symbol packs run and size as run * 16 + size; run 4 with size 3 gives
                    // 67.
                    this.emitSymbol(false, this.tableId, (run << 4) + bitCount);
                    this.emitBits(bits, bitCount);
                    run = 0;
                }
            }
            ++k;
        }
        // Trailing zeros end the block with an EOB, which is only counted here. 32767 is the
        // largest run an EOB symbol can carry, so the run is flushed when it gets there.
        if (run > 0) {
            ++this.eobRun;
            if (this.eobRun == 32767) {
                this.emitEobRun();
            }
        }
    }

    /**
     * Codes the DC coefficient of each of the getRestartInterval() blocks, each one for the
     * component listed at the same position in getComponentIndices().
     */
    public void encodeDcBlocks(JpegDctBlock[] blocks) {
        for (int i = 0; i < this.getEncoderState().getRestartInterval(); ++i) {
            int value = blocks[i].getCoefficients()[0] >> this.getEncoderState().getCurrentTable().getApproximationLow();
            int diff = value - this.lastDcValues[this.getEncoderState().getCurrentTable().getComponentIndices()[i]];
            this.lastDcValues[this.getEncoderState().getCurrentTable().getComponentIndices()[i]] = value;
            int bits = diff;
            // For a negative difference the extra bits are diff - 1. For example, diff -3 gives
            // bitCount 2 and bits ...100, whose low two bits are 00.
            if (diff < 0) {
                value = -diff;
                --bits;
            } else {
                value = diff;
            }
            int bitCount = 0;
            while (value != 0) {
                ++bitCount;
                value >>= 1;
            }
            // A DC difference can need one bit more than an AC coefficient, hence the +1 on the
            // limit.
            if (bitCount > maxCoefficientBits + 1) {
                throw new ExceptionBase("Bad dct coef");
            }
            int componentIndex = this.getEncoderState().getCurrentTable().getComponentIndices()[i];
            this.emitSymbol(true, this.getEncoderState().getFrameHeader().getComponents()[componentIndex].getVerticalSampling(), bitCount);
            if (bitCount == 0) continue;
            this.emitBits(bits, bitCount);
        }
    }

    /**
     * Codes one block of an AC refinement scan from blocks[0]. A coefficient that was already
     * significant adds one buffered correction bit. A newly significant one, whose value is
     * exactly 1 after the shift, gets a run/size symbol and a sign bit.
     */
    public void encodeAcRefine(JpegDctBlock[] blocks) {
        int eobPosition = 0;
        int[] absValues = new int[JpegConstants.BLOCK_AREA];
        JpegScanHeader jpegScanHeader = this.getEncoderState().getCurrentTable();
        for (int k = jpegScanHeader.spectralStart & 255; k <= (jpegScanHeader.spectralEnd & 255); ++k) {
            int coefficient = blocks[0].getCoefficient(ZigZag.ORDER[k]);
            if (coefficient < 0) {
                coefficient = -coefficient;
            }
            int value = coefficient >> jpegScanHeader.getApproximationLow();
            absValues[k] = value;
            if (value != 1) continue;
            // eobPosition ends at the last index whose shifted magnitude is 1. 240 symbols are
            // emitted only up to that point, because zeros after it are covered by the EOB.
            eobPosition = k;
        }
        int run = 0;
        int pendingBits = 0;
        // This block's correction bits are appended after those already buffered for the pending
        // EOB run.
        int bufferStart = this.correctionCount;
        for (int k = jpegScanHeader.spectralStart & 255; k <= (jpegScanHeader.spectralEnd & 255); ++k) {
            int value;
            if ((value = absValues[k]) == 0) {
                ++run;
                continue;
            }
            while (run > 15 && k <= eobPosition) {
                this.emitEobRun();
                this.emitSymbol(false, this.tableId, 240);
                run -= 16;
                this.emitCorrectionBits(bufferStart, pendingBits);
                pendingBits = 0;
                bufferStart = 0;
            }
            // The correction bit is the low bit of the shifted magnitude. It is held until the
            // next symbol so that it follows that symbol in the stream.
            if (value > 1) {
                this.correctionBits[bufferStart + pendingBits] = (char)(value & 1);
                ++pendingBits;
                continue;
            }
            this.emitEobRun();
            this.emitSymbol(false, this.tableId, (run << 4) + 1);
            this.emitBits(blocks[0].getCoefficients()[ZigZag.ORDER[k]] < 0 ? 0 : 1, 1);
            this.emitCorrectionBits(bufferStart, pendingBits);
            pendingBits = 0;
            // emitEobRun has already written the older buffered bits, so new bits start again at
            // 0.
            bufferStart = 0;
            run = 0;
        }
        if (run > 0 || pendingBits > 0) {
            ++this.eobRun;
            this.correctionCount += pendingBits;
            // Flushes at the EOB run limit, or when the 1000-entry buffer is close enough to full
            // that another block's bits might not fit.
            if (this.eobRun == 32767 || this.correctionCount > 1000 - JpegConstants.BLOCK_AREA + 1) {
                this.emitEobRun();
            }
        }
    }

    /**
     * DC refinement sends one bit per block from the shifted value, with no Huffman symbol.
     */
    public void encodeDcRefine(JpegDctBlock[] blocks) {
        for (int i = 0; i < this.getEncoderState().getRestartInterval(); ++i) {
            int value = blocks[i].getCoefficients()[0] >> this.getEncoderState().getCurrentTable().getApproximationLow();
            this.emitBits(value, 1);
        }
    }

    private void emitBits(int bits, int bitCount) {
        if (!this.collecting) {
            this.getEncoderState().getBitWriter().writeBits(bits, bitCount);
        }
    }

    private void emitCorrectionBits(int start, int count) {
        if (this.collecting) {
            return;
        }
        for (int i = 0; i < count; ++i) {
            this.emitBits(this.correctionBits[start + i], 1);
        }
    }

    private void flushBits() {
        if (!this.collecting) {
            this.getEncoderState().getBitWriter().flush();
        }
    }

    /**
     * bitCount is floor(log2(eobRun)). A run of 5 gives 2, symbol 32 and low bits 01; 32767 gives
     * 14, the largest allowed.
     */
    private void emitEobRun() {
        if (this.eobRun > 0) {
            int run = this.eobRun;
            int bitCount = 0;
            while ((run >>= 1) != 0) {
                ++bitCount;
            }
            if (bitCount > 14) {
                throw new ExceptionBase("Huff missing code");
            }
            this.emitSymbol(false, this.tableId, bitCount << 4);
            if (bitCount != 0) {
                this.emitBits(this.eobRun, bitCount);
            }
            this.eobRun = 0;
            // The correction bits buffered for the run's blocks must come right after the run
            // symbol; the buffer then restarts at 0.
            this.emitCorrectionBits(0, this.correctionCount);
            this.correctionCount = 0;
        }
    }

    private void emitSymbol(boolean isDc, byte table, int symbol) {
        if (this.collecting) {
            long[] counts = this.symbolCounts[table & 255];
            counts[symbol] = counts[symbol] + 1L;
        } else {
            if (!isDc) {
                // AC tables are looked up under id + 16 and DC tables under the bare id.
                table = (byte)(16 + (table & 255));
            }
            this.emitBits(((HuffmanTable)this.getEncoderState().getQuantTables().get(table)).getCodes()[symbol], ((HuffmanTable)this.getEncoderState().getQuantTables().get(table)).getCodeLengths()[symbol]);
        }
    }
}
