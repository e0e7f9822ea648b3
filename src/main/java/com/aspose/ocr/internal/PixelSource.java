package com.aspose.ocr.internal;

/**
 * Decodes the LZW-compressed pixel indices of a GIF frame. The stream must stand at the first
 * data sub-block (right after the minimum code size byte); indices are handed out in the order
 * they were stored, in as many fetches as the caller likes.
 */
public class PixelSource
{
	/**
	 * Codes are at most 12 bits wide, because the width stops growing at 12, so the table never
	 * needs more than 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private final SubStream stream;
	private final int minCodeSize;
	private final short[] prefix = new short[MAX_CODES];
	private final byte[] suffix = new byte[MAX_CODES];
	/**
	 * One decoded string is at most 4096 bytes, plus one extra byte when a code refers to the
	 * entry still being defined.
	 */
	private final byte[] pending = new byte[MAX_CODES + 1];
	private int pendingCount;
	private int clearCode;
	private int endCode;
	private int codeSize;
	private int nextCode;
	private int previousCode;
	private byte firstByte;
	private int blockRemaining;
	private int bitBuffer;
	private int bitCount;
	private boolean finished;

	public PixelSource(SubStream stream, int minCodeSize)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		this.stream = stream;
		this.minCodeSize = minCodeSize;
	}

	/**
	 * Starts decoding from the current position of the stream.
	 */
	public void prepare()
	{
		// A code size of 1 to 11 keeps the starting width at most 12 bits and leaves room in the
		// table for the clear and end codes.
		if (this.minCodeSize < 1 || this.minCodeSize > 11)
		{
			throw new CorruptDataException("The LZW minimum code size of the GIF frame is out of range.");
		}
		// For example, a minimum code size of 8 gives clear code 256, end code 257, first free
		// code 258, and 9-bit codes.
		this.clearCode = 1 << this.minCodeSize;
		this.endCode = this.clearCode + 1;
		for (int i = 0; i < this.clearCode; i++)
		{
			this.prefix[i] = -1;
			this.suffix[i] = (byte) i;
		}
		this.resetTable();
		this.pendingCount = 0;
		this.blockRemaining = 0;
		this.bitBuffer = 0;
		this.bitCount = 0;
		this.finished = false;
	}

	/**
	 * Decodes up to count indices into buffer. The result holds how many were decoded; it is not
	 * enabled when the data is corrupt.
	 */
	public StateRecord fetchBytes(byte[] buffer, int count)
	{
		StateRecord result = new StateRecord();
		result.enabled = true;
		int written = 0;
		while (written < count)
		{
			if (this.pendingCount > 0)
			{
				// Strings are pushed last byte first, so popping hands them out in stored order; a
				// string left half-read carries over to the next fetch.
				buffer[written++] = this.pending[--this.pendingCount];
				continue;
			}
			if (this.finished)
			{
				break;
			}
			int code = this.readCode();
			// A missing sub-block or the end of the stream ends decoding like the end code does,
			// and the result stays enabled.
			if (code < 0 || code == this.endCode)
			{
				this.finished = true;
				break;
			}
			if (code == this.clearCode)
			{
				this.resetTable();
				continue;
			}
			if (this.previousCode < 0)
			{
				// Right after a clear no entry exists yet, so only a root code is meaningful.
				if (code > this.clearCode)
				{
					return this.fail(result, written);
				}
				this.firstByte = this.suffix[code];
				this.pending[this.pendingCount++] = this.firstByte;
				this.previousCode = code;
				continue;
			}
			int current = code;
			// Only codes up to the one currently being defined can be decoded.
			if (code > this.nextCode || (code == this.nextCode && this.nextCode >= MAX_CODES))
			{
				return this.fail(result, written);
			}
			if (code == this.nextCode)
			{
				// the code being defined right now: previous string plus its own first byte
				this.pending[this.pendingCount++] = this.firstByte;
				code = this.previousCode;
			}
			// Codes below the clear code are roots; walking prefixes from any other code always
			// ends at one of them.
			while (code >= this.clearCode)
			{
				this.pending[this.pendingCount++] = this.suffix[code];
				code = this.prefix[code];
			}
			this.firstByte = this.suffix[code];
			this.pending[this.pendingCount++] = this.firstByte;
			// Once all 4096 entries are used, no entry is added and the width stays at 12 until a
			// clear code arrives.
			if (this.nextCode < MAX_CODES)
			{
				this.prefix[this.nextCode] = (short) this.previousCode;
				this.suffix[this.nextCode] = this.firstByte;
				this.nextCode++;
				// The width grows as soon as the next free code no longer fits; with 9 bits,
				// adding entry 511 makes the next read 10 bits wide.
				if (this.nextCode == (1 << this.codeSize) && this.codeSize < 12)
				{
					this.codeSize++;
				}
			}
			// This keeps the code as it was read, not the previous code substituted for it above.
			this.previousCode = current;
		}
		result.count = written;
		return result;
	}

	private StateRecord fail(StateRecord result, int written)
	{
		// After a failure, later fetches return no further indices.
		this.finished = true;
		result.enabled = false;
		result.count = written;
		result.label = "Invalid LZW code in GIF frame data.";
		return result;
	}

	private void resetTable()
	{
		this.codeSize = this.minCodeSize + 1;
		this.nextCode = this.clearCode + 2;
		this.previousCode = -1;
	}

	/**
	 * Next code from the data sub-blocks, least significant bit first; -1 at the block terminator
	 * or the end of the stream.
	 */
	private int readCode()
	{
		while (this.bitCount < this.codeSize)
		{
			if (this.blockRemaining == 0)
			{
				// A size byte of 0 or less stops the reading, and the next call reads a size byte
				// again.
				this.blockRemaining = this.stream.readByte();
				if (this.blockRemaining <= 0)
				{
					this.blockRemaining = 0;
					return -1;
				}
			}
			int value = this.stream.readByte();
			if (value < 0)
			{
				return -1;
			}
			this.blockRemaining--;
			// Bits come in least significant first, so each new byte goes above the bits still
			// buffered, which are always fewer than the code width.
			this.bitBuffer |= value << this.bitCount;
			this.bitCount += 8;
		}
		int code = this.bitBuffer & ((1 << this.codeSize) - 1);
		this.bitBuffer >>>= this.codeSize;
		this.bitCount -= this.codeSize;
		return code;
	}
}
