package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the reader of a tiff image that has compression flag to identify specific compression. 
 Decodes strips similar to decoding of Lzw compressed image but with different internal decoder.
 </summary>
*/
public class TiffFlaggedStripReader extends TiffStripReader {
    private final boolean flag;
    private ZlibInflater decoder;

    /** 
     Initializes a new instance of the {@link TiffFlaggedStripReader} class.
     
     @param options The data of the tiff page.
     @param width The width that the page should be 
     as set by a tag in the image descriptors. 
     This may differ from the actual image width if there is a defect in the image data. 
     When not known, a value of 0 should be used.
     @param height The height that the page should be as 
     set by a tag in the image descriptors. 
     This may differ from the actual image height if there is a defect in the image data. 
     When not known, a value of 0 should be used.
     @param settings Settings for processing bad data of the image.
     @param flag The flag that identifies the decoder used in strip decoding.
    */
    public TiffFlaggedStripReader(TiffOptions options, int width, int height, ColorPair settings, boolean flag) {
        super(options, width, height, settings);
        this.flag = flag;
    }

    /** 
     Initializes the decoder from reader, provided by base class.
     
     @param reader The reader.
    */
    @Override
    protected void initDecoder(LzwStreamReader reader) {
        // The decompressor is closed right after it is created. Later calls to decodeStrip still
        // use it, so this close must not be taken as the end of its life.
        decoder = new ZlibInflater(reader, flag);
        decoder.close();
    }

    /** 
     Decodes single strip.
     
     @param buffer The buffer.
     @param length The length.
     @return The state of the decoder.
    */
    @Override
    protected StateRecord decodeStrip(byte[] buffer, int length) {
        // The whole requested length is decompressed into the buffer starting at index 0.
        return decoder.decompress(buffer, 0, length);
    }
}
