package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57005; its encoder and decoder take 0x45 as their parameter.
 */
public class UserDefinedCharsetE extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset E.

    */
    public UserDefinedCharsetE()
    {
        super(57005);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x45);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x45);
    }
}
