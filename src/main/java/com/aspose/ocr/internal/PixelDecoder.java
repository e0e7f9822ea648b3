package com.aspose.ocr.internal;

/**
 Base interface for pixel decoding
*/
public interface PixelDecoder {
    /**
     Sets the range.
     @param startY The start y.
     @param endY   The end y.
    */
    void setRange(int startY, int endY);

    /**
     Sets the row.
     @param startX The start x.
    */
    void setRow(int startX);

    /**
     Decodes the specified data.
     @param data      The data.
     @param index     The index.
     @param output    The output.
     @param positions The positions.
    */
    void decode(byte[] data, int index, int[] output, int[] positions);

    /**
     Decodes the specified data.
     @param input  The input.
     @param output The output.
    */
    void decode(int[] input, int[] output);

    /**
     Gets the depth.
     @return The depth.
    */
    int getDepth();

    /**
     Indicates whether this instance is finished.

     @return
     <c>true</c> if this instance is finished; otherwise, <c>false</c>.
    */
    boolean isFinished();
}
