/*
 * Carries the buffers, counters and checksum that a deflate compressor works between. readOutput
 * moves up to a requested number of bytes from outBuffer into a caller's array, advancing
 * outOffset, shrinking outAvail and adding to totalIn. flushPending moves pending compressed bytes
 * from the DeflateState into nextOut, within availOut. The constructor sets level 6 and builds a
 * state at once, initWithLevel replaces that state, deflate drives it and end releases it, after
 * which deflate and end throw until a new init.
 */
package com.aspose.ocr.internal;

final class DeflateContext {

	public byte[] outBuffer;
	public int outOffset;
	public int outAvail;
	private long adler;
	public long totalIn;

	public long getAdler() {
		return this.adler;
	}

	public void setAdler(long value) {
		this.adler = value;
	}

	private int level;

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int value) {
		this.level = value;
	}

	public int windowBits = 15;

    // Output
    public byte[] nextOut;
    public int nextOutOffset;
    public int availOut;
    public long totalOut;

    DeflateState state;

    public int strategy = 0;

    public DeflateContext() {
        this.level = 6;

        if (this.initDeflate() != 0) {
            throw new InvalidOperationException("CompressorException: Cannot initialize for deflate.");
        }
    }


    private int initDeflate() {
        return this.deflateInit(true);
    }

    /**
     * Returns the status from DeflateState.init, and the constructor treats any nonzero status as
     * failure.
     */
    public int initWithLevel(int level, boolean expectAdler) {

        this.setLevel(level);
        return this.deflateInit(expectAdler);
    }

    private int deflateInit(boolean expectAdler) {

        this.state = new DeflateState();
        this.state.init(expectAdler);
        return this.state.init(this, this.getLevel());
    }

    public int deflate(boolean flush) {
        if (this.state == null) {
            throw new InvalidOperationException("CompressorException: No Deflate State!");
        }

        return this.state.deflate(flush);
    }

    public int end() {
        if (this.state == null) {
            throw new InvalidOperationException("CompressorException: No Deflate State!");
        }

        int ret = this.state.end();
        this.state = null;
        return ret;
    }

    // Copies as much pending output as fits into nextOut.
    void flushPending() {
        // Moves the smaller of pendingCount and availOut, so with 300 pending and 100 free, 100
        // bytes go now and 200 wait.
        int len = this.state.pendingCount;

        if (len > this.availOut) {
            len = this.availOut;
        }
        if (len == 0) {
            return;
        }
		if (this.state.pending.length <= this.state.pendingOffset || this.nextOut.length <= this.nextOutOffset || this.state.pending.length < this.state.pendingOffset + len || this.nextOut.length < this.nextOutOffset + len)
		{
		
		    throw new InvalidOperationException(StringFormatter.format("CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})", new Object[]{ObjectUtils.box(Integer.valueOf(this.state.pending.length)), ObjectUtils.box(Integer.valueOf(this.state.pendingCount))}));
		
		}
        System.arraycopy(this.state.pending, this.state.pendingOffset, this.nextOut, this.nextOutOffset, len);

        this.nextOutOffset += len;
        this.state.pendingOffset += len;
        this.totalOut += len;
        this.availOut -= len;
        this.state.pendingCount -= len;
        // Rewinding once the buffer is drained lets the next output start at the front of pending.
        if (this.state.pendingCount == 0) {
            this.state.pendingOffset = 0;
        }
    }

    // Copies up to len bytes of the input into buf, updating the Adler-32 checksum when enabled.
    int readOutput(byte[] buf, int offset, int len) {
        int lenl = this.outAvail;

        if (lenl > len) {
            lenl = len;
        }
        if (lenl == 0) {
            return 0;
        }

        this.outAvail -= lenl;

        // Masking with 0xFFFFFFFFL keeps the sum an unsigned 32-bit value, and the sum covers
        // exactly the bytes copied below, read from the old outOffset.
        if (this.state.usesAdler())
        {
            this.setAdler(Adler32.update(this.getAdler() & 0xFFFFFFFFL, this.outBuffer, this.outOffset, lenl)
                & 0xFFFFFFFFL);
        }

        System.arraycopy(this.outBuffer, this.outOffset, buf, offset, lenl);
        this.outOffset += lenl;
        this.totalIn += lenl;
        return lenl;
    }
}
