package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the reader of a tiff image that has T4 compression.
 Decodes strips similar to decoding of Lzw compressed image.
 </summary>
*/
public class TiffT4StripReader extends TiffStripReader {
    private T4Decoder decoder;
    private int options;

    public TiffT4StripReader(TiffOptions options, int width, int height, ColorPair settings) {
        super(options, width, height, settings);
    }

    public void setOptions(int o) {
        // The options value given to the T4 decoder. It must be set before initDecoder runs,
        // because the value is read only then.
        this.options = o;
    }

    /** 
     Initializes the decoder from the reader.
     
     @param reader The reader.
    */
    @Override
    protected void initDecoder(LzwStreamReader reader) {
        decoder = new T4Decoder(reader, options);
        // initDecoder is called again on every strip restart, so each strip gets a new T4 decoder.
        decoder.initialize();
    }

    /** 
     Decodes single strip.
     
     @param buffer The buffer.
     @param length The length.
     @return The state of the decoder.
    */
    @Override
    protected StateRecord decodeStrip(byte[] buffer, int length) {
        return decoder.decode(buffer, length);
    }
}
