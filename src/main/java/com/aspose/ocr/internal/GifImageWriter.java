/*
 * Encodes indexed images as GIF data for Java Image I/O, writing to the SeekableStream given by
 * setOutput. write() emits a complete single-image file: screen descriptor, global palette,
 * graphic control extension, image block and trailer. When the image carries GifMetadata, write()
 * emits only that metadata's graphic control block. A sequence needs prepareWriteSequence, then
 * one writeToSequence per image, where only the first writes the header, then endWriteSequence to
 * add the trailer. Images that are not single-band indexed with at most 8 bits are converted
 * first, and palettes are padded or cut to a power of two between 2 and 256 entries.
 */
package com.aspose.ocr.internal;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class GifImageWriter extends ImageWriter
{
    /**
     * Header and frame defaults shared by every writer instance, set once in the static block.
     */
    private static byte colorResolution;
    private static byte pixelAspectRatio;
    private static byte backgroundIndex;
    private static boolean interlaced;
    private SeekableStream output;
    private boolean sequenceStarted;
    /**
     * Makes the first image of a sequence write the screen descriptor and global palette; later
     * images skip them.
     */
    private boolean headerPending;
    private SubStream sequenceStream;
    
    public GifImageWriter(final ImageWriterSpi originatingProvider) {
        super(originatingProvider);
        this.output = null;
        this.sequenceStarted = false;
        this.headerPending = false;
    }
    
    public void setOutput(final Object output) {
        // Values that are not a SeekableStream, including null, are ignored and leave any earlier
        // output in place.
        if (output != null && output instanceof SeekableStream) {
            this.output = (SeekableStream)output;
        }
    }
    
    public boolean canWriteSequence() {
        return true;
    }
    
    public void prepareWriteSequence(final IIOMetadata streamMetadata) throws IOException {
        this.sequenceStarted = true;
        this.headerPending = true;
        // All sequence data goes through this one wrapper over the output, which endWriteSequence
        // disposes.
        this.sequenceStream = new SubStream(this.output);
    }
    
    public void writeToSequence(final IIOImage image, final ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("image == null!");
        }
        if (image.hasRaster()) {
            throw new NotSupportedException("canWriteRasters() == false!");
        }
        if (!this.sequenceStarted) {
            throw new InvalidOperationException("prepareWriteSequence() was not invoked!");
        }
        RenderedImage adapter = image.getRenderedImage();
        final GifMetadata metadata = ObjectUtils.as(image.getMetadata(), GifMetadata.class);
        if (this.needsConversion(adapter)) {
            adapter = ImageConverter4.convert(adapter);
        }
        // A palette is built for every image, but only the first image's palette is written as the
        // global colour table.
        final ColorPalette palette = this.createPalette(adapter, metadata);
        if (this.headerPending) {
            this.writeScreenDescriptor(adapter, metadata, palette, this.sequenceStream);
            this.writePalette(palette, this.sequenceStream);
            this.headerPending = false;
        }
        this.writeImageData(adapter, metadata, palette, this.sequenceStream);
    }
    
    public void endWriteSequence() throws IOException {
        // Ends the sequence with the trailer, which also cuts the stream length at that byte.
        this.writeTrailer(this.sequenceStream);
        if (this.sequenceStream != null) {
            this.sequenceStream.dispose();
        }
        this.sequenceStarted = false;
    }
    
    public IIOMetadata getDefaultStreamMetadata(final ImageWriteParam param) {
        return null;
    }
    
    public IIOMetadata getDefaultImageMetadata(final ImageTypeSpecifier imageType, final ImageWriteParam param) {
        return new GifMetadata();
    }
    
    public IIOMetadata convertStreamMetadata(final IIOMetadata inData, final ImageWriteParam param) {
        return null;
    }
    
    public IIOMetadata convertImageMetadata(final IIOMetadata inData, final ImageTypeSpecifier imageType, final ImageWriteParam param) {
        return null;
    }
    
    public void write(final IIOMetadata streamMetadata, final IIOImage image, final ImageWriteParam param) throws IOException {
        if (this.output == null) {
            throw new InvalidOperationException("output == null!");
        }
        if (image == null) {
            throw new IllegalArgumentException("iioimage == null!");
        }
        if (image.hasRaster()) {
            throw new NotSupportedException("canWriteRasters() == false!");
        }
        RenderedImage adapter = image.getRenderedImage();
        final GifMetadata imageMetadata = ObjectUtils.as(image.getMetadata(), GifMetadata.class);
        // With metadata, only the graphic control block is written and flushed, with no header,
        // image data or trailer.
        if (imageMetadata != null) {
            imageMetadata.getGraphicControl().writeTo(this.output);
            this.output.flush();
        }
        else {
            if (this.needsConversion(adapter)) {
                adapter = ImageConverter4.convert(adapter);
            }
            // A fresh wrapper holds one complete GIF and is disposed even when a step throws.
            final SubStream stream = new SubStream(this.output);
            try {
                final ColorPalette palette = this.createPalette(adapter, null);
                this.writeScreenDescriptor(adapter, null, palette, stream);
                this.writePalette(palette, stream);
                this.writeImageData(adapter, null, palette, stream);
                this.writeTrailer(stream);
            }
            finally {
                stream.dispose();
            }
        }
    }
    
    private ColorPalette createPalette(final RenderedImage adapter, final GifMetadata metadata) {
        ColorPalette palette = null;
        // Metadata supplies the palette from its graphic control; otherwise each entry of the
        // image's IndexColorModel becomes an opaque ARGB value. The cast needs an indexed model,
        // which the conversion step before each call provides.
        if (metadata != null) {
            palette = metadata.getGraphicControl().getPalette();
        }
        else {
            final IndexColorModel colorModel = (IndexColorModel)adapter.getColorModel();
            final int[] buffer = new int[colorModel.getMapSize()];
            for (int i = 0; i < buffer.length; ++i) {
                final int r = colorModel.getRed(i);
                final int g = colorModel.getGreen(i);
                final int b = colorModel.getBlue(i);
                buffer[i] = ColorConverter.toArgb(new Color(r, g, b, 255));
            }
            palette = new IndexedPalette(buffer);
        }
        return new PaletteSizer((byte)0, palette).normalize().getPalette();
    }
    
    private byte getTransparentIndex(final RenderedImage adapter) {
        // The -1 that getTransparentPixel returns when there is no transparent pixel becomes byte
        // 0xFF.
        return (byte)((IndexColorModel)adapter.getColorModel()).getTransparentPixel();
    }
    
    private byte getBitDepth(final ColorPalette palette) {
        // Recomputes the depth from the palette count; e.g. 16 colours give 4, and 2 colours give
        // 2 after the minimum is applied.
        return new PaletteSizer((byte)0, palette).normalize().getBitDepth();
    }
    
    private void writeScreenDescriptor(final RenderedImage image, final GifMetadata metadata, final ColorPalette palette, final SubStream stream) {
        // A descriptor carried in metadata is written as it is; otherwise one is built from the
        // image size and the static defaults, flagging a global table only when a palette exists.
        ScreenDescriptor descriptor = (metadata != null) ? metadata.getScreenDescriptor() : null;
        if (descriptor == null) {
            byte flags;
            if (palette == null) {
                flags = ScreenDescriptor.packFlags(0, false, false, GifImageWriter.colorResolution);
            }
            else {
                flags = ScreenDescriptor.packFlags(palette.getCount(), true, false, GifImageWriter.colorResolution);
            }
            descriptor = new ScreenDescriptor(image.getWidth(), image.getHeight(), flags, GifImageWriter.backgroundIndex, GifImageWriter.pixelAspectRatio);
        }
        descriptor.writeTo(stream);
    }
    
    private void writePalette(final ColorPalette palette, final SubStream stream) {
        if (palette != null) {
            GifStreamUtil.writePalette(stream, palette);
        }
    }
    
    private void writeImageData(final RenderedImage image, final GifMetadata metadata, final ColorPalette palette, final SubStream stream) throws IOException {
        if (metadata != null) {
            // The metadata's frame and its own graphic control block are written straight to the
            // base stream.
            final GifFrame frame = metadata.getFrame();
            final GraphicControlExtension extension = frame.getGraphicControl();
            if (extension != null) {
                extension.writeTo(stream.getBaseStream());
            }
            frame.writeTo(stream.getBaseStream());
        }
        else {
            final int transparentPixel = ((IndexColorModel)image.getColorModel()).getTransparentPixel();
            final byte transparentIndex = this.getTransparentIndex(image);
            // The transparency flag and the disposal choice are both taken from the unsigned index,
            // so every index from 0 to 255 is flagged as transparent with disposal 2.
            final GraphicControlExtension extension2 = new GraphicControlExtension(0, transparentPixel != -1, transparentIndex, false, (transparentPixel < 0) ? 0 : 2);
            extension2.writeTo(stream.getBaseStream());
            // The frame sits at the image's minX and minY and takes its bit depth from the
            // normalized palette size.
            final GifFrame frame2 = new GifFrame(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight(), palette, false, GifImageWriter.interlaced, this.getBitDepth(palette));
            // The cast needs a BufferedImage; its colours are gathered in row-major order, e.g. at
            // width 4 pixel (1, 2) lands at 1 + 2*4 = 9.
            final BufferedImage bufferedImage = (BufferedImage)image;
            final int[] buffer = new int[image.getWidth() * image.getHeight()];
            for (int y = 0; y < image.getHeight(); ++y) {
                for (int x = 0; x < image.getWidth(); ++x) {
                    final int rgb = bufferedImage.getRGB(x, y);
                    buffer[x + y * image.getWidth()] = rgb;
                }
            }
            frame2.writePixelsCopy(frame2.getRaster(), buffer);
            frame2.writeTo(stream.getBaseStream());
        }
    }
    
    private void writeTrailer(final SubStream stream) {
        // GIF trailer byte (0x3B)
        stream.writeByte((byte)59);
        // Setting the length at the current position drops any bytes that were in the stream past
        // the trailer.
        stream.setLength(stream.getPosition());
    }
    
    private boolean needsConversion(final RenderedImage image) {
        // Writing needs an indexed colour model and one band with samples of at most 8 bits.
        // Anything else goes through ImageConverter first.
        final SampleModel sampleModel = image.getSampleModel();
        final ColorModel colorModel = image.getColorModel();
        // E.g. a 24-bit RGB image without an IndexColorModel is converted, while a one-band 4-bit
        // indexed image passes unchanged.
        return !(colorModel instanceof IndexColorModel) || sampleModel.getNumBands() != 1 || sampleModel.getSampleSize()[0] > 8 || colorModel.getComponentSize()[0] > 8;
    }
    
    public void reset() {
        // Clears the sequence flags and the output; the static defaults are left as they are.
        this.sequenceStarted = false;
        this.headerPending = false;
        this.output = null;
    }
    
    static {
        GifImageWriter.colorResolution = 0;
        GifImageWriter.pixelAspectRatio = 0;
        // Byte -1 is written as background index 255.
        GifImageWriter.backgroundIndex = -1;
        GifImageWriter.interlaced = false;
    }
    
    /**
     * Rounds a palette to a power-of-two size a GIF colour table can hold and records the matching
     * bit depth; normalize replaces the depth given to the constructor.
     */
    class PaletteSizer
    {
        private byte bitDepth;
        private ColorPalette palette;
        
        public PaletteSizer(final byte bitDepth, final ColorPalette palette) {
            this.bitDepth = bitDepth;
            this.palette = palette;
        }
        
        public byte getBitDepth() {
            return this.bitDepth;
        }
        
        public ColorPalette getPalette() {
            return this.palette;
        }
        
        public PaletteSizer normalize() {
            // A null palette is returned unchanged with the depth given to the constructor.
            if (this.palette != null) {
                this.bitDepth = 1;
                int paletteSize = 2;
                // Doubles from 2 until the count is reached; e.g. 5 colours go 2, 4, 8 with depth
                // 1, 2, 3, so the palette is padded to 8 entries. Counts above 256 reach depth 9
                // or more and are capped at depth 8 with 256 entries.
                while (paletteSize < this.palette.getCount()) {
                    paletteSize <<= 1;
                    ++this.bitDepth;
                }
                if ((this.bitDepth & 0xFF) > 8) {
                    this.bitDepth = 8;
                    paletteSize = 256;
                }
                // The palette is padded with ArrayCopier.newInts entries, or truncated to 256, only
                // when its size is not already that power of two.
                if (paletteSize != this.palette.getCount()) {
                    final int[] dst = this.palette.getValues();
                    final int[] src = ArrayCopier.newInts(paletteSize);
                    System.arraycopy(dst, 0, src, 0, Math.min(src.length, dst.length));
                    this.palette = new IndexedPalette(src);
                }
                // The minimum depth is raised to 2 without changing the size, so a palette of 1 or
                // 2 colours keeps 2 entries at depth 2.
                if ((this.bitDepth & 0xFF) < 2) {
                    this.bitDepth = 2;
                }
            }
            return this;
        }
    }
}
