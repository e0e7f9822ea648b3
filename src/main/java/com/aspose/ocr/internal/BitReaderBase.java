package com.aspose.ocr.internal;

abstract class BitReaderBase
{
    protected long bitBuffer;
    protected int bitCount;
    protected int byteIndex;

    /**
     Skips bits from buffer

     @param count The number of bits to skip.
    */
    public void skipBits( int count )
    {
        // Bits are used from the low end, so dropping them shifts the buffer right.
        this.bitBuffer = ObjectUtils.toLong( (ObjectUtils.toLong(this.bitBuffer, 10) >> (count)), 10 );
        this.bitCount -= count;
    }

    /**
     Moves bit pointer to the next byte, dropping remaining bits
    */
    public void alignToByte()
    {
        // Drops bitCount mod 8 bits. For example, with 13 bits buffered, 5 are dropped and 8
        // remain.
        int alignedBits = this.bitCount & ~7;
        int extraBits = this.bitCount - alignedBits;
        this.skipBits( extraBits );
    }

    /**
     Reads the given count of low bits from the buffer.

     @param count The number of bits.
     @return Int value of read bits.
    */
    public int readBits( int count )
    {
        // Peeks only: the bits are not consumed. count must be below 32 for the mask to work.
        return ObjectUtils.toInt( ObjectUtils.toLong( (ObjectUtils.toLongValue( this.bitBuffer, 10 ) & ( ( 1 << count ) - 1 )), 11 ), 11 );
    }

    protected void resetState()
    {
        this.bitCount = 0;
        this.byteIndex = 0;
        this.bitBuffer = 0;
    }
}
