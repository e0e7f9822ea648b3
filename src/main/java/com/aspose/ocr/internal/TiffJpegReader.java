package com.aspose.ocr.internal;

/** 
 <summary>
 Represents the tiff decoder that uses JpegReader to decode tif file that has Jpeg compression.
 </summary>
*/
public class TiffJpegReader extends TiffReaderBase {
    /** 
     The JPEG tables data, if present.
    */
    private byte[] data;

    /** 
     Initializes a new instance of the {@link TiffJpegReader} class.
     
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
    public TiffJpegReader(TiffOptions options, int width, int height) {
        super(options, width, height);
    }

    /** 
     Sets tag with jpeg data.
     
     @param jpegTable The table.
    */
    public void setData(byte[] jpegTable) {
        this.data = jpegTable;
    }

    /** 
     Decodes the region from the input stream and 
     provides the decoded bitmap to the given callback.
     
     @param input The input data.
     @param tileRegion The tile region to decode.
     @param callback The callback to receive the bitmap.
    */
    @Override
    public void decodeTile(ByteOrderReader input, PixelRect tileRegion, PlaneDecoder callback) {
        JpegStripDecoder frame = new JpegStripDecoder(this, input, callback, data);
        PartialProcessor.processRegion(tileRegion.copy(), frame);
    }

    static class JpegStripDecoder implements FrameEncoder {
        private final PlaneDecoder callback;
        /** 
         The source data.
        */
        private final ByteOrderReader input;
        /** 
         The array with offsets for each strip.
        */
        private final long[] offsets;
        /** 
         Byte array that is jpeg table.
        */
        private final byte[] tables;
        /** 
         The photometric mode.
        */
        private final int mode;

        /** 
         Initializes a new instance of the {@link JpegStripDecoder} class.
         
         @param strip The strip.
         @param input The input.
         @param callback The callback.
         @param jpegTables The jpeg tables, if present.
        */
        public JpegStripDecoder(TiffJpegReader strip, ByteOrderReader input, PlaneDecoder callback, 
                byte[] jpegTables) {
            this.input = input;
            this.callback = callback;
            this.tables = jpegTables;
            this.offsets = strip.getOptions().getStripOffsets();
            this.mode = strip.getOptions().getPhotometric();
        }

        /** 
         Encodes the specified bounds.
         
         @param bounds The bounds.
        */
        @Override
        public void encode(PixelRect bounds) {
            // The position is saved so that the reader can be put back after the strips are read;
            // other decoders share the same input.
            long startPosition = input.getPosition();
            int stripOffset = 0;
            // Every strip is parsed for every bounds, even those below the bounds, because strip
            // heights are known only after parsing and stripOffset adds them up.
            for (int j = 0; j < offsets.length; j++) {
                // Set position for decoding.
                input.setPosition(ObjectUtils.toRadixString(Long.valueOf(offsets[j]), 10));
                // Decode each strip.
                ColorLut defaultLut = new ColorLut();
                defaultLut.setCount(ColorCounts.countFor(mode));
                // Check if global table exists, otherwise use single strip data.
                if (tables != null) {
                    CurveEntry[] curves = JpegDecoder.readCurves(new JpegOutput(new ByteArraySource(tables)));
                    SampleTable[] sampleTables =
                            JpegDecoder.readSampleTables(new JpegOutput(new ByteArraySource(tables)));
                    defaultLut.setCurves(curves);
                    defaultLut.setSampleTables(sampleTables);
                }

                // parse single strip
                SubStream substream = new SubStream(input.getStream());
                try {
                    JpegReadResult stripImage = JpegReader.parseSegments(substream, defaultLut);
                    // Select part of strip to render.
                    // Forward data to instance.
                    PixelRect global = new PixelRect(0, stripOffset, stripImage.getWidth(), stripImage.getHeight());
                    RegionForwarder coord = new RegionForwarder(new PixelPoint(0, stripOffset), callback);
                    if (global.intersects(bounds.copy())) {
                        PixelRect drawbound = PixelRect.intersect(global.copy(), bounds.copy()).copy();
                        // The intersection is moved back into the strip's own coordinates by
                        // taking away stripOffset from y.
                        PixelRect newBound =
                                new PixelRect(drawbound.getX(), drawbound.getLocation().getLocationY()
                                - stripOffset, drawbound.getWidth(), drawbound.getHeight());
                        stripImage.getScanData().decodeRegion(newBound.copy(), coord);
                    }

                    // Advance to the next strip.
                    stripOffset += stripImage.getHeight();
                } finally {
                    if (substream != null) {
                        substream.dispose();
                    }

                }

            }
            // Return to original position.
            input.setPosition(startPosition);
        }


        /**
         * Moves decoded strip coordinates back into image space by adding the strip offset to the
         * area, the location and the far corner.
         */
        static class RegionForwarder implements PlaneDecoder {
            private final PixelPoint offset;
            private final PlaneDecoder callback;
            /** 
             Initializes a new instance of the {@link RegionForwarder} class.
             
             @param offset The offset.
             @param callback The callback.
            */
            public RegionForwarder(PixelPoint offset, PlaneDecoder callback) {
                this.offset = new PixelPoint();
                offset.copyTo(this.offset);
                this.callback = callback;
            }

            /** 
             Uses offset and send request to callback of this object.
             
             @param area The area to update.
             @param lut The colors to update.
             @param offset An offset into the colors.
             @param size The extent of the colors.
            */
            @Override
            public void decode(PixelRect area, int[] lut, PixelPoint offset, PixelPoint size) {
                // The objects passed in are shifted in place before they are handed on, so the
                // caller's area, offset and size come back changed.
                area.offset(this.offset.copy());
                offset.offsetBy(this.offset.copy());
                size.offsetBy(this.offset.copy());
                callback.decode(area.copy(), lut, offset.copy(), size.copy());
            }
        }


    }


}
