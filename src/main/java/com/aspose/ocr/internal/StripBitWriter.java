/*
 * Packs variable-length codes into bytes, most significant bit first, and hands completed bytes to
 * a StripWriter. writeCode ORs bits into a reusable buffer, and flushBuffer empties it while
 * carrying any half-filled byte forward. A strip ends with padToByte then finish; finish alone
 * writes only whole bytes.
 */
package com.aspose.ocr.internal;

public class StripBitWriter extends BitReaderBase
{
    private final StripWriter strip;
    private final byte[] buffer;
    private final int capacity;
    /**
     * Unused low-order bits left in the byte at byteIndex; 8 means that byte is untouched.
     */
    private int freeBits = 8;

    public StripBitWriter(StripWriter strip, int bufferSize)
    {
        this.strip = strip;
        this.buffer = ByteArrayFactory.create(bufferSize);
        this.capacity = this.buffer.length;
    }

    public void padToByte()
    {
        if (this.freeBits != 8)
        {
            this.byteIndex++;
            this.freeBits = 8;
        }
    }

    public void finish()
    {
        this.flushBuffer();
        strip.endStrip();
    }

    public void writeCode(CodeEntry code)
    {
        int bitsToWrite = code.getFirst();
        int codeValue = code.getSecond();

        int bitsRemaining = bitsToWrite;
        int currentCode = codeValue;

        // write the high bits that do not fit into the current byte
        while (bitsRemaining > this.freeBits)
        {
            // Stores the code's top freeBits bits; with 3 free bits and a 7-bit code that is code
            // >> 4, leaving 4 bits for the next byte, so the code value must fit its bit length.
            this.buffer[this.byteIndex] = (byte)(this.buffer[this.byteIndex] & 0xFF | currentCode >> (bitsRemaining - this.freeBits));

            bitsRemaining -= this.freeBits;
            this.byteIndex++;
            this.freeBits = 8;
        }

        byte shiftedValue = (byte)((currentCode & BitMasks.masks[bitsRemaining]) << (this.freeBits - bitsRemaining));
        this.buffer[this.byteIndex] = (byte)(this.buffer[this.byteIndex] & 0xFF | shiftedValue & 0xFF);
        this.freeBits -= bitsRemaining;

        if (this.freeBits == 0)
        {
            this.byteIndex++;
            this.freeBits = 8;
        }

        // Flushes once fewer than three bytes remain from byteIndex on.
        if (this.byteIndex + 3 > this.capacity)
        {
            this.flushBuffer();
        }
    }

    private void flushBuffer()
    {
        if (this.byteIndex > 0)
        {
            this.strip.writeBytes(this.buffer, this.byteIndex);

            if (this.freeBits == 8)
            {
                ArrayCopier.clearRange(this.buffer, 0, this.buffer.length);
            }
            else
            {
                // keep the partially filled byte at the start
                this.buffer[0] = this.buffer[this.byteIndex];
                ArrayCopier.clearRange(this.buffer, 1, this.buffer.length - 1);
            }

            this.byteIndex = 0;
        }

    }

}
