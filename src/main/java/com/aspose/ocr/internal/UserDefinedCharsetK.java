package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57011; its encoder and decoder take 0x4B as their parameter.
 */
public class UserDefinedCharsetK extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset K.

    */
    public UserDefinedCharsetK()
    {
        super(57011);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x4B);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x4B);
    }
}
