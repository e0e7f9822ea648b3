package com.aspose.ocr.internal;

/**
 Base interface for codecs
*/
public interface Codec {
    /**
     Encodes the specified buffer
     @param buffer        The buffer.
     @param offset        The start offset
     @param count         The count.
     @param colorsPerPixel The component count
    */
    void encode(byte[] buffer, int offset, int count, int colorsPerPixel);

    /**
     Decodes the specified buffer
     @param buffer   The buffer.
     @param settings The settings
     @return Decoded data
    */
    byte[] decode(byte[] buffer, int[] settings);

    /**
     Resets internal state, if applicable
    */
    void reset();

    /**
     Gets the parameters.
     @return Returns int array of pairs, where first value is parameter code and the second is it's value
    */
    int[] getParams();
}
