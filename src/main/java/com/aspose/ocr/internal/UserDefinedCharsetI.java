package com.aspose.ocr.internal;

/**
 * User-defined charset with code page 57009; its encoder and decoder take 0x49 as their parameter.
 */
public class UserDefinedCharsetI extends UserDefinedCharsetBase {
    /**
    Create an instance for user defined charset I.

    */
    public UserDefinedCharsetI()
    {
        super(57009);
    }

    public Decoder getDecoder()
    {
        return new UserDefinedCharsetDecoder((byte) 0x49);
    }

    public Encoder getEncoder()
    {
        return new UserDefinedCharsetEncoder((byte) 0x49);
    }
}
