/*
 * Packs fixed-width codes of getCodeBits() bits each, most significant bit first, into bytes held
 * in a 255-byte buffer that is written to the StripWriter whenever it fills. finish writes the
 * final code and flushes the full bytes. It then left-aligns any leftover bits into one last
 * zero-padded byte, starts the next strip and clears all bit state.
 */
package com.aspose.ocr.internal;

public class PackedBitWriter extends StreamCompressor {
	public PackedBitWriter(StripWriter output, int stripHeight) {
		super(output, stripHeight, 2);
	}

	@Override
	public void finish(int nextHeight) {
		super.finish(nextHeight);
		writeBits(getFinalBits());
		if (pendingCount > 0) {
			flushBuffer(pendingCount);
		}
		pendingCount = 0;
		if (bitCount > 0)
			buffer[pendingCount++] = ObjectUtils.toByte((bitBuffer << (8 - bitCount)), 9);
           
		getOutput().writeBytes(buffer, pendingCount);
        getOutput().beginStrip(nextHeight);
		bitCount = 0;
        pendingCount = 0;
        bitBuffer = 0;
	}

	@Override
	protected int maxDistance(int rowSize) {
		return rowSize - 1;
	}

	@Override
	protected void writeBits(int code) {
		bitBuffer = (bitBuffer << getCodeBits()) | code;
		bitCount += getCodeBits();
		while (bitCount >= 8) {
			buffer[pendingCount++] = ObjectUtils.toByte((bitBuffer >> (bitCount - 8)), 9);
			if (pendingCount == buffer.length) {
				flushBuffer(pendingCount);
				buffer = new byte[255];
				pendingCount = 0;
			}
			bitCount -= 8;
		}
	}
	
	private void flushBuffer(int count) {
		getOutput().writeBytes(buffer, count);
    }

	private byte[] buffer = new byte[255];
	private int pendingCount;
	private int bitCount;
	private int bitBuffer;
}
