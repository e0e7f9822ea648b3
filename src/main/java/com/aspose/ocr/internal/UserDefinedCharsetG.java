package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57007; its encoder and decoder take 0x47 as their parameter.
 */
public class UserDefinedCharsetG extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset G.

    */
    public UserDefinedCharsetG()
    {
        super(57007);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x47);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x47);
    }
}
