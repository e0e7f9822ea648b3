package com.aspose.ocr.internal;

import java.util.zip.Deflater;

/**
 * The compressor behind a DeflateContext: it reads the context's input window, deflates it into
 * pending and hands pending on to the context's output window. With Adler-32 on, the stream has
 * the zlib header and trailer; without, it is raw deflate.
 */
final class DeflateState {

	byte[] pending = new byte[4096];
	int pendingOffset;
	int pendingCount;
	private final byte[] input = new byte[4096];
	private boolean adler;
	private DeflateContext context;
	private Deflater deflater;

	void init(boolean expectAdler) {
		this.adler = expectAdler;
	}

	int init(DeflateContext context, int level) {
		this.context = context;
		// Each init resets the context checksum to the Adler-32 start value, taken from an empty
		// update.
		context.setAdler(Adler32.update(0, null, 0, 0));
		// Deflater's nowrap argument is the inverse of adler, so with adler off no zlib header or
		// trailer is written.
		this.deflater = new Deflater(level, !this.adler);
		return 0;
	}

	boolean usesAdler() {
		return this.adler;
	}

	/**
	 * Returns 1 once flush is set and all output is handed on, else 0 (the output window is full,
	 * or all input is taken and more may follow).
	 */
	int deflate(boolean flush) {
		while (true) {
			this.context.flushPending();
			// Undelivered output means the caller's window is full. Returning 0 lets the caller
			// drain it before more is compressed.
			if (this.pendingCount > 0) {
				return 0;
			}
			if (this.deflater.finished()) {
				return 1;
			}
			if (this.deflater.needsInput()) {
				int count = this.context.readOutput(this.input, 0, this.input.length);
				if (count > 0) {
					this.deflater.setInput(this.input, 0, count);
				} else if (flush) {
					this.deflater.finish();
				} else {
					return 0;
				}
			}
			// deflate fills pending from index 0, so the offset resets before each call. The count
			// it returns becomes pendingCount.
			this.pendingOffset = 0;
			this.pendingCount = this.deflater.deflate(this.pending);
		}
	}

	int end() {
		this.deflater.end();
		return 0;
	}
}
