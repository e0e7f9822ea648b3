package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57008; its encoder and decoder take 0x48 as their parameter.
 */
public class UserDefinedCharsetH extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset H.

    */
    public UserDefinedCharsetH()
    {
        super(57008);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x48);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x48);
    }
}
