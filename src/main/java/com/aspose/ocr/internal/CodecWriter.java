/*
 * Wraps one javax.imageio reader and writer for a single image format, mapping ImageFormat values
 * to the imageio names bmp, gif, jpeg, png and tiff. For reading, readFirstFrame binds the reader
 * to the input stream and then frame indexes advance until the reader runs out. For writing, a
 * writer is looked up lazily and bound to the output stream set beforehand. It then writes one
 * image, or, for several frames on a writer that supports sequences, it opens, fills and ends a
 * sequence. Static factories pick the format by stream content, format or GUID. dispose releases
 * the imageio objects but not the streams.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Reads and writes the frames of one image format through the javax.imageio readers and writers;
 * a codec is known by the GUID of the format it handles.
 */
public class CodecWriter implements Disposable {
    /**
     * This array is kept parallel to formats(): NAMES[i] is the imageio name of formats()[i], so
     * both lookups depend on the two orders matching.
     */
    private static final String[] NAMES = {"bmp", "gif", "jpeg", "png", "tiff"};

    private final ImageFormat format;
    private ImageReader reader;
    private ImageWriter writer;
    private ImageInputStream input;
    private ImageOutputStream output;
    private int frame;
    private boolean keepOpen;
    private boolean sequenceOpen;

    private CodecWriter(ImageFormat format, ImageReader reader) {
        this.format = format;
        this.reader = reader;
    }

    private static ImageFormat[] formats() {
        return new ImageFormat[]{ImageFormat.getBmp(), ImageFormat.getGif(), ImageFormat.getJpeg(), ImageFormat.getPng(), ImageFormat.getTiff()};
    }

    /** The javax.imageio name of a format; an in-memory bitmap is written as PNG. */
    private static String nameOf(ImageFormat format) {
        // An in-memory bitmap is written as PNG. Formats outside the list give null, which
        // findCodec treats as having no codec.
        if (format.equals(ImageFormat.getMemoryBmp())) {
            return "png";
        }
        ImageFormat[] all = formats();
        for (int i = 0; i < all.length; i++) {
            if (all[i].equals(format)) {
                return NAMES[i];
            }
        }
        return null;
    }

    private static ImageFormat formatOf(String name) {
        // Reader names can come in either case and with short aliases: "JPG" becomes jpeg and
        // "tif" becomes tiff. An unknown name falls back to the in-memory bitmap format.
        String n = name.toLowerCase();
        if (n.equals("jpg")) {
            n = "jpeg";
        } else if (n.equals("tif")) {
            n = "tiff";
        }
        ImageFormat[] all = formats();
        for (int i = 0; i < all.length; i++) {
            if (NAMES[i].equals(n)) {
                return all[i];
            }
        }
        return ImageFormat.getMemoryBmp();
    }

    /** The codec whose reader recognises the stream's first bytes, or null. */
    public static CodecWriter findDecoder(ImageInputStream input) {
        Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        try {
            // getFormatName is declared to throw IOException, so it is rethrown here as the
            // unchecked CodecException.
            return new CodecWriter(formatOf(reader.getFormatName()), reader);
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        }
    }

    /** The codec of a format, or null when the format has none. */
    public static CodecWriter findCodec(ImageFormat format) {
        return nameOf(format) == null ? null : new CodecWriter(format, null);
    }

    public static CodecWriter create(String codecId) {
        for (ImageFormat f : formats()) {
            if (f.getGuid().toString().equalsIgnoreCase(codecId)) {
                return new CodecWriter(f, null);
            }
        }
        throw new ArgumentException("No codec with id " + codecId);
    }

    /** Describes the encoder of the given codec id, or null when there is none. */
    public static CodecInfo findEncoder(Guid codecId) {
        for (ImageFormat f : formats()) {
            if (f.getGuid().equals(codecId)) {
                CodecInfo info = new CodecInfo();
                info.setGuid(codecId);
                info.setFormatId(f.getGuid());
                info.setName(f.toString());
                return info;
            }
        }
        return null;
    }

    public static EncoderEntry getEncoderEntry(ImageFormat format) {
        String name = nameOf(format);
        // A memory bitmap maps to "png" and so gets the PNG format's id. A format outside the list
        // keeps its own id.
        return new EncoderEntry(name == null ? format.getGuid() : formatOf(name).getGuid());
    }

