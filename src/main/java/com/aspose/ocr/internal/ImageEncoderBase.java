package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Abstraction of image encoder objects.
 */
public abstract class ImageEncoderBase implements Copyable, Disposable {
    /** Image contexts of this encoder. */
    private final ContextManager context = new ContextManager();

    /**
     * The current selected frame.
     */
    protected int frameIndex = 0;
    /**
     * Keeps encoder stream open or not. It is set by encoder's parameters according to property "MultiFrame".
     */
    protected boolean keepOpen = false;
    /**
     * Cached writer while the encoder remains open.
     */
    private CodecWriter pendingWriter = null;
    /**
     * Cached stream associated with a pending encoder.
     */
    private ImageOutputStream pendingStream = null;
    /**
     * Cached stream associated with a pending encoder.
     */
    private SeekableStream pendingSink = null;

    /**
     * Performs a release or reset operation of the entity assiciated with this object.
     */
    @Override
    public void dispose() {
        // Drops every frame context held, so accessors that read the current context have nothing
        // to return until a new one is set.
        getContext().clear();
        releasePending();
    }

    /**
     * Writes out and releases the writer and stream cached by a multi-frame write.
     */
    private void releasePending() {
        try {
            if (pendingStream != null)
                pendingStream.close();
            if (pendingSink != null)
                pendingSink.flush();
        } catch (IOException e) {
            throw new CodecException(e.getMessage(), e);
        } finally {
            if (pendingWriter != null)
                pendingWriter.dispose();
            pendingWriter = null;
            pendingStream = null;
            pendingSink = null;
        }
    }

    /**
     * Initializes a new instance of the <code>ImageEncoderBase</code> class.
     */
    protected ImageEncoderBase() {
    }

    /**
     * Initializes a new instance of the <code>ImageEncoderBase</code> class.
     */
    protected ImageEncoderBase(Image image, ImageFormat imageFormat) {
        // The single context covers the whole image as one page; resolution falls back to the
        // default when the image carries no usable value.
        ImageContext imageInfo = new ImageContext(image, null, imageFormat, readDpi(image, "dpiX"), readDpi(image, "dpiY"), FrameDimension.getPage());
        setContext(imageInfo, false);
    }

    /**
     * Provides assistance with converting <code>java.lang.Float</code> to <code>float</code>
     */
    private float readDpi(Image image, String key) {
        // Returns the default resolution unless the property is present and a Float, so a missing,
        // undefined or differently typed property all give the same result.
        Object dpiX = image.getProperty(key, null);
        if (dpiX == null || Image.UndefinedProperty.equals(dpiX) || !(dpiX instanceof Float))
            return ImageConverter4.getDefaultDpi();
        return (Float)dpiX;
    }

    /**
     * Sets the specified <code>ImageContext</code>, clearing earlier contexts unless <code>preventClear</code> is set.
     */
    protected void setContext(final ImageContext imageInfo, boolean preventClear) {
        // With preventClear false the new context replaces all earlier frames; with it true the
        // context is appended as one more frame.
        if (!preventClear)
            getContext().clear();
        getContext().add(imageInfo);
    }

    public ContextManager getContext() {
        return context;
    }

    /**
     * Reads the frame last selected through the context manager, so every size, format and
     * resolution getter depends on the selected frame.
     */
    protected ImageContext getImageInfo() {
        return getContext().getCurrent();
    }

    @Override
    public abstract Object copy();

    /**
     * Creates a bitmap from the specified stream.
     *
     */
    public static ImageEncoderBase create(SeekableStream stream) {
        return new Bitmap(stream);
    }

    /**
     * Gets the bit depth for a PixelFormat value.
     *
     */
    public static int getBitsPerPixel(int pixelFormat) {
        // Bits 8 to 15 hold the bit depth; for example 139273 masks to 8192 and shifts to 32. A
        // zero in those bits yields 0.
        return (pixelFormat & 65280) > 0 ? (pixelFormat >> 8) & 255 : 0;
    }

