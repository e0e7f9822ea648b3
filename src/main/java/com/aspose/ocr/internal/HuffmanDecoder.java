package com.aspose.ocr.internal;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes a raw deflate stream (RFC 1951: stored, fixed and dynamic Huffman blocks) read from a
 * stream, through the runtime's inflater. Once the final block is decoded, the stream is left
 * right after the compressed data, where a zlib trailer would follow.
 */
public class HuffmanDecoder
{
	private final SubStream input;
	/**
	 * In nowrap mode the data has no zlib header, and no trailing checksum is expected or checked.
	 */
	private final Inflater inflater = new Inflater(true);
	private final byte[] buffer = new byte[4096];
	private boolean rewound;

	public HuffmanDecoder(SubStream input)
	{
		if (input == null)
		{
			throw new ArgumentNullException("input");
		}
		this.input = input;
	}

	/**
	 * Starts a new stream from the current position.
	 */
	public void init()
	{
		// Must be called between streams. Without the reset, a finished inflater makes decode
		// return 0 at once and the stream is never moved back.
		this.inflater.reset();
		this.rewound = false;
	}

	/**
	 * Decodes up to length bytes into output at offset; returns how many were decoded, fewer when
	 * the stream ends.
	 */
	public int decode(byte[] output, int offset, int length)
	{
		int total = 0;
		try
		{
			while (total < length && !this.inflater.finished())
			{
				if (this.inflater.needsInput())
				{
					int read = this.input.read(this.buffer, 0, this.buffer.length);
					// When input runs out before the final block, decode returns what it has
					// (possibly 0) and isFinished stays false.
					if (read <= 0)
					{
						break;
					}
					this.inflater.setInput(this.buffer, 0, read);
				}
				int count = this.inflater.inflate(output, offset + total, length - total);
				if (count == 0 && this.inflater.needsDictionary())
				{
					throw new CorruptDataException("The deflate data needs a preset dictionary.");
				}
				total += count;
			}
		}
		catch (DataFormatException e)
		{
			throw new CorruptDataException("Invalid deflate data: " + e.getMessage());
		}
		if (this.inflater.finished() && !this.rewound)
		{
			// give back the bytes read past the end of the compressed data
			this.input.seek(-this.inflater.getRemaining(), 1);
			// A later decode call after the end does not seek back a second time.
			this.rewound = true;
		}
		return total;
	}

	public boolean isFinished()
	{
		return this.inflater.finished();
	}
}
