/*
 * Decodes GIF data into BufferedImages for Java Image I/O. setInput buffers the input into a
 * seekable in-memory source. Every query method calls parse(), whose first call walks the block
 * stream once and stores the frames, each frame's transparent index and the screen descriptor in
 * fields that later calls reuse. read() builds a canvas the size of the logical screen, with an
 * 8-bit indexed colour model from the frame's palette, and copies the frame's pixels onto it at
 * the frame's offset. setInput clears all parsed state, so the next query parses the new input
 * afresh.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class GifImageReader extends ImageReader
{
    private SeekableStream source;
    /**
     * Set once parse() has finished, so the block stream is walked only once per input.
     */
    private boolean parsed;
    private GifImage content;
    private ScreenDescriptor screenDescriptor;
    private ObjectList<GifFrame> frames;
    private int imageCount;
    /**
     * Maps a frame index to the transparent palette index from the graphic control extension
     * before that frame; frames without the transparent flag have no entry.
     */
    private Map<Integer, Byte> transparentIndices;
    
    public GifImageReader(final ImageReaderSpi originatingProvider) {
        super(originatingProvider);
        this.source = null;
        this.parsed = false;
        this.content = null;
        this.frames = new ObjectList<GifFrame>();
        this.imageCount = 0;
        this.transparentIndices = new HashMap<Integer, Byte>();
    }
    
    @Override
    public void setInput(final Object input, final boolean seekForwardOnly, final boolean ignoreMetadata) {
        // The seek and metadata flags are not used, so every input is handled the same way.
        this.setInput(input);
    }

    public void setInput(final Object input) {
        // Clears everything from the previous input so that the next query runs a fresh parse.
        this.parsed = false;
        this.content = null;
        this.screenDescriptor = null;
        this.frames = new ObjectList<GifFrame>();
        this.imageCount = 0;
        this.transparentIndices = new HashMap<Integer, Byte>();
        if (input instanceof SeekableStream) {
            this.source = (SeekableStream)input;
        }
        else if (input instanceof ImageInputStream) {
            // The whole stream is copied into memory so parsing can seek freely; a read failure
            // leaves source null and falls through to the check below.
            try {
                this.source = readSource((ImageInputStream)input);
            }
            catch (IOException e) {
                this.source = null;
            }
        }
        // Rejects the call when no source has been set by this call or an earlier one.
        if (this.source == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }
    }
    
    private static SeekableStream readSource(final ImageInputStream input) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buff = new byte[10240];
        int readed = 0;
        // Reads 10240-byte chunks until read returns -1; a zero-length read simply loops again.
        while ((readed = input.read(buff)) >= 0) {
            baos.write(buff, 0, readed);
        }
        baos.close();
        final byte[] source = baos.toByteArray();
        final Object stream = null;
        return new ByteArraySource(source);
    }
    
    public int getNumImages(final boolean allowSearch) throws IOException {
        // allowSearch is not consulted; the count is the number of image blocks found by a full
        // parse.
        this.parse();
        return this.imageCount;
    }
    
    public int getWidth(final int imageIndex) throws IOException {
        // Returns the width of the frame itself, not of the screen-sized canvas that read()
        // returns.
        this.checkImageIndex(imageIndex);
        this.parse();
        return this.frames.getItem(imageIndex).getWidth();
    }
    
    public int getHeight(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.parse();
        return this.frames.getItem(imageIndex).getHeight();
    }
    
    /**
     * Builds a single 8-bit indexed type from the frame's local palette, or from the global
     * palette when the frame has none. It calls parse() first, so the input is parsed if needed.
     */
    public Iterator<ImageTypeSpecifier> getImageTypes(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.parse();
        final List<ImageTypeSpecifier> imageTypes = new ArrayList<ImageTypeSpecifier>(1);
        final Object palette = null;
        ColorPalette converted = null;
        if (this.frames.getItem(imageIndex).getPalette() != null) {
            converted = this.frames.getItem(imageIndex).getPalette();
        }
        else {
            converted = this.content.getPalette();
        }
        if (converted == null) {
            throw new IllegalArgumentException("palette == null");
        }
        // bitDepth is fixed at 256, so none of the branches below match and bits stays 8.
        final int bitDepth = 256;
        final byte[] reds = new byte[256];
        final byte[] greens = new byte[256];
        final byte[] blues = new byte[256];
        // Only the palette's own entries are filled; the rest of the 256-entry arrays stay zero,
        // i.e. black.
        for (int i = 0; i < converted.getCount(); ++i) {
            final int colorValue = converted.indexOf(i);
            reds[i] = (byte)ColorConverter.toColor(colorValue).getRed();
            greens[i] = (byte)ColorConverter.toColor(colorValue).getGreen();
            blues[i] = (byte)ColorConverter.toColor(colorValue).getBlue();
        }
        int bits = 8;
        if (bitDepth == 2) {
            bits = 1;
        }
        else if (bitDepth == 4) {
            bits = 2;
        }
        else if (bitDepth == 8 || bitDepth == 16) {
            bits = 4;
        }
        byte[] alphas = null;
        final boolean hasTransparentIndex = this.transparentIndices.containsKey(imageIndex);
        // Alpha is built only when a transparent index was recorded: every entry is opaque (-1 is
        // 0xFF) except that index.
        if (hasTransparentIndex) {
            alphas = new byte[256];
            Arrays.fill(alphas, (byte)(-1));
            final byte transparentIndex = (byte)(hasTransparentIndex ? ((int)this.transparentIndices.get(imageIndex)) : -1);
            final int bit = transparentIndex & 0xFF;
            alphas[bit] = 0;
            // A transparent index of 255 also makes the screen's background index transparent
            // unless it is 255 too; e.g. transparent 255 and background 3 clear both alphas[255]
            // and alphas[3].
            if (bit == 255) {
                final int backId = this.content.getBackgroundIndex() & 0xFF;
                if (backId != 255) {
                    alphas[backId] = 0;
                }
            }
        }
        final int[] colorModel = { bits };
        imageTypes.add(ImageTypeSpecifier.createIndexed(reds, greens, blues, alphas, bits, 0));
        return imageTypes.iterator();
    }
    
    /**
     * Builds the same palette and alpha tables as getImageTypes but returns the colour model; it
     * does not parse, so its caller read() parses first.
     */
    private IndexColorModel createColorModel(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        final Object palette = null;
        ColorPalette converted = null;
        if (this.frames.getItem(imageIndex).getPalette() != null) {
            converted = this.frames.getItem(imageIndex).getPalette();
        }
        else {
            converted = this.content.getPalette();
        }
        if (converted == null) {
            throw new IllegalArgumentException("palette == null");
        }
        final int bitDepth = 256;
        final byte[] reds = new byte[256];
        final byte[] greens = new byte[256];
        final byte[] blues = new byte[256];
        for (int i = 0; i < converted.getCount(); ++i) {
            final int colorValue = converted.indexOf(i);
            reds[i] = (byte)ColorConverter.toColor(colorValue).getRed();
            greens[i] = (byte)ColorConverter.toColor(colorValue).getGreen();
            blues[i] = (byte)ColorConverter.toColor(colorValue).getBlue();
        }
        int bits = 8;
        if (bitDepth == 2) {
            bits = 1;
        }
        else if (bitDepth == 4) {
            bits = 2;
        }
        else if (bitDepth == 8 || bitDepth == 16) {
            bits = 4;
        }
        byte[] alphas = null;
        final boolean hasTransparentIndex = this.transparentIndices.containsKey(imageIndex);
        if (hasTransparentIndex) {
            alphas = new byte[256];
            Arrays.fill(alphas, (byte)(-1));
            final byte transparentIndex = (byte)(hasTransparentIndex ? ((int)this.transparentIndices.get(imageIndex)) : -1);
            final int bit = transparentIndex & 0xFF;
            alphas[bit] = 0;
            if (bit == 255) {
                final int backId = this.content.getBackgroundIndex() & 0xFF;
                if (backId != 255) {
                    alphas[backId] = 0;
                }
            }
        }
        final int[] colorModel = { bits };
        return new IndexColorModel(bits, 256, reds, greens, blues, alphas);
    }
    
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }
    
    public IIOMetadata getImageMetadata(final int imageIndex) throws IOException {
        this.checkImageIndex(imageIndex);
        this.parse();
        final GifFrame frame = this.frames.getItem(imageIndex);
        return new GifMetadata(this.transparentIndices.get(imageIndex), frame, this.screenDescriptor, this.content);
    }
    
    public BufferedImage read(final int imageIndex, ImageReadParam param) throws IOException {
        this.checkImageIndex(imageIndex);
        this.parse();
        if (param == null) {
            param = this.getDefaultReadParam();
        }
        BufferedImage bi = null;
        if (imageIndex >= this.frames.size()) {
            return null;
        }
        final GifFrame frame = this.frames.getItem(imageIndex);
        final int[] buffer = frame.fetchPixelsCopy(frame.getRaster());
        final IndexColorModel colorModel = this.createColorModel(imageIndex);
        // The canvas covers the full logical screen; a new raster is zero-filled, so areas outside
        // the frame hold palette entry 0.
        bi = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(this.screenDescriptor.getWidth(), this.screenDescriptor.getHeight()), false, null);
        final int startY = frame.getTop();
        // Bounds are computed in long and clipped to the canvas; e.g. top 5 and height 10 on a
        // 12-row screen give endY = min(15, 12) = 12.
        final int endY = (int)Math.min((long)frame.getHeight() + startY, (long)bi.getHeight());
        final int startX = frame.getLeft();
        final int endX = (int)Math.min((long)frame.getWidth() + startX, (long)bi.getWidth());
        final int frameWidth = frame.getWidth();
        // Negative frame offsets are clipped by starting the loops at 0.
        for (int y = Math.max(startY, 0); y < endY; ++y) {
            for (int x = Math.max(startX, 0); x < endX; ++x) {
                // Maps canvas (x, y) back into the frame's row-major buffer; e.g. left 10, top 5,
                // width 20: pixel (12, 7) reads buffer[2 + 2*20] = buffer[42]. Indices outside the
                // buffer are skipped.
                final long index = (long)(x - startX) + (long)(y - startY) * frameWidth;
                if (index < 0L || index >= buffer.length) {
                    continue;
                }
                // setRGB goes through the indexed colour model, which stores the closest palette
                // entry for the given colour.
                bi.setRGB(x, y, buffer[(int)index]);
            }
        }
        return bi;
    }
    
    private void parse() throws IOException {
        if (!this.parsed) {
            if (this.source == null) {
                throw new IllegalArgumentException("input object was not set");
            }
            final SubStream stream = new SubStream(this.source);
            final ScreenDescriptor descriptor = ScreenDescriptor.read(stream, false);
            ColorPalette globalColorTable = null;
            // The global palette follows the screen descriptor and is passed to each block reader
            // below.
            if (descriptor.hasGlobalColorTable()) {
                globalColorTable = GifStreamUtil.readPalette(stream, descriptor.getColorTableSize());
            }
            final ObjectList<GifBlock> blocks = new ObjectList<GifBlock>();
            boolean hasTrailer = false;
            GifFrame firstFrame = null;
            // Reads blocks until the end of the stream; at the final byte it only tests for the
            // trailer.
            while (stream.getPosition() < stream.getLength()) {
                if (stream.getPosition() == stream.getLength() - 1L) {
                    // the last byte should be the GIF trailer (0x3B)
                    hasTrailer = (stream.readByte() == 59);
                }
                else {
                    // A null reader means no known block reader matched the next block.
                    final BlockReader reader = BlockReaderSelector.findReader(stream.getBaseStream());
                    if (reader == null) {
                        // unknown block: only extension blocks (introducer 0x21) are kept as raw data
                        final byte[] marker = new byte[2];
                        // A short read, or a marker without the 0x21 introducer, stops the loop;
                        // the blocks gathered so far are still kept.
                        if (stream.read(marker) != 2 || marker[0] != 33) {
                            break;
                        }
                        final byte[] data = GifStreamUtil.readSubBlocks(stream);
                        final GenericExtension extension = new GenericExtension(marker[1], data);
                        blocks.addItem(extension);
                    }
                    else {
                        final GifBlock block = reader.read(stream, globalColorTable);
                        if (block instanceof GifFrame && firstFrame == null) {
                            firstFrame = (GifFrame)block;
                        }
                        blocks.addItem(block);
                        // imageCount always equals the number of frames added so far, which is
                        // also the index the next frame will get.
                        if (block instanceof GifFrame) {
                            this.frames.addItem((GifFrame)block);
                            ++this.imageCount;
                        }
                        else {
                            if (!(block instanceof GraphicControlExtension)) {
                                continue;
                            }
                            if (!((GraphicControlExtension)block).isTransparent()) {
                                continue;
                            }
                            // Keyed by the current count, so an extension met before the first
                            // frame is stored under 0 and applies to that frame.
                            this.transparentIndices.put(this.imageCount, ((GraphicControlExtension)block).getTransparentIndex());
                        }
                    }
                }
            }
            // These fields are set only after the loop, so an exception above leaves parsed false
            // and the next call parses again.
            this.screenDescriptor = descriptor;
            this.content = new GifImage(descriptor, blocks.toArray(new GifBlock[0]), globalColorTable, hasTrailer, firstFrame);
            this.parsed = true;
        }
    }
    
    private void checkImageIndex(final int image) {
        // Only negative indices are rejected here.
        if (image < 0) {
            throw new IndexOutOfBoundsException("imageIndex < 0!");
        }
    }
}
