package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57010; its encoder and decoder take 0x4A as their parameter.
 */
public class UserDefinedCharsetJ extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset J.

    */
    public UserDefinedCharsetJ()
    {
        super(57010);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x4A);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x4A);
    }
}