    /** The registration of an encoder: the id of the codec that writes a format. */
    public static final class EncoderEntry {
        private final Guid codecId;

        EncoderEntry(Guid codecId) {
            this.codecId = codecId;
        }

        public Guid getCodecId() {
            return codecId;
        }
    }

    public ImageFormat getFormat() {
        return format;
    }

    public void setKeepOpen(boolean value) {
        keepOpen = value;
    }

    /** Takes an ImageInputStream to read from or an ImageOutputStream to write to. */
    public void setStream(Object stream) {
        // ImageOutputStream extends ImageInputStream, so the output case must be ruled out first.
        // Any writable stream becomes the output, and only a read-only stream becomes the input.
        if (stream instanceof ImageInputStream && !(stream instanceof ImageOutputStream)) {
            input = (ImageInputStream) stream;
        } else {
            output = (ImageOutputStream) stream;
        }
    }

    public void setOutput(SeekableStream stream) {
        output = new MemoryCacheImageOutputStream(SeekableStream.toOutputStream(stream));
    }

    public ImageContext readFirstFrame() {
        if (reader == null) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(nameOf(format));
            if (!readers.hasNext()) {
                throw new CodecException("No reader for " + format);
            }
            reader = readers.next();
        }
        // The input must already be set with setStream. The frame counter restarts at zero so that
        // readNextFrame continues from here.
        reader.setInput(input);
        frame = 0;
        return readFrame();
    }

    /** The next frame, or null after the last one. */
    public ImageContext readNextFrame() {
        frame++;
        return readFrame();
    }

    private ImageContext readFrame() {
        try {
            // GIF frames are steps in time; the frames of the other formats are pages.
            FrameDimension dimension = format.equals(ImageFormat.getGif()) ? FrameDimension.getTime() : FrameDimension.getPage();
            return new ImageContext(reader.read(frame), null, format, 0f, 0f, dimension);
        } catch (IndexOutOfBoundsException e) {
            return null;
        } catch (IOException e) {
            if (frame > 0) {
                return null;
            }
            throw new CodecException(e.getMessage(), e);
        }
    }

    private ImageWriter writer() throws IOException {
        if (writer == null) {
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(nameOf(format));
            if (!writers.hasNext()) {
                throw new CodecException("No writer for " + format);
            }
            writer = writers.next();
            // The output is bound only when the writer is first created, so setStream or setOutput
            // must come before the first write. A later change of output does not reach the
            // writer.
            writer.setOutput(output);
        }
        return writer;
    }

    public void prepareSequence() {
        try {
            // Writers that cannot write sequences leave sequenceOpen false, so writeFrame then
            // writes each frame as a single image.
            if (!sequenceOpen && writer().canWriteSequence()) {
                writer().prepareWriteSequence(null);
                sequenceOpen = true;
            }
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        }
    }

    public void writeFrame(ImageContext context) {
        if (!sequenceOpen) {
            writeSingleFrame(context);
            return;
        }
        try {
            writer().writeToSequence(new IIOImage((RenderedImage) context.getImage(), null, null), null);
            output.flush();
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        }
    }

    public void writeSingleFrame(ImageContext context) {
        try {
            writer().write((RenderedImage) context.getImage());
            output.flush();
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        }
    }

    /** Writes every frame where the format holds several, else the selected frame. */
    public void writeAll(ContextManager frames) {
        try {
            if (frames.getCount() > 1 && writer().canWriteSequence()) {
                prepareSequence();
                for (ImageContext context : frames) {
                    writeFrame(context);
                }
                writer().endWriteSequence();
                // Clearing the flag after the sequence ends makes later writeFrame calls fall back
                // to single images until prepareSequence runs again.
                sequenceOpen = false;
                output.flush();
            } else {
                // With one frame, or with a writer that lacks sequence support, only the manager's
                // current frame is written.
                writeSingleFrame(frames.getCurrent());
            }
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        }
    }

    @Override
    public void dispose() {
        if (reader != null) {
            reader.dispose();
        }
        // With keepOpen set the writer is left undisposed. Neither branch closes the input or
        // output stream.
        if (writer != null && !keepOpen) {
            writer.dispose();
        }
    }
}
