/*
 * Decodes one LZW-compressed GIF frame into ARGB pixels on demand. loadPartialArgb32Pixels wraps
 * the caller's loader in a FrameCallback and calls decodePixels, which restarts the LZW stream at
 * the stored offset and drives PixelDecoder over row bands, plain or interlaced. PixelDecoder
 * decodes each band's palette indices, crops them to the requested rectangle and hands them to
 * FrameCallback. FrameCallback builds the color table, clearing the alpha of the active frame's
 * transparent index, and lets ColorMapper turn indices into ARGB values for the final loader. Raw
 * data access is not offered, and transparency applies only once setActiveFrame has been called.
 */
package com.aspose.ocr.internal;

public class GifFrameWriter implements PixelDataLoader {
    private final StreamContainer dataStream;
    private final ColorPalette palette;
    private final int width;
    private final int height;
    private final int codeSize;
    private final boolean interlaced;
    /**
     * Stream position where this frame's LZW data begins; every decode seeks here again.
     */
    private final long offset;
    private GifFrameBlock activeFrame;

    public GifFrameWriter(StreamContainer dataStream, long offset, boolean interlaced, ColorPalette palette, int width, int height, int codeSize) {
        if (dataStream == null) {
            throw new ArgumentNullException("loadPixelsDataStream");
        } else if (palette == null) {
            throw new ArgumentNullException("pixelsPalette");
        } else {
            this.offset = offset;
            this.dataStream = dataStream;
            this.palette = palette;
            this.width = width;
            this.height = height;
            this.codeSize = codeSize;
            this.interlaced = interlaced;
        }
    }

    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        throw new NotSupportedException();
    }

    @Override
    public void loadRawData(Rectangle rectangle, RawDataSettings settings, PartialRawDataLoader loader) {
        throw new NotSupportedException();
    }

    public void setActiveFrame(GifFrameBlock activeFrame) {
        this.activeFrame = activeFrame;
    }

    @Override
    public void loadPartialArgb32Pixels(Rectangle rectangle, PartialArgb32PixelLoader loader) {
        GifFrameWriter.FrameCallback callback = new GifFrameWriter.FrameCallback(rectangle.copy(), this, loader);
        this.decodePixels(rectangle.copy(), callback);
    }

    public void decodePixels(Rectangle rectangle, PartialRawDataLoader loader) {
        // Seeking back and creating a new decoder means every load decodes from the first row of
        // the frame, independent of any earlier load.
        this.dataStream.seek(this.offset, 0);
        LzwDecoder decoder = new LzwDecoder(this.dataStream, this.codeSize);
        decoder.initialize();
        // The pixel decoder keeps a copy of the requested rectangle made before the rectangle is
        // widened below, so cropping still uses the caller's area.
        GifFrameWriter.PixelDecoder pixelDecoder = new GifFrameWriter.PixelDecoder(decoder, loader, rectangle.copy());
        // decoding always covers whole rows, from the top of the frame down to the requested bottom
        Rectangle.fromLeftTopRightBottom(0, 0, Operators.unboxToInt32(Integer.valueOf(this.width), 8), rectangle.getBottom()).copyTo(rectangle);
        if (this.interlaced) {
            // Interlaced frames store rows out of order, so the full frame size is passed for the
            // band order to be worked out.
            PartialProcessing.processInterlaced(rectangle.copy(), Operators.unboxToInt32(Integer.valueOf(this.width), 8), Operators.unboxToInt32(Integer.valueOf(this.height), 8), pixelDecoder);
        } else {
            PartialProcessing.process(rectangle.copy(), pixelDecoder);
        }

    }

    static class PixelDecoder implements PartialProcessor {
        private final LzwDecoder encoder;
        private final PartialRawDataLoader sink;
        private final ColorPalette palette = null;
        private final ArgbColorPalette colorModel = null;
        private final int[] colors = null;
        private final byte marker = 0;
        private final int flagG = 0;
        private final int flagH = 0;
        private final boolean flagI = false;
        private final Rectangle bounds = new Rectangle();

        public PixelDecoder(LzwDecoder encoder, PartialRawDataLoader sink, Rectangle bounds) {
            bounds.copyTo(this.bounds);
            this.encoder = encoder;
            this.sink = sink;
        }

        @Override
        public void process(Rectangle rectangle) {
            int rectWidth = rectangle.getWidth();
            int rectHeight = rectangle.getHeight();
            // Every band must decode to exactly width times height indices. The band is decoded
            // even when it lies outside the requested area, so the decoder stays aligned for the
            // next band.
            int pixelCount = rectWidth * rectHeight;
            // A positive global pixel limit caps the band size; zero or less disables the check.
            if (PixelDataUtils.getPixelLimit() > 0 && pixelCount > PixelDataUtils.getPixelLimit()) {
                throw new PixelLimitExceededException();
            } else {
                Rectangle requested = Rectangle.intersect(rectangle.copy(), this.bounds.copy()).copy();
                byte[] data = new byte[pixelCount];
                byte[] cropBuffer = null;
                // A separate crop buffer is allocated only when the band overlaps the request but
                // is not identical to it.
                if (requested.getWidth() > 0 && requested.getHeight() > 0 && !requested.equals(Operators.boxing(rectangle))) {
                    cropBuffer = new byte[requested.getWidth() * requested.getHeight()];
                }

                DecodeResult result = this.encoder.decode(data, data.length).copy();
                int expectedCount = data.length;
                int decodedCount = result.count;
                if (expectedCount == decodedCount && result.success) {
                    if (requested.getWidth() > 0 && requested.getHeight() > 0) {
                        // area to crop, relative to the decoded rows
                        Rectangle cropArea = new Rectangle(requested.getLeft() - rectangle.getLeft(), requested.getTop() - rectangle.getTop(), requested.getWidth(), requested.getHeight());
                        byte[] cropped = PixelDataUtils.cropIndexedData(data, rectWidth, rectHeight, cropBuffer, cropArea.copy(), false);
                        // Example: band (0,0,100,10) and request (10,5,20,10) intersect in
                        // (10,5,20,5), which gives a crop area of (10,5,20,5). Shifting it by the
                        // band origin (0,0) returns it to image coordinates before it goes to the
                        // sink.
                        cropArea.offset(rectangle.getLocation().copy());
                        this.sink.process(cropArea.copy(), cropped, cropArea.getLocation().copy(), new Point(cropArea.getRight(), cropArea.getBottom()));
                    }

                } else {
                    throw new ImageException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
                }
            }
        }
    }

    static class FrameCallback implements PartialRawDataLoader {
        private final PartialArgb32PixelLoader callback;
        private final GifFrameWriter owner;
        private final Rectangle bounds = new Rectangle();

        public FrameCallback(Rectangle bounds, GifFrameWriter owner, PartialArgb32PixelLoader callback) {
            bounds.copyTo(this.bounds);
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void process(Rectangle rectangle, byte[] data, Point start, Point end) {
            // The color table is fetched on each call, and only its transparent entry is altered,
            // keeping its RGB and clearing its alpha; an index outside the table's range is
            // ignored.
            int[] colors = this.owner.palette.getArgb32Entries();
            if (this.owner.activeFrame != null) {
                GifGraphicsControlBlock control = this.owner.activeFrame.getGraphicsControlExtension();
                if (control != null && control.hasTransparentColor()) {
                    int transparentIndex = Operators.unboxToInt32(Byte.valueOf(control.getTransparentColorIndex()), 6);
                    if (transparentIndex >= 0 && transparentIndex < colors.length) {
                        // clear the alpha channel of the transparent entry
                        colors[transparentIndex] &= 16777215;
                    }
                }
            }

            // The mapper's bounds are the cropped area just received, while the iteration covers
            // the rectangle this callback was created with; ColorMapper intersects the two.
            GifFrameWriter.ColorMapper mapper = new GifFrameWriter.ColorMapper(data, rectangle.copy(), colors, this.callback);
            PartialProcessing.process(this.bounds.copy(), mapper);
        }
    }

    static class ColorMapper implements PartialProcessor {
        private final byte[] pixelData;
        private final PartialArgb32PixelLoader sink;
        private final int[] palette;
        private Rectangle bounds = new Rectangle();

        public ColorMapper(byte[] pixelData, Rectangle bounds, int[] palette, PartialArgb32PixelLoader sink) {
            this.palette = palette;
            this.pixelData = pixelData;
            bounds.copyTo(this.bounds);
            this.sink = sink;
        }

        @Override
        public void process(Rectangle rectangle) {
            // Only the part of each processed rectangle inside the decoded area is converted; an
            // empty overlap produces no sink call.
            Rectangle area = Rectangle.intersect(this.bounds.copy(), rectangle.copy()).copy();
            if (!area.isEmpty()) {
                int[] pixels = new int[area.getWidth() * area.getHeight()];

                for (int y = area.getTop(); y < area.getBottom(); ++y) {
                    // Source rows use the decoded area's width as their stride, target rows use
                    // the overlap's width.
                    int sourceOffset = (y - this.bounds.getTop()) * this.bounds.getWidth();
                    int targetOffset = (y - area.getTop()) * area.getWidth();

                    for (int x = 0; x < area.getWidth(); ++x) {
                        int colorIndex = Operators.unboxToInt32(Byte.valueOf(this.pixelData[x + sourceOffset]), 6);
                        // A palette index at or beyond the table length is treated as corrupt data
                        // instead of falling back to a color.
                        if (colorIndex < 0 || colorIndex >= this.palette.length) {
                            throw new ImageException("Found inconsistency in image data. The pixel color index is outside of the palette.");
                        }

                        pixels[x + targetOffset] = this.palette[colorIndex];
                    }
                }

                this.sink.process(area.copy(), pixels, area.getLocation().copy(), new Point(area.getRight(), area.getBottom()));
            }
        }
    }
}
