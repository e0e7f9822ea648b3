/*
 * Serves one JPEG image to ImageIO. setInput buffers the input into a seekable source. The first
 * call that needs the image decodes it through JpegReader and caches the result in jpegImage until
 * setInput is called again. Decoding also fills color profile slots for color space codes 2 and 3,
 * and for those codes, when ImageCropper.isColorConversionEnabled() is on, it routes pixels
 * through a FilterPipeline. read asks for all pixels as ints, builds the destination from
 * getImageTypes and copies the pixels in with fillRaster, after which attachMetadata adds dpi and
 * pixelFormat properties.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/**
 * Декодер Jpeg изображения в формат ImageIO
 */
public class JpegImageReader extends ImageReader {
    private int colorType = 0x00;
    private SeekableStream dataSource = null;
    private JpegImage jpegImage = null;
    private boolean parsed = false;

    /**
     * Indexed by colorType. Only slots 1, 2, 4 and 6 are filled, plus 5 and 10 when PYCC is
     * available; the rest stay null.
     */
    private static final ImageTypeSpecifier[] IMAGE_TYPES = new ImageTypeSpecifier[12];

    static
    {
        IMAGE_TYPES[1] = ColorUtils.createGrayType(8);
        IMAGE_TYPES[2] = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR);
        IMAGE_TYPES[6] = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR);
        IMAGE_TYPES[4] = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB);

        if (JpegConstants.ColorSpaces.getPyccSpace() != null)
        {
            IMAGE_TYPES[5] = ImageTypeSpecifier.createInterleaved(JpegConstants.ColorSpaces.getPyccSpace(), JpegConstants.BAND_INDICES[2], DataBuffer.TYPE_BYTE, false, false);
            IMAGE_TYPES[10] = ImageTypeSpecifier.createInterleaved(JpegConstants.ColorSpaces.getPyccSpace(), JpegConstants.BAND_INDICES[3], DataBuffer.TYPE_BYTE, true, false);
        }
    }

    public JpegImageReader(ImageReaderSpi spi) {
        super(spi);
    }

    /**
     * Copies the whole stream into memory in 10 KB blocks until read returns -1, so the decoder
     * gets a source it can seek in no matter how the caller's stream behaves.
     */
    private static SeekableStream readAllBytes(ImageInputStream is) throws IOException
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] block  = new byte[1024 * 10];
        int count = 0;
        while ((count = is.read(block)) >= 0)
        {
            bo.write(block, 0, count);
        }
        bo.close();
        byte[] buffer = bo.toByteArray();
        bo = null;
        block = null;
        return new ByteArraySource(buffer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        // The seek and metadata flags are not used; both overloads share one path.
        setInput(input);
    }

    /**
     * {@inheritDoc}
     */
    public void setInput(Object input) {
        parsed = false;
        jpegImage = null;
        if (input instanceof SeekableStream)
            dataSource = (SeekableStream) input;
        else if (input instanceof ImageInputStream)
        {
            try
            {
                // An IOException while copying leaves dataSource null, which leads to the
                // IllegalArgumentException below.
                dataSource = readAllBytes((ImageInputStream)input);
            }
            catch (IOException e)
            {
                dataSource = null;
            }
        }
        if (dataSource == null)
            throw new IllegalArgumentException("Incorrect input type!");
    }

    /**
     * Every public query runs through here, so each input is decoded at most once. parsed is set
     * only at the end, so a failure leaves it false and the next call tries again.
     */
    private void ensureParsed() throws IOException {
        if (!parsed) {
            if (dataSource == null)
                throw new IllegalArgumentException("input object was not set");
            SubStream ss = new SubStream(dataSource);
            jpegImage = (JpegImage) new JpegReader().decode(ss, null);
            if (jpegImage == null)
                throw new IOException("Unable to read jpeg Image");

            // For color space code 2, the exif and thumbnail slots get
            // ColorProfiles.createSwopProfile() and createSrgbProfile() only when they are empty;
            // for code 3, the exif slot is always replaced. getImageTypes later passes these two
            // values to ColorUtils.createProfiledType.
            if (jpegImage.getImageInfo().getColorSpace() == 2) {
                if (jpegImage.getExifData() == null)
                    jpegImage.setExifData(ColorProfiles.createSwopProfile());
                if (jpegImage.getThumbnail() == null)
                    jpegImage.setThumbnail(ColorProfiles.createSrgbProfile());
            }
            if (jpegImage.getImageInfo().getColorSpace() == 3){
                jpegImage.setExifData(ColorProfiles.createSwopProfile());
                if (jpegImage.getThumbnail() == null)
                    jpegImage.setThumbnail(ColorProfiles.createSrgbProfile());
            }
            // This must happen before read calls getPixels, so that pixels for these two cases
            // come through FilterPipeline in the image's default format.
            if (isYcck() || isYcc())
                jpegImage.setPipeline(new FilterPipeline((ScanPipeline)jpegImage.getPipeline(), jpegImage.getDefaultFormat()));

            setColorType(jpegImage);
            parsed = true;
        }
    }

    /** {@inheritDoc} */
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureParsed();
        return 1;
    }

    /** {@inheritDoc} */
    public int getWidth(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        return jpegImage.getWidth();
    }

    /** {@inheritDoc} */
    public int getHeight(int imageIndex) throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        return jpegImage.getHeight();
    }

    /** {@inheritDoc} */
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex)  throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        // getImageTypeSpecifier returns null for unfilled slots, so defaultSpecifier can be null,
        // for example for colorType 11.
        ImageTypeSpecifier defaultSpecifier = getImageTypeSpecifier(colorType);
        ArrayList<ImageTypeSpecifier> typeSpecifierList = new ArrayList<ImageTypeSpecifier>(1);

        // Order matters: when the read param names no destination, ImageReader.getDestination uses
        // the first type in the list, and fillRaster then writes into it.
        switch (colorType) {
            case 1:
                typeSpecifierList.add(defaultSpecifier);
                typeSpecifierList.add(getImageTypeSpecifier(2));
                break;
            case 2:
                typeSpecifierList.add(defaultSpecifier);
                break;
            case 3:
                typeSpecifierList.add(getImageTypeSpecifier(2));
                typeSpecifierList.add(getImageTypeSpecifier(1));
                if (JpegConstants.ColorSpaces.getPyccSpace() != null)
                    typeSpecifierList.add(getImageTypeSpecifier(5));
                break;
            case 4:
                // When conversion is on, a profiled type built from the exif and thumbnail slots
                // comes first, and so it becomes the default destination for fillRaster's byte
                // path.
                if (isYcck())
                    typeSpecifierList.add(ColorUtils.createProfiledType(jpegImage.getExifData(), jpegImage.getThumbnail()));
                typeSpecifierList.add(defaultSpecifier);
                break;
            // Color space code 3 maps to colorType 11, whose slot is empty, so this case yields
            // the profiled type (when isYcc) followed by the type-2 BGR slot.
            case 5:
            case 11:
                if (isYcc())
                    typeSpecifierList.add(ColorUtils.createProfiledType(jpegImage.getExifData(), jpegImage.getThumbnail()));
                if (defaultSpecifier != null)
                    typeSpecifierList.add(defaultSpecifier);
                typeSpecifierList.add(getImageTypeSpecifier(2));
                break;
            case 6:
                typeSpecifierList.add(defaultSpecifier);
                break;
            case 7:
                typeSpecifierList.add(getImageTypeSpecifier(6));
                break;
            case 10:
                if (defaultSpecifier != null)
                    typeSpecifierList.add(defaultSpecifier);
                break;
            // colorType 0, which comes from an unrecognised color space code, gives an empty list.
            default:
                break;
        }
        return typeSpecifierList.iterator();
    }

    /** {@inheritDoc} */
    public IIOMetadata getStreamMetadata()  throws IOException
    {
        return null;
    }

    /** {@inheritDoc} */
    public IIOMetadata getImageMetadata(int imageIndex)  throws IOException {
        checkImageIndex(imageIndex);
        ensureParsed();
        // Wraps the decoded JpegImage; when JpegImageWriter is handed a JpegMetadata, it writes
        // pixels into the image that getImage returns.
        return new JpegMetadata(jpegImage);
    }

    @Override
    public BufferedImage read(int i, ImageReadParam imageReadParam) throws IOException {
        checkImageIndex(i);
        ensureParsed();
        // Returns one int per pixel for the full bounds; fillRaster reads them in row order, width
        // times height entries.
        int[] rgb = jpegImage.getPixels(jpegImage.getBounds());//pull out rgb data from image
        BufferedImage image = getDestination(imageReadParam, getImageTypes(i), getWidth(i), getHeight(i));

        fillRaster(image, rgb);//populate raster with pixels
        return attachMetadata(image, jpegImage);
    }

    /**
     * Both conversion paths cast the raster buffer to DataBufferByte and write four bytes per
     * pixel, so they need a byte-backed four-band destination. Every other case goes through
     * PixelConverter.writePixels.
     */
    private void fillRaster(BufferedImage image, int[] rgb)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        if (isYcck()) {
            byte[] buffer = ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
            int rgbPos = 0;
            int bufferPos = 0;

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = rgb[rgbPos++];
                    // Each of the four bytes, highest first, is inverted as 255 minus its value,
                    // so pixel 0x00FF8010 becomes the bytes FF 00 7F EF.
                    buffer[bufferPos++] = (byte)(0xFF - (0xFF & (pixel >> 24)));
                    buffer[bufferPos++] = (byte)(0xFF - (0xFF & (pixel >> 16)));
                    buffer[bufferPos++] = (byte)(0xFF - (0xFF & (pixel >> 8)));
                    buffer[bufferPos++] = (byte)(0xFF - (0xFF & (pixel >> 0)));
                }
            }
        }
        else if (isYcc())
        {
            byte[] buffer = ((DataBufferByte)image.getRaster().getDataBuffer()).getData();
            int rgbPos = 0;
            int bufferPos = 0;

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = rgb[rgbPos++];
                    // The components are inverted first and then converted with offsets that
                    // centre cb and cr on 128 (179.456 is 1.402 x 128).
                    int y1 = 0xFF - (0xFF & (pixel >> 24));
                    int cb = 0xFF - (0xFF & (pixel >> 16));
                    int cr = 0xFF - (0xFF & (pixel >> 8));
                    int k = 0xFF - (0xFF & (pixel >> 0));

                    double r = y1 + 1.402d*cr - 179.456d;
                    double g = y1 - 0.34414d*cb - 0.71414d*cr + 135.45984d;
                    double b = y1 + 1.7718d*cb - 226.816d;

                    // The results are inverted again and clamped to 0..255. With all three
                    // components at 128, r and g come out as 128 and b as about 127.97, giving the
                    // bytes 127, 127 and 127; k is stored in its inverted form.
                    buffer[bufferPos++] = (byte)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 - r));
                    buffer[bufferPos++] = (byte)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 - g));
                    buffer[bufferPos++] = (byte)MathUtil.max(0.0, MathUtil.min(255.0, 255.0 - b));
                    buffer[bufferPos++] = (byte)k;
                }
            }
        }
        else {
            PixelConverter.writePixels(rgb, image);
        }
    }

    /**
     * Collects dpi and pixelFormat properties and merges in those already on the image. When any
     * properties exist, it returns a new BufferedImage over the same color model and raster, so no
     * pixels are copied.
     */
    private BufferedImage attachMetadata(BufferedImage image, JpegImage jpegImage)
    {
        float xdpi = getHorizontalDpi(jpegImage);
        float ydpi = getVerticalDpi(jpegImage);

        // A missing axis borrows the other one, so x 0 and y 300 become 300 by 300; dpi is stored
        // only when both values end up nonzero.
        if (xdpi == 0 && ydpi != 0)
            xdpi = ydpi;
        if (ydpi == 0 && xdpi != 0)
            ydpi = xdpi;

        Hashtable<String, Object> properties = new Hashtable<String, Object>();

        if (xdpi * ydpi != 0)
        {
            properties.put("dpiX", xdpi);
            properties.put("dpiY", ydpi);
        }

        // PngImageWriter.needsConversion treats pixelFormat 8207 as a reason to normalize the
        // image before encoding.
        if (isYcck() || isYcc())
            properties.put("pixelFormat", 8207);

        if (image.getPropertyNames() != null)
        {
            // Existing properties are added last, so they win over the computed ones when names
            // clash.
            for (String name : image.getPropertyNames())
            {
                properties.put(name, image.getProperty(name));
            }
        }

        return properties.isEmpty() ? image : new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
    }

    /**
     * Only negative indexes are rejected; any other index addresses the single image.
     */
    private void checkImageIndex(int imageIndex)
    {
        if (imageIndex < 0)
            throw new IndexOutOfBoundsException("imageIndex < 0!");
    }

    /**
     * Возвращает ImageTypeSpecifier по номеру типа
     *
     * @param type номер типа изображения
     * @return описание параметров изображения
     */
    private ImageTypeSpecifier getImageTypeSpecifier(int type)
    {
        // Indexes outside 1..11 and unfilled slots both yield null.
        ImageTypeSpecifier imageType = null;
        if (type > 0 && type < IMAGE_TYPES.length)
            imageType = IMAGE_TYPES[type];
        return imageType;
    }

    /**
     * Конвертирует номер типа изображения
     *
     * @param jpegImage    изображение
     */
    private void setColorType(JpegImage jpegImage)
    {
        // The result drives the table lookup in getImageTypes; codes outside 0..4 give 0, for
        // which no types are offered.
        switch (jpegImage.getImageInfo().getColorSpace())
        {
            case 0:
                colorType = 1;
                break;
            case 1:
                colorType = 3;
                break;
            case 2:
                colorType = 4;
                break;
            case 3:
                colorType = 11;
                break;
            case 4:
                colorType = 2;
                break;
            default:
                colorType = 0;
                break;
        }
    }

    /**
     * Возвращает горизонтальное разрешение изображения
     *
     * @return разрешение изображения
     */
    private float getHorizontalDpi(JpegImage jpegImage)
    {
        // The color profile's resolution is used only when both X and Y are present and its unit
        // is 2 (taken as is) or 3 (times 2.54). Otherwise the JFIF density decides, with unit 1
        // taken as is and unit 2 times 2.54, so a density of 118 at unit 2 gives 299.72. Any other
        // case returns 0, which attachMetadata treats as unknown.
        float dpi;
        ExifData app2Data = jpegImage.getColorProfile();
        if (app2Data != null && app2Data.getXResolution() != null && jpegImage.getColorProfile().getYResolution() != null)
        {
            dpi = jpegImage.getColorProfile().getXResolution().getValue();
            if (app2Data.getResolutionUnit() == 2)
                return dpi;
            else if (app2Data.getResolutionUnit() == 3)
                return dpi * 2.54f;
        }
        JfifHeader jfifHeader = jpegImage.getExifInfo();
        if (jfifHeader != null)
        {
            dpi = jfifHeader.getXDensity();
            if (jfifHeader.getUnits() == 0x01)
                return dpi;
            if (jfifHeader.getUnits() == 0x02)
                return dpi * 2.54f;
        }
        return 0;
    }

    /**
     * Возвращает вертикальное разрешение изображения
     *
     * @return разрешение изображения
     */
    private float getVerticalDpi(JpegImage jpegImage)
    {
        // Follows the same order and unit rules as getHorizontalDpi, but reads the Y values.
        float dpi;
        ExifData app2Data = jpegImage.getColorProfile();
        if (app2Data != null && app2Data.getXResolution() != null && jpegImage.getColorProfile().getYResolution() != null)
        {
            dpi = jpegImage.getColorProfile().getYResolution().getValue();
            if (app2Data.getResolutionUnit() == 2)
                return dpi;
            else if (app2Data.getResolutionUnit() == 3)
                return dpi * 2.54f;
        }
        JfifHeader jfifHeader = jpegImage.getExifInfo();
        if (jfifHeader != null)
        {
            dpi = jfifHeader.getYDensity();
            if (jfifHeader.getUnits() == 0x01)
                return dpi;
            if (jfifHeader.getUnits() == 0x02)
                return dpi * 2.54f;
        }
        return 0;
    }

    private boolean isYcck()
    {
        // Both checks depend on the global ImageCropper.isColorConversionEnabled() switch. With it
        // off, codes 2 and 3 take the plain PixelConverter path and no FilterPipeline is
        // installed.
        return ImageCropper.isColorConversionEnabled() && jpegImage.getImageInfo().getColorSpace() == 2;
    }

    private boolean isYcc()
    {
        return ImageCropper.isColorConversionEnabled() && jpegImage.getImageInfo().getColorSpace() == 3;
    }
}
