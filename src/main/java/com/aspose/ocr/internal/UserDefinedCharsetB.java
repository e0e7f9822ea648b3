package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57002; its encoder and decoder take 0x42 as their parameter.
 */
public class UserDefinedCharsetB extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset B.

    */
    public UserDefinedCharsetB()
    {
        super(57002);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x42);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x42);
    }
}