    /**
     * Gets a value indicating whether the pixel format is indexed.
     */
    public static boolean isIndexed(int pixelFormat) {
        // Bit 16 marks an indexed format; 196865 has it set, 139273 does not.
        return (pixelFormat & 65536) != 0;
    }

    /**
     * Gets a value indicating whether the pixel format is canonical.
     *
     * @return A boolean value indicating whether the pixel format is canonical.
     */
    public static boolean isCanonical(int pixelFormat) {
        // Bit 18 marks a canonical format, as in 2498570.
        return (pixelFormat & 262144) != 0;
    }

    public FloatRect getBounds(ArrayHolder<Integer> unit) {
        // The unit is always reported as 2 and the rectangle is the pixel size of the current
        // frame.
        unit.value = 2;
        return new FloatRect(0.0F, 0.0F, getWidth2(), getHeight2());
    }

    /**
     * Gets the number of frames of the specified dimension.
     */
    public int getFrameCount(FrameDimension dimension) {
        // Throws for a dimension the format does not list, even though the count is of all held
        // contexts regardless of dimension.
        ensureSupported(dimension);
        return getContext().getCount();
    }

    /**
     * Rotates, flips, or rotates and flips the image.
     *
     */
    public void rotate(int f) {
        // The transform is applied with a BufferedImage filter, so any other Image type is
        // rejected before the switch.
        if (!(getImageInfo().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }

        final AffineTransform tx;
        // Each translate moves the rotated or mirrored image back into positive coordinates so the
        // filter output starts at the origin.
        switch (f) {
            case 0 /*None*/:
                // Leaves the image untouched, including skipping the filter call.
                return;
            case 1 /* Rotate 90 */:
                tx = AffineTransform.getRotateInstance(Math.PI / 2);
                tx.translate(0, -getHeight2());
                break;
            case 2 /* Rotate 180 */:
                tx = AffineTransform.getScaleInstance(-1, -1);
                tx.translate(-getWidth2(), -getHeight2());
                break;
            case 3 /* Rotate 270 */:
                tx = AffineTransform.getRotateInstance(-Math.PI / 2);
                tx.translate(-getWidth2(), 0);
                break;
            case 4 /* XAxis */:
                tx = AffineTransform.getScaleInstance(-1, 1);
                tx.translate(-getWidth2(), 0);
                break;
            case 5 /* Rotate 90 and flip */:
                tx = AffineTransform.getRotateInstance(Math.PI / 2);
                tx.scale(1, -1);
                break;
            case 6:
                tx = AffineTransform.getScaleInstance(1, -1);
                tx.translate(0, -getHeight2());
                break;
            case 7:
                tx = AffineTransform.getRotateInstance(Math.PI / 2);
                tx.scale(-1, 1);
                tx.translate(-getWidth2(), -getHeight2());
                break;
            default:
                // Values outside 0 to 7 are rejected.
                throw new ArgumentException();
        }

        // Apply transform to image source
        AffineImageOp op = new AffineImageOp(tx, 2);
        // Passing null as destination lets the filter allocate an image sized for the transform,
        // which swaps width and height for the quarter turns.
        getImageInfo().setImage(op.filter((BufferedImage) getImageInfo().getImage(), null));
    }

    protected abstract void writeImage(ImageOutputStream output, CodecWriter writer, EncoderParameters parameters, SeekableStream sink);

    public void encode(SeekableStream sink, CodecInfo encoder, EncoderParameters encoderParams) {
        if (encoder == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        releasePending();
        // the stream stays open when the "MultiFrame" parameter is set
        keepOpen = isMultiPage(encoderParams);

        CodecWriter writer = CodecWriter.create(encoder.getGuid().toString());
        writer.setKeepOpen(keepOpen);

        try {
            OutputStream output = SeekableStream.toOutputStream(sink);
            ImageOutputStream wrapper = new MemoryCacheImageOutputStream(output);

            writeImage(wrapper, writer, encoderParams, sink);

            // cache or release the stream and writer according to keepOpen
            if (!keepOpen) {
                wrapper.flush();
                sink.flush();
            } else {
                pendingStream = wrapper;
            }
        } catch (IOException e) {
            // wrap exception with a codec exception
            throw new CodecException(e.getMessage(), e);
        } finally {
            // In a multi-frame write the writer and sink outlive this call and are kept in the
            // pending fields instead of being released.
            if (!keepOpen) {
                writer.dispose();
            } else {
                pendingWriter = writer;
                pendingSink = sink;
            }
        }
    }

    /**
     * Saves the image to the specified stream in the specified format.
     *
     * @param stream A <code>Stream</code> where the image will be saved.
     * @param format An <code>ImageFormat</code> that specifies the format of the saved image.
     */
    public void save(SeekableStream stream, ImageFormat format) {
        saveChecked(stream, format, true);
    }

    private void saveChecked(SeekableStream stream, ImageFormat format, boolean validatePresence) {

        // Saving a non-icon image as an icon is redirected to PNG; an icon source may still be
        // saved as an icon.
        if (!getFormat().getGuid().equals(ImageFormat.getIcon().getGuid()) && ImageFormat.getIcon().getGuid().equals(format.getGuid())) {
            format = ImageFormat.getPng();
        }
        CodecInfo info = CodecWriter.findEncoder(CodecWriter.getEncoderEntry(format).getCodecId());
        // The check runs only when a codec was found; a null codec reaches encode and raises the
        // null-argument exception there.
        if (validatePresence && info != null && !(info.getGuid().equals(CodecWriter.getEncoderEntry(format).getCodecId()))) {
            throw new ArgumentNullException("codec not found (" + format.getGuid().toString() + ") codec=" + info.getName() + ":" + info.getFormatId());
        }
        // No encoder parameters are passed, so a save is always single-frame.
        encode(stream, info, null)        ;
    }

    private boolean isMultiPage(EncoderParameters encoderParams) {
        // The flag counts as set only when a quality parameter has value size 18.
        return hasParameter(encoderParams, 18);
    }

    /**
     * Checks if parameter set has certain quality value
     *
     * @param param   EncoderParameters instance to be inspected
     * @param quality quality parameter
     * @return parameters has quality parameter
     */
    private boolean hasParameter(EncoderParameters param, int quality) {
    boolean ret = false;
    if (null != param && null != param.getParameters()) {
        // A null entry in the array is an error, while a null container or null array means the
        // flag is absent.
        for (EncoderParameter parameter : param.getParameters()) {
            if (null == parameter) {
                throw new ArgumentNullException("param can't be null");
            }

            // The result is OR-ed over all entries, so any single match is enough and duplicates
            // change nothing.
            ret |= (parameter.getParameterId().equals(EncoderParameterId.qualityId)
                            && parameter.getValueSize() == quality);
        }
    }
    return ret;
    }

    /**
     * Stores the encoding properties in the image info.
     */
    protected void setEncodeProperties(EncoderParameters encoderParams, ImageContext imageInfo) {
        int pixelFormat = getPixelFormat();
        imageInfo.setProperty("pixelFormat", pixelFormat);
        // The bit depth is derived from the same format value, so the two properties always agree.
        imageInfo.setProperty("bitspPixel", getBitsPerPixel(pixelFormat));
        imageInfo.setProperty("dpiX", getDpiX());
        imageInfo.setProperty("dpiY", getDpiY());
        // set encoder parameters info
        if (encoderParams != null) {

            EncoderParameter[] ps = encoderParams.getParameters();

            // Each entry is stored as id GUID, value size, value type and value count, in that
            // order, in an array as long as the parameter array.
            Object[] encPara = new Object[ps.length];
            int i = 0;
            for (EncoderParameter p : ps) {
                Object[] data = new Object[] { p.getParameterId().getGuid(), p.getValueSize(), p.getValueType(), p.getNumberOfValues() };
                encPara[i++] = data;
            }
            imageInfo.setProperty("encoderParameters", encPara);
        }
    }

    /**
     * Selects the frame at the given index in the specified dimension.
     *
     * @param dimension The FrameDimension to select.
     * @param pos       index of frame to select
     */
    public int selectFrame(FrameDimension dimension, int pos) {
        ensureSupported(dimension);
        // Index must lie in 0 to count minus 1; out of range raises the same generic error as an
        // unsupported dimension.
        if (pos < 0 || pos >= getContext().getCount()) {
            throw new GenericException("A generic error occurred in GDI+.");
        }

        getContext().select(pos);
        return 0;
    }

    public Guid[] getFrameDimensions() {
        return new Guid[] {getImageInfo().getFrameDimension().getGuid()};
    }

    public int getHeight2() {
        return getImageInfo().getImage().getHeight(null);
    }

    public float getDpiX() {
        // Use the default dpi if the stored value is too small
        if (getImageInfo().getDpiX() <= 1.0f)
            return ImageConverter4.getDefaultDpi();

        return getImageInfo().getDpiX();
    }

    /**
     * Gets pixel format.
     */
    protected abstract int getNativePixelFormat();

    /**
     * Converts an internal codec pixel format to a pixel format value.
     */
    protected static int toPixelFormat(int codecFormat, int bpp) {
        // Maps codec format numbers to pixel format values; codecs 2 and 6, 3 and 7, and 10 and 13
        // share a result, and unknown codes give 0.
        switch (codecFormat) {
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
                // indexed format chosen by the bit depth
            case 12:
                {
                    // Bit depth picks the indexed format: 1 and 8 have their own values, and any
                    // other depth gets the remaining one.
                    switch (bpp) {
                        case 1:
                            return 196865;
                        case 8:
                            return 198659;
                        default:
                            return 197634;
                    }
                }
            default:
                return 0;

        }
    }

    /**
     * Converts a pixel format value to an internal codec pixel format.
     */
    public static int toPixelIndex(int gdiPixelFormat) {
        // Not an exact inverse of toPixelFormat: shared results come back as the higher code, both
        // indexed values map to 12, and unknown values map to 2.
        switch (gdiPixelFormat)
        {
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
        }

        return 2;
    }

    /**
     * Gets the pixel format for this image.
     */
    public int getPixelFormat() {
        // Subclasses supply the value; this class adds no conversion.
        return getNativePixelFormat();
    }

    public ImageFormat getFormat() {
        return getImageInfo().getFormat();
    }

    public IntSize getSize() {
        return new IntSize(getWidth2(), getHeight2());
    }

    public float getDpiY() {
        if (getImageInfo().getDpiY() <= 1.0f)
            return ImageConverter4.getDefaultDpi();
        return getImageInfo().getDpiY();
    }

    public int getWidth2() {
        return getImageInfo().getImage().getWidth(null);
    }

    /**
     * Check FrameDimension support in the image
     *
     * @param dimension FrameDimension to check
     */
    private void ensureSupported(FrameDimension dimension) {
        // Compares by GUID, so a dimension built with a known GUID matches the shared instance.
        FrameDimension[] supportedParams = getSupportedParams();
        boolean isSupported = false;
        for (FrameDimension supportedParam : supportedParams) {
            if (Guid.areEqual(dimension.getGuid(), supportedParam.getGuid())) {
                isSupported = true;
                break;
            }
        }
        if (!isSupported) {
            throw new GenericException("A generic error occurred in GDI+.");
        }
    }


    /**
     * Gets the supported <code>FrameDimension</code> that can be used to access the image.
     */
    private FrameDimension[] getSupportedParams() {
        // TIFF exposes pages, GIF time, icons all three, and every other format pages only.
        FrameDimension[] params;
        ImageFormat format = getFormat();
        if (format.equals(ImageFormat.getTiff())) {
            params = new FrameDimension[]{FrameDimension.getPage()};
        } else if (format.equals(ImageFormat.getGif())) {
            params = new FrameDimension[]{FrameDimension.getTime()};
        } else if (format.equals(ImageFormat.getIcon())) {
            params = new FrameDimension[]{FrameDimension.getPage(), FrameDimension.getTime(), FrameDimension.getResolution()};
        } else {
            params = new FrameDimension[]{FrameDimension.getPage()};
        }
        return params;
    }
}
