package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57006; its encoder and decoder take 0x46 as their parameter.
 */
public class UserDefinedCharsetF extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset F.

    */
    public UserDefinedCharsetF()
    {
        super(57006);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x46);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x46);
    }
}
