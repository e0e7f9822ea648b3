package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filter for a 'Hex' encoded stream.
 */
@ExcludeFromJacocoGeneratedReport
class HexDecodingStream extends DecodingInputStream {
	private boolean endOfData;

	/**
	 * Creates a new HexDecodingStream object.
	 * 
	 * @param in
	 *            The stream to decode.
	 */
	HexDecodingStream(InputStream in) {
		setSource(in);
		// Each fill decodes at most 4096 bytes, which consumes up to 8192 hex digits.
		setBlockSize(4096);
	}

	/**
	 * Reads pairs of hex digits from the underlying stream into the buffer,
	 * skipping whitespace.
	 * 
	 * @return The number of bytes that were decoded, or -1 at end of stream.
	 * 
	 * @throws IOException
	 *             If there is an error while reading.
	 */
	@Override
	protected int decodeNextBlock() throws IOException {
		int bufferIndex = 0;

		if (endOfData) {
			return -1;
		}

		for (int bufferStart = 0; bufferStart < block.length; bufferStart++) {
			byte nextVal = 0;
			int firstEofByte;

			do {
				// Whitespace is skipped before each digit, so it may appear inside a digit pair.
				firstEofByte = source.read();
			}

			while (PdfObjectParser
					.isWhitespace((char) firstEofByte));

			// End of stream or the end-of-data marker before a first digit ends this fill.
			if (firstEofByte == '>') {
				endOfData = true;
			}
			if (firstEofByte < 0 || endOfData) {
				break;
			}

			int lastEofBytes;

			do {
				lastEofBytes = source.read();
			}

			while (PdfObjectParser
					.isWhitespace((char) lastEofBytes));

			if (lastEofBytes == '>') {
				endOfData = true;
				lastEofBytes = -1;
			}

			// The first digit becomes the high nibble, for example "4F" gives 0x40 | 0x0F = 0x4F.
			// A character outside the checked ranges adds 0.
			if ((firstEofByte >= '0') && (firstEofByte <= '9')) {
				firstEofByte -= '0';
				nextVal |= ((firstEofByte << 4) & 0xF0);
			} else if ((firstEofByte >= 'a') && (firstEofByte <= 'z')) {
				firstEofByte -= (('a' - 10));
				nextVal |= ((firstEofByte << 4) & 0xF0);
			} else if ((firstEofByte >= 'A') && (firstEofByte <= 'Z')) {
				firstEofByte -= (('A' - 10));
				nextVal |= ((firstEofByte << 4) & 0xF0);
			}

			// If the stream ends after an odd digit, the low nibble stays 0, so a trailing "7"
			// decodes as 0x70.
			if (lastEofBytes >= 0) {
				if ((lastEofBytes >= '0') && (lastEofBytes <= '9')) {
					lastEofBytes -= '0';
					nextVal |= (lastEofBytes & 0x0F);
				} else if ((lastEofBytes >= 'a') && (lastEofBytes <= 'z')) {
					lastEofBytes -= (('a' - 10));
					nextVal |= (lastEofBytes & 0x0F);
				} else if ((lastEofBytes >= 'A') && (lastEofBytes <= 'Z')) {
					lastEofBytes -= (('A' - 10));
					nextVal |= (lastEofBytes & 0x0F);
				}
			}

			block[bufferIndex++] = nextVal;
			if (endOfData) {
				break;
			}
		}

		// -1 signals end of data only when nothing was decoded.
		if (bufferIndex == 0) {
			bufferIndex = -1;
		}

		return bufferIndex;
	}
}
