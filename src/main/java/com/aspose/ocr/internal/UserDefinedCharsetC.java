package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57003; its encoder and decoder take 0x43 as their parameter.
 */
public class UserDefinedCharsetC extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset C.

    */
    public UserDefinedCharsetC()
    {
        super(57003);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x43);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x43);
    }
}
