package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the decoder that uses JpegReader to decode tif file that has OldJpeg 
 compression.
 </summary>
*/
public class TiffJpegInterchangeReader extends TiffReaderBase {
    /** 
     Offset in bytes of JPEG bitstream in the TIFF file.
    */
    private long tileOffset;
    private TiffEntry[] tags;

    /** 
     Initializes a new instance of the {@link TiffJpegInterchangeReader} class.
     
     @param options The data of the tiff page.
     @param width The width that the page should be 
     as set by a tag in the image descriptors. 
     This may differ from the actual image width if there is a defect in the image data. 
     When not known, a value of 0 should be used.
     @param height The height that the page should be as 
     set by a tag in the image descriptors. 
     This may differ from the actual image height if there is a defect in the image data. 
     When not known, a value of 0 should be used.
    */
    public TiffJpegInterchangeReader(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    public void setTags(TiffEntry[] tags) {
        this.tags = tags;
        // Extract tags values.
        for (int i = 0; i < this.tags.length; i++) {
            // Tag 513 holds the offset of the JPEG interchange stream. Only its first value is
            // used, and all other tags are ignored.
            switch (this.tags[i].getTagId()) {
                case 513:
                    // A tag list without 513 leaves tileOffset at its earlier value, which is 0
                    // when no tag was ever set.
                    tileOffset = ObjectUtils.cast(this.tags[i].getValue(), long[].class)[0];
                    break;
                default:
                    break;
            }
        }

    }

    /** 
     Decodes the region from the input stream and provides the decoded bitmap to the given callback.
     
     @param stream The input stream.
     @param regionToDecode The region to decode.
     @param callback The callback to receive the bitmap.
    */
    @Override
    public void decodeTile(ByteOrderReader stream, PixelRect regionToDecode, PlaneDecoder callback) {
        JpegInterchangeDecoder frame = new JpegInterchangeDecoder(stream, callback, tileOffset);
        PartialProcessor.processRegion(regionToDecode.copy(), frame);
    }

    static class JpegInterchangeDecoder implements FrameEncoder {
        private final PlaneDecoder callback;
        private final long offset;
        private final ByteOrderReader input;

        /** 
         Initializes a new instance of the {@link JpegInterchangeDecoder} class.
         
         @param input The input.
         @param callback The callback.
         @param tileOffset The tile offset.
        */
        public JpegInterchangeDecoder(ByteOrderReader input, PlaneDecoder callback, long tileOffset) {
            this.input = input;
            this.callback = callback;
            this.offset = tileOffset;
        }

        /** 
         Encodes the specified bounds.
         
         @param bounds The bounds.
        */
        @Override
        public void encode(PixelRect bounds) {
            // The whole JPEG stream is decoded again for each bounds, and then only the requested
            // pixels are read from it.
            JpegReader jpegReader = new JpegReader();
            long startPosition = input.getPosition();
            // Set position for decoding.
            input.seek(offset & 0xffffffffL, 0);
            JpegImage tileByteImage =
                    (JpegImage) jpegReader.decode(new SubStream(input.getStream()), null);
            // Return to original position.
            input.setPosition(startPosition);
            final int[] read = tileByteImage.readPixels(bounds.copy());
            callback.decode(bounds.copy(), read, new PixelPoint(bounds.getX(), bounds.getY()), new PixelPoint(bounds.getRight(), bounds.getBottom()));
        }
    }


}
