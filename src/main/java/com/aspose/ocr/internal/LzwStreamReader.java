package com.aspose.ocr.internal;

public class LzwStreamReader extends BitReaderBase implements ImageDataProvider
{
    private final IntervalTable intervals;
    private final int fillOrder;
    private final SeekableStream stream;
    private final long[] stripOffsets;
    private final long[] stripByteCounts;
    private int currentIndex;
    private ChunkReader chunkReader;
    private byte[] buffer;
    private int bufferLength;

    public LzwStreamReader( SeekableStream stream, TiffOptions header, int pow2BitDepth, int minCode, int maxCode )
    {
        this.stream = stream;
        this.fillOrder = header.getFillOrder();
        // The constructor arguments map to IntervalTable(numLerp, numNonZeroLerps, interceptTerm).
        this.intervals = new IntervalTable( pow2BitDepth, minCode, maxCode );
        this.stripOffsets = header.getStripOffsets();
        this.stripByteCounts = header.getStripByteCounts();
    }

    /**
     Gets the current index
     @return The current index.
    */
    public int getCurrentCode()
    {
        return this.currentIndex;
    }

    /**
     Gets the number of bits, needed to store next index's value
     @return Count of bits
    */
    public int getCodeMask()
    {
        return this.getNextCodeSize( this.intervals.get( this.currentIndex ) );
    }

    /**
     Calculates number of bits needs to store the value.

     @param signalIndex Index of current or previous value.
     @return Count of bits needs to store next index's value.
    */
    public int getNextCodeSize( int signalIndex )
    {
        int nextIndex = 0;
        if ( signalIndex > 0 )
        {
            nextIndex = this.intervals.findIndex( signalIndex );
        }

        nextIndex++;
        // Clamps at the last interval, so codes past the end keep the last width.
        if ( nextIndex >= this.intervals.size() )
        {
            nextIndex--;
        }
        return this.intervals.get( nextIndex );
    }

    /**
     Move inner index to the index of specified value.

     @param signalIndex Index to move to.
     @return Count of bits needs to store next index's value.
    */
    public int seekCode( int signalIndex )
    {
        if ( signalIndex > 0 )
        {
            this.currentIndex = this.intervals.findIndex( signalIndex );
        }
        else
        {
            this.currentIndex = 0;
        }

        // Moving to a new strip starts a new reader and empties the bit buffer.
        this.resetBlock();

        return this.intervals.get( this.currentIndex );
    }

    /**
     Reads bits from next block

     @param bitCount Count of bits to read.
     @param useMask Whether to keep only the requested low bits.
     @return Int value of read bits.
    */
    public BitReadResult readBits( int bitCount, boolean useMask )
    {
        int value = 0;
        String message = null;
        boolean shouldReturnValue = true;
        int resultCode = 0;

        while ( this.bitCount < bitCount )
        {
            if ( this.byteIndex >= this.bufferLength )
            {
                ReadResult result = this.chunkReader.readNext().copy();

                resultCode = result.status;
                if ( ( result.status == 0 ) )
                {
                    this.buffer = result.buffer;
                    this.bufferLength = result.bytesRead;
                    this.byteIndex = 0;

                    // The fill-order check differs from getBitmap, which reverses bits on value 2.
                    if ( ( this.fillOrder == 1 ) )
                    {
                        TiffPixelConverterFactory.reverseBits( this.buffer, 0, this.bufferLength );
                    }
                }
                else
                {
                    if ( ( result.status == 1 ) )
                    {
                        // At end of data, leftover bits are returned as success. The error message
                        // is still passed on.
                        if ( this.bitCount != 0 )
                        {
                            this.bitCount = bitCount;
                            value = ( int ) ( this.bitBuffer & 0xFFFFFFFFL );
                            resultCode = 0;
                        }
                    }
                    message = result.message;
                    shouldReturnValue = false;
                    break;
                }
            }

            // append the next byte above the bits already buffered, kept to 32 bits
            this.bitBuffer = ( this.bitBuffer & 0xFFFFFFFFL
                    | ( this.buffer[this.byteIndex++] & 0xFF & 0xFFFFFFFFL ) << ( this.bitCount & 0x1F ) & 0xFFFFFFFFL ) & 0xFFFFFFFFL;

            this.bitCount += 8;
        }

        if ( shouldReturnValue )
        {
            value = ( int ) ( this.bitBuffer & 0xFFFFFFFFL );

            if ( useMask )
            {
                // useMask must be true for bit counts below 32, otherwise bits above bitCount are
                // left in the value.
                value &= ( 1 << bitCount ) - 1;
            }
        }

        BitReadResult readResult = new BitReadResult();
        readResult.error = message;
        readResult.value = value;
        readResult.status = resultCode;
        return readResult;
    }

    /**
     Reads byte array from next block

     @return Byte array of next block
    */
    @Override
    public ReadResult getBitmap()
    {
        ReadResult result = this.chunkReader.readNext().copy();

        if ( ( result.status == 0 ) )
        {
            this.buffer = result.buffer;
            this.bufferLength = result.bytesRead;

            if ( ( this.fillOrder == 2 ) )
            {
                TiffPixelConverterFactory.reverseBits( result.buffer, 0, result.bytesRead );
            }
        }
        else
        {
            this.buffer = null;
            this.bufferLength = 0;
        }

        return result;
    }

    private void resetBlock()
    {
        // Indexes by currentIndex, so seekCode must have run first; both arrays must be at least
        // that long.
        long position = this.stripOffsets[this.currentIndex];
        long blockSize = this.stripByteCounts[this.currentIndex];

        this.chunkReader = new ChunkReader( this.stream, position & 0xFFFFFFFFL, blockSize & 0xFFFFFFFFL );
        this.resetState();

        this.buffer = null;
        this.bufferLength = 0;
    }
}
