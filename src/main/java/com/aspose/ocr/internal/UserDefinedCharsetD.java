package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57004; its encoder and decoder take 0x44 as their parameter.
 */
public class UserDefinedCharsetD extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset D.

    */
    public UserDefinedCharsetD()
    {
        super(57004);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x44);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x44);
    }
}
