package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the reader of a tiff image that has PackBits compression.
 Decodes strips similar to decoding of Lzw compressed image.
 </summary>
*/
public class TiffPackBitsReader extends TiffStripReader {
    private PackBitsDecoder decoder;

    /** 
     Initializes a new instance of the {@link TiffPackBitsReader} class.
     
     @param options The properties of processed image.
     @param width The width of the processed tiff.
     @param height The height of the processed tiff.
     @param settings The color settings used in processing broken data of the tiff image.
    */
    public TiffPackBitsReader(TiffOptions options, int width, int height, ColorPair settings) {
        super(options, width, height, settings);
    }

    /** 
     Inits the decoder by providing bit reader.
     
     @param reader The reader.
    */
    @Override
    protected void initDecoder(LzwStreamReader reader) {
        decoder = new PackBitsDecoder(reader);
    }

    /** 
     Decodes a part of image stream  and send it to buffer.
     
     @param buffer The decoded bytes goes here.
     @param length Max bytes should be decoded.
     @return The state of decoder, result of decoding of the buffer and the actual count of bytes decoded.
    */
    @Override
    protected StateRecord decodeStrip(byte[] buffer, int length) {
        // length is ignored here. Each call unpacks one whole block from the reader, limited only
        // by the size of the buffer.
        return decoder.decode(buffer);
    }

    static class PackBitsDecoder {
        /** 
         The bit reader.
        */
        private ImageDataProvider source;

        /** 
         Initializes a new instance of the {@link PackBitsDecoder} class.
         
         @param reader The reader.
        */
        public PackBitsDecoder(ImageDataProvider reader) {
            this.source = reader;
        }

        /** 
         Decodes a sequence of bytes from incoming data stream into target buffer.
         
         @param buffer The buffer.
         @return The state of decoding.
        */
        public StateRecord decode(byte[] buffer) {
            StateRecord result = new StateRecord();
            ReadResult readResult = source.getBitmap();
            if (readResult.status != 0) {
                StateRecord errorResult = new StateRecord();
                errorResult.enabled = false;
                errorResult.label = readResult.message;
                return errorResult;
            }

            int write = unpackBits(readResult.buffer, 0, buffer, 0);
            StateRecord decodedResult = new StateRecord();
            decodedResult.enabled = true;
            decodedResult.count = write;
            return decodedResult;
        }

        /** 
         Unpacks the bits of the specified source.
         
         @param src The source.
         @param srcOffset The source offset.
         @param dst The destination.
         @param dstOffset The destination offset.
         @return Bytes written to destination.
        */
        private static int unpackBits(byte[] src, int srcOffset, byte[] dst, int dstOffset) {
            int srcPosition = srcOffset;
            int dstPosition = dstOffset;
            int dstEndPosition = dst.length;
            int srcLen = src.length;
            while (dstPosition < dstEndPosition && srcPosition < srcLen) {
                byte header = src[srcPosition++];
                // copy mode
                if (header >= 0 && header <= 127) {
                    for (int len = 0; len < header + 1 && dstPosition < dstEndPosition && srcPosition < srcLen; len++) {
                        dst[dstPosition++] = src[srcPosition++];
                    }

                } else if (header <= -1 && header >= -127) {
                    // fill mode
                    if (srcPosition >= srcLen) {
                        break;
                    }

                    byte value = src[srcPosition++];
                    for (int len1 = 0; len1 < -header + 1 && dstPosition < dstEndPosition; len1++) {
                        dst[dstPosition++] = value;
                    }

                } else {
                    // A header of -128 is a no-op; the next byte is the next header.
                }

            }

            // Unpacking stops when either the source runs out or the destination is full, so the
            // count may be less than dst.length.
            return dstPosition - dstOffset;
        }
    }


}
