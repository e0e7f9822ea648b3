package com.aspose.ocr.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Compresses palette indices with GIF's variable-length LZW and hands the codes to the writer as
 * data sub-blocks (a length byte and up to 255 bytes each), closed by an empty block on flush.
 */
public class LzwCompressor
{
	/**
	 * 4096 is 1 << 12, the whole code space of 12-bit codes.
	 */
	private static final int MAX_CODES = 4096;

	private final BufferWriter writer;
	private final int minCodeSize;
	private final int clearCode;
	private final int endCode;
	private final Map<Integer, Integer> table = new HashMap<Integer, Integer>();
	private final byte[] block = new byte[256];
	private int blockLength;
	private int codeSize;
	private int nextCode;
	private int current;
	private int bitBuffer;
	private int bitCount;

	public LzwCompressor(BufferWriter writer, int minCodeSize)
	{
		if (writer == null)
		{
			throw new ArgumentNullException("writer");
		}
		this.writer = writer;
		this.minCodeSize = minCodeSize;
		// With minCodeSize 8, the clear code is 256, the end code 257, the first free code 258 and
		// codes start 9 bits wide.
		this.clearCode = 1 << minCodeSize;
		this.endCode = this.clearCode + 1;
	}

	/**
	 * Begins a code stream with a clear code.
	 */
	public void start()
	{
		// current -1 means no string is pending yet.
		this.current = -1;
		this.bitBuffer = 0;
		this.bitCount = 0;
		this.blockLength = 0;
		this.resetTable();
		this.writeCode(this.clearCode);
	}

	public void writeBytes(byte[] indices, int length)
	{
		for (int i = 0; i < length; i++)
		{
			int value = indices[i] & 0xFF;
			if (this.current < 0)
			{
				this.current = value;
				continue;
			}
			// Packs the prefix code, at most 4095, above the 8-bit index, so every string key fits
			// in an int.
			int key = (this.current << 8) | value;
			Integer code = this.table.get(key);
			if (code != null)
			{
				this.current = code;
				continue;
			}
			this.writeCode(this.current);
			if (this.nextCode < MAX_CODES)
			{
				this.table.put(key, this.nextCode++);
			}
			else
			{
				// A full table is restarted: the clear code is written at the old width, then the
				// width drops back to minCodeSize + 1.
				this.writeCode(this.clearCode);
				this.resetTable();
			}
			this.current = value;
		}
	}

	/**
	 * Writes the last string, the end code and the block terminator.
	 */
	public void flush(int rows)
	{
		if (this.current >= 0)
		{
			this.writeCode(this.current);
			this.current = -1;
		}
		this.writeCode(this.endCode);
		if (this.bitCount > 0)
		{
			this.addByte(this.bitBuffer & 0xFF);
			this.bitBuffer = 0;
			this.bitCount = 0;
		}
		this.flushBlock();
		// A zero-length sub-block ends the image data.
		this.writer.writeBytes(new byte[] { 0 }, 1);
	}

	private void resetTable()
	{
		this.table.clear();
		this.codeSize = this.minCodeSize + 1;
		this.nextCode = this.clearCode + 2;
	}

	/**
	 * Emits a code at the current width; the width grows once the next code to be defined no
	 * longer fits, as the decoder expects.
	 */
	private void writeCode(int code)
	{
		this.bitBuffer |= code << this.bitCount;
		this.bitCount += this.codeSize;
		while (this.bitCount >= 8)
		{
			this.addByte(this.bitBuffer & 0xFF);
			this.bitBuffer >>>= 8;
			this.bitCount -= 8;
		}
		// The clear code is skipped so the width set by resetTable is not raised straight away.
		if (code != this.clearCode && this.nextCode >= (1 << this.codeSize) && this.codeSize < 12)
		{
			this.codeSize++;
		}
	}

	private void addByte(int value)
	{
		// block[0] is reserved for the length byte, so data fills block[1..255].
		this.block[++this.blockLength] = (byte) value;
		if (this.blockLength == 255)
		{
			this.flushBlock();
		}
	}

	private void flushBlock()
	{
		if (this.blockLength > 0)
		{
			this.block[0] = (byte) this.blockLength;
			this.writer.writeBytes(this.block, this.blockLength + 1);
			this.blockLength = 0;
		}
	}
}
