/*
 * Base for encoders that hold one or more ImageFrames in a FrameCollection and write them through
 * a subclass's writeImage. The constructor turns an AWT Image into a single page frame with DPI
 * taken from the image's properties. Size, DPI, format, pixel format and flag queries all read the
 * collection's current frame, so selectFrame changes what they report. save builds a CodecContext
 * from the codec's format id, wraps the target's output stream in a memory-cached image stream and
 * calls writeImage; a multi-frame save leaves these open in fields until releasePending runs on
 * the next save or on close.
 */
package com.aspose.ocr.internal;

import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public abstract class ImageEncoder implements Copyable, Closeable {
    /**
     * The frames; reset and a non-preformatted addFrame empty it, and its current entry drives
     * every per-frame query.
     */
    private final FrameCollection state = new FrameCollection();
    /**
     * computeFlags and setResolution only OR bits in and nothing here clears them, so bits from an
     * earlier frame or call stay set.
     */
    protected int flags = 0;
    protected boolean multiFrame = false;
    /**
     * These three fields are set only by a multi-frame save and are cleared by releasePending.
     */
    private CodecContext encoder = null;
    private ImageOutputStream outputStream = null;
    private SeekableStream target = null;

    @Override
    public void reset() {
        this.state.clear();
    }

    protected ImageEncoder() {
    }

    protected ImageEncoder(Image image, ImageFormat format) {
        float dpiX = readDpi(image, "dpiX");
        float dpiY = readDpi(image, "dpiY");
        ImageFrame frame = new ImageFrame(image, null, format, dpiX, dpiY, FrameDimension.getPage());
        this.addFrame(frame, false);
    }

    private float readDpi(Image image, String property) {
        Object result = image.getProperty(property, null);
        // Falls back to the default DPI when the property is missing, undefined or not a Float.
        if (result == null || Image.UndefinedProperty.equals(result) || !(result instanceof Float))
            result = Defaults.getDefaultDpi();
        return (float) result;
    }

    protected void addFrame(ImageFrame frame, boolean preformatted) {
        // With preformatted false the frame replaces all existing ones; with true it is appended.
        if (!preformatted)
            this.getState().clear();
        this.getState().add(frame);
    }

    public FrameCollection getState() {
        return this.state;
    }

    protected ImageFrame getCurrentFrame() {
        return this.getState().getCurrent();
    }

    @Override
    public abstract Object copy();

    public static ImageEncoder createEncoder(SeekableStream target) {
        return new Bitmap(target);
    }

    public static int getBitDepth(int pixelFormat) {
        // Reads bits 8 to 15 as the bit depth, or 0 when they are all clear: 198659 is 0x30803,
        // giving 8.
        return (pixelFormat & 65280) > 0 ? pixelFormat >> 8 & 255 : 0;
    }


    public static boolean isCompressedFlag(int flags) {
        return (flags & 65536) != 0;
    }

    public static boolean isSingleFrameFlag(int flags) {
        return (flags & 262144) != 0;
    }

    public Rectangle4 getBounds(Ref<Integer> gu) {
        // Bounds always start at the origin and span the current frame's pixel size; the value 2
        // is handed back through gu.
        gu.value = 2;
        return new Rectangle4(0.0F, 0.0F, this.getWidth2(), this.getHeight2());
    }

    public int getFrameCount(FrameDimension dimension) {
        // The dimension is only validated; the count covers all frames, whichever supported
        // dimension is asked for.
        this.checkFrameDimension(dimension);
        return this.getState().getCount();

    }

    public void rotateFlip(int rotateFlip) {
        Image image = this.getCurrentFrame().getImage();
        // Anything but a BufferedImage is refused before the rotate code is examined, even for
        // rotate code 0.
        if (!(image instanceof BufferedImage))
            throw new NotImplementedException("Only raster formats are supported");

        // 0..3 rotate by quarter turns; 4..7 do the same after a horizontal flip
        AffineTransform transform;
        switch (rotateFlip) {
            case 0:
                return;
            case 1:
                // AffineTransform concatenation applies the last added step first, and each
                // translate moves the result back into non-negative coordinates: case 1 maps (x,
                // y) to (h - y, x), case 3 to (y, w - x), case 7 to (h - y, w - x).
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.translate(0, -this.getHeight2());
                break;
            case 2:
                transform = AffineTransform.getScaleInstance(-1, -1);
                transform.translate(-this.getWidth2(), -this.getHeight2());
                break;
            case 3:
                transform = AffineTransform.getRotateInstance(-Math.PI / 2);
                transform.translate(-this.getWidth2(), 0);
                break;
            case 4:
                transform = AffineTransform.getScaleInstance(-1, 1);
                transform.translate(-this.getWidth2(), 0);
                break;
            case 5:
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                // Case 5 maps (x, y) to (y, x), which stays non-negative, so it needs no
                // translate.
                transform.scale(1, -1);
                break;
            case 6:
                transform = AffineTransform.getScaleInstance(1, -1);
                transform.translate(0, -this.getHeight2());
                break;
            case 7:
                transform = AffineTransform.getRotateInstance(Math.PI / 2);
                transform.scale(-1, 1);
                transform.translate(-this.getWidth2(), -this.getHeight2());
                break;
            default:
                throw new ArgumentException();
        }

        AffineFilter filter = new AffineFilter(transform, 2);
        BufferedImage res = filter.filter((BufferedImage) this.getCurrentFrame().getImage(), null);
        // The transformed copy replaces the current frame's image, so later width and height
        // queries see the new shape.
        this.getCurrentFrame().setImage(res);
    }

    protected abstract void writeImage(ImageOutputStream outputStream, CodecContext encoder, EncoderParameters encoderParams, SeekableStream imageTarget);

    /**
     * Single-frame saves flush, finish the target and release the codec context here; multi-frame
     * saves keep the stream, context and target open in fields for later frames, until the next
     * save or close.
     */
    public void save(SeekableStream target, ImageCodecInfo encoderInfo, EncoderParameters encoderParams) {
        // Checked before releasePending, so a null codec leaves a pending multi-frame save open.
        if (encoderInfo == null)
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        // Must run before the fields are reassigned in the finally block below, otherwise a
        // previous multi-frame stream, target and context would never be finished or released.
        this.releasePending();
        // A multi-frame save is requested by a save-flag parameter of type 18; null parameters
        // mean a single-frame save.
        this.multiFrame = this.hasMultiFrameParam(encoderParams);

        CodecContext encoder = CodecContext.create(encoderInfo.getFormatId().asString());
        encoder.setMultiFrame(this.multiFrame);
        try {
            OutputStream stream = target.getOutputStream();
            // MemoryCacheImageOutputStream buffers written data in memory; flush writes it to the
            // target's stream before finish.
            ImageOutputStream ios = new MemoryCacheImageOutputStream(stream);
            this.writeImage(ios, encoder, encoderParams, target);
            if (!this.multiFrame) {
                ios.flush();
                target.finish();
            } else
                this.outputStream = ios;
        } catch (IOException ioe) {
            // Rethrown as ImageIOException because save declares no checked exceptions.
            throw new ImageIOException(ioe.getMessage(), ioe);
        } finally {
            // In multi-frame mode the context and target are kept even when writeImage fails;
            // outputStream then stays null, and releasePending still finishes the target and
            // releases the context.
            if (!this.multiFrame)
                encoder.release();
            else {
                this.encoder = encoder;
                this.target = target;
            }
        }
    }

    @Override
    public void close() {
        this.releasePending();
    }

    /**
     * Writes out and releases the stream, target and codec context kept by a multi-frame save.
     */
    private void releasePending() {
        // Closing the image stream first pushes its buffered bytes out before the target is
        // finished.
        try {
            if (this.outputStream != null)
                this.outputStream.close();
            if (this.target != null)
                this.target.finish();
        } catch (IOException ioe) {
            throw new ImageIOException(ioe.getMessage(), ioe);
        } finally {
            // Runs even if close or finish fails and clears all three fields, so a failure is not
            // retried on the next call.
            if (this.encoder != null)
                this.encoder.release();
            this.encoder = null;
            this.outputStream = null;
            this.target = null;
        }
    }

    public void saveWithFormat(SeekableStream target, ImageFormat format) {
        this.saveCore(target, format, true);
    }

    private void saveCore(SeekableStream target, ImageFormat codecGuid, boolean isConvert) {
        // A request for Icon output is redirected to Png unless the current frame is itself an
        // Icon.
        if (!this.getImageFormat().getFormatGuid().equals(ImageFormat.getIcon().getFormatGuid()) && ImageFormat.getIcon().getFormatGuid().equals(codecGuid.getFormatGuid()))
            codecGuid = ImageFormat.getPng();
        ImageCodecInfo imageCodecInfo = CodecContext.getCodecByName(CodecContext.getCodecForFormat(codecGuid).getName());
        // With isConvert set, a codec whose name differs from the one registered for the format is
        // rejected; a null codec passes this check and then fails in save.
        if (isConvert && imageCodecInfo != null && !imageCodecInfo.getName().equals(CodecContext.getCodecForFormat(codecGuid).getName()))
            throw new ArgumentNullException("codec not found (" + codecGuid.getFormatGuid().toString() + ") codec=" + imageCodecInfo.getName() + ":" + imageCodecInfo.getExtensionGuid());
        this.save(target, imageCodecInfo, null);
    }

    public void setResolution(float dpiX, float dpiY) {
        // NaN compares false with <= 0, so it needs its own check.
        if (dpiX <= 0 || dpiY <= 0 || Float.valueOf(dpiX).isNaN() || Float.valueOf(dpiY).isNaN())
            throw new ArgumentException("Parameter is not valid");
        this.getCurrentFrame().setDpiX(dpiX);
        this.getCurrentFrame().setDpiY(dpiY);
        // The same bit computeFlags sets for a positive DPI on non-BMP formats.
        this.flags |= 0x1000;
    }

    private boolean hasMultiFrameParam(EncoderParameters encoderParams) {
        return this.hasParam(encoderParams, 18);
    }

    private boolean hasParam(EncoderParameters encoderParams, int value) {
        boolean result = false;
        if (encoderParams != null && encoderParams.getParameters() != null)
            for (EncoderParameter param : encoderParams.getParameters()) {
                // A null element throws even after a match was found.
                if (param == null)
                    throw new ArgumentNullException("param can't be null");

                // EncoderGuid keeps Object.equals, so only the shared saveFlagGuid instance itself
                // matches.
                if (param.getGuid().equals(EncoderGuid.saveFlagGuid) && param.getType() == value)
                    result = true;
            }
        return result;
    }

    protected void writeProperties(EncoderParameters params, ImageFrame frame) {
        int pixelFormat = getPixelFormat();
        // Records the pixel format, its bit depth and both DPI values as getDpiX and getDpiY
        // return them, so values up to 1 are stored as the default DPI.
        frame.setProperty("pixelFormat", pixelFormat);
        frame.setProperty("bitspPixel", getBitDepth(pixelFormat));
        frame.setProperty("dpiX", this.getDpiX());
        frame.setProperty("dpiY", this.getDpiY());
        if (params != null) {
            EncoderParameter[] parameters = params.getParameters();
            Object[] paramValues = new Object[parameters.length];
            int index = 0;
            for (EncoderParameter param : parameters) {
                // Each parameter becomes a four-element array in the order Guid, type, length,
                // count, at the same index it has in params.
                Object[] objects = new Object[]{
                        param.getGuid().getGuid(),
                        param.getType(),
                        param.getLength(),
                        param.getCount(),
                };
                paramValues[index++] = objects;
            }
            frame.setProperty("encoderParameters", paramValues);
        }
    }

    public int selectFrame(FrameDimension dimension, int index) {
        this.checkFrameDimension(dimension);
        int frameCount = this.getState().getCount();
        // Valid indexes are 0 to count - 1: with 3 frames, index 3 throws GenericException;
        // success always returns 0.
        if (index >= 0 && index < frameCount) {
            this.getState().select(index);
            return 0;
        } else
            throw new GenericException("A generic error occurred in GDI+.");
    }

    public int getColorType() {
        // Raster formats get computed flags, metafiles a fixed value, and anything else an
        // IllegalStateException.
        if (this.getImageFormat().isRaster()) {
            return this.computeFlags();
        } else if (this.getImageFormat().isMetafile()) {
            return 327683;
        } else {
            throw new IllegalStateException("unknown type of image");
        }
    }

    // JPEG images decoded as 24-bit RGB are reported as YCbCr
    private int getColorSpaceType(ColorModel color) {
        if (this.getImageFormat().equals(ImageFormat.getJpeg()) && color.getColorSpace().getType() == ColorSpace.TYPE_RGB && color.getPixelSize() == 24)
            return ColorSpace.TYPE_YCbCr;
        return color.getColorSpace().getType();
    }

    private int computeFlags() {
        ColorModel clrModel = ((BufferedImage) this.getCurrentFrame().getImage()).getColorModel();
        int clrSpType = this.getColorSpaceType(clrModel);
        // Example: a 24-bit RGB JPEG frame without alpha at 96 DPI, with flags starting at 0,
        // gives YCbCr 0x80, plus 0x1000 for DPI, plus 8 for JPEG, 0x1088 in all.
        if (clrSpType == ColorSpace.TYPE_RGB)
            flags |= 0x10;
        else if (clrSpType == ColorSpace.TYPE_CMYK)
            flags |= 0x20;
        else if (clrSpType == ColorSpace.TYPE_GRAY)
            flags |= 0x40;
        else if (clrSpType == ColorSpace.TYPE_YCbCr)
            flags |= 0x80;

        if (clrModel.hasAlpha())
            flags |= 2;

        // Uses the frame's raw DPI rather than getDpiX, so a frame with DPI 0 leaves this bit
        // clear.
        if (!this.getImageFormat().equals(ImageFormat.getBmp()) && (this.getCurrentFrame().getDpiX() > 0 || this.getCurrentFrame().getDpiY() > 0))
            flags |= 0x1000;

        if (this.getImageFormat().equals(ImageFormat.getJpeg()))
            flags |= 8;

        return flags;
    }

    public Guid[] getFrameDimensions() {
        Guid idHolder = this.getCurrentFrame().getDimension().getGuid();
        return new Guid[]{
                idHolder,
        };
    }

    public int getHeight2() {
        return this.getCurrentFrame().getImage().getHeight(null);
    }

    public float getDpiX() {
        // Any value up to 1, including 0 and negatives, becomes the default DPI; 1.5 is kept.
        return (this.getCurrentFrame().getDpiX() <= 1) ? Defaults.getDefaultDpi() : this.getCurrentFrame().getDpiX();
    }

    protected abstract int getNativePixelFormat();

    // Maps a format kind (and, for kind 12, its bit depth) to a packed pixel format value
    protected static int toNativePixelFormat(int pixelFormat, int bitsPerPixel) {
        // Kinds not listed, such as 4, give 0; kind 12 at 8 bits gives the same value as kinds 10
        // and 13.
        switch (pixelFormat) {
            case 1:
                return 139273;
            case 2:
            case 6:
                return 2498570;
            case 3:
            case 7:
                return 925707;
            case 5:
                return 137224;
            case 8:
                return 135174;
            case 9:
                return 135173;
            case 10:
            case 13:
                return 198659;
            case 11:
                return 1052676;
            case 12:
                if (bitsPerPixel == 1) {
                    return 196865;
                }
                if (bitsPerPixel == 8) {
                    return 198659;
                }
                return 197634;
            default:
                return 0;
        }
    }

    // Maps a packed pixel format value back to its format kind; unknown values give 2
    public static int fromNativePixelFormat(int nativePixelFormat) {
        // Not the exact inverse of toNativePixelFormat: kind 2 maps out to 2498570 and back to 6,
        // and kind 10 comes back as 13.
        switch (nativePixelFormat) {
            case 135173:
                return 9;
            case 135174:
                return 8;
            case 137224:
                return 5;
            case 139273:
                return 1;
            case 196865:
            case 197634:
                return 12;
            case 198659:
                return 13;
            case 925707:
                return 7;
            case 1052676:
                return 11;
            case 2498570:
                return 6;
            default:
                return 2;
        }
    }

    public int getPixelFormat() {
        return this.getNativePixelFormat();
    }

    public ImageFormat getImageFormat() {
        return this.getCurrentFrame().getFormat();
    }

    public Size getSize() {
        return new Size(this.getWidth2(), this.getHeight2());
    }

    public float getDpiY() {
        return (this.getCurrentFrame().getDpiY() <= 1) ? Defaults.getDefaultDpi() : this.getCurrentFrame().getDpiY();
    }

    public int getWidth2() {
        return this.getCurrentFrame().getImage().getWidth(null);
    }

    private void checkFrameDimension(FrameDimension dimension) {
        // Guids are compared with Guid.areEqual; an unsupported dimension throws GenericException,
        // and a null dimension throws NullPointerException.
        for (FrameDimension guid : this.getSupportedDimensions()) {
            if (Guid.areEqual(dimension.getGuid(), guid.getGuid()))
                return;
        }
        throw new GenericException("A generic error occurred in GDI+.");
    }

    private FrameDimension[] getSupportedDimensions() {
        // TIFF supports pages, GIF only time, Icon all three, and any other format pages only, so
        // getFrameCount(FrameDimension.getTime()) on a PNG frame throws.
        ImageFormat format = this.getImageFormat();
        if (format.equals(ImageFormat.getTiff()))
            return new FrameDimension[]{
                    FrameDimension.getPage()
            };
        else if (format.equals(ImageFormat.getGif()))
            return new FrameDimension[]{FrameDimension.getTime()};
        else if (format.equals(ImageFormat.getIcon()))
            return new FrameDimension[]{
                    FrameDimension.getPage(),
                    FrameDimension.getTime(),
                    FrameDimension.getResolution()
            };
        return new FrameDimension[]{FrameDimension.getPage()};
    }
}
