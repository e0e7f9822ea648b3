/*
 * Lets a BufferedImage hold four-channel 8-bit pixels in a source colour space and exchange them
 * with RGB. The constructor builds two CachedTransform chains from the source and target profile
 * streams, falling back to built-in profiles when a load fails. convertToRgb runs the forward
 * chain on every read, and convertFromRgb runs the inverse chain on every write. Integer-pixel
 * accessors are rejected, so callers must use the Object overloads or getRGB(Object).
 */
package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * ColorModel for pixels of four 8-bit channels that are converted to and from
 * RGB through color transforms. Alpha always reads as opaque.
 */
public class ExtendedColorModel extends ColorModel {

    public static final int[] bandOffsets = { 0, 1, 2, 3 };

    /**
     * ColorTransform for converting from the source colorspace to the target
     * colorspace.
     */
    private ColorTransform forwardTransform;
    /**
     * ColorTransform for converting from the target colorspace to the source
     * colorspace.
     */
    private ColorTransform inverseTransform;

    /*
     * Creates a new ExtendedColorModel instance.
     */
    public ExtendedColorModel(ImageStreamWrapper sourceWrapper, ImageStreamWrapper targetWrapper) {
        super(32, new int[]{ 8, 8, 8, 8 }, ColorSpace.getInstance(ColorSpace.CS_sRGB), true, false, ColorModel.OPAQUE,
                DataBuffer.TYPE_BYTE);
        // Each stream is loaded into both transforms, and the load order sets the direction:
        // forward goes source then target, inverse goes target then source.
        SeekableStream sourceStream = sourceWrapper.getStream();
        SeekableStream targetStream = targetWrapper.getStream();
        forwardTransform = new CachedTransform();
        // A source profile that fails to load is replaced by ColorProfiles.createSwopProfile, and
        // a failing target is replaced by sRGB. The same pairing is repeated for the inverse
        // transform.
        try {
            forwardTransform.load(sourceStream);
        } catch (ColorConversionException e) {
            forwardTransform.load(ColorProfiles.createSwopProfile().getStream());
        }
        try {
            forwardTransform.load(targetStream);
        } catch (ColorConversionException e) {
            forwardTransform.load(ColorProfiles.createSrgbProfile().getStream());
        }
        inverseTransform = new CachedTransform();
        try {
            inverseTransform.load(targetStream);
        } catch (ColorConversionException e) {
            inverseTransform.load(ColorProfiles.createSrgbProfile().getStream());
        }
        try {
            inverseTransform.load(sourceStream);
        } catch (ColorConversionException e) {
            inverseTransform.load(ColorProfiles.createSwopProfile().getStream());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.image.ColorModel#createCompatibleWritableRaster(int, int)
     */
    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h) {
        // Pixels occupy four consecutive bytes in band order 0 to 3, so a w by h raster needs
        // w*h*4 bytes, for example 40000 for 100 by 100.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, w, h, 4, 4 * w, bandOffsets),
                new DataBufferByte(w * h * 4), null);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#isCompatibleRaster(java.awt.image.Raster)
     */
    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.image.ColorModel#isCompatibleSampleModel(java.awt.image.SampleModel
     * )
     */
    @Override
    public boolean isCompatibleSampleModel(SampleModel sm) {
        return (sm instanceof PixelInterleavedSampleModel) && sm.getNumBands() == 4;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.image.ColorModel#getAlphaRaster(java.awt.image.WritableRaster)
     */
    @Override
    public WritableRaster getAlphaRaster(WritableRaster raster) {
        int x = raster.getMinX();
        int y = raster.getMinY();
        // Returns a view of the last band only, sharing the parent's data at the same origin.
        return raster.createWritableChild(x, y, raster.getWidth(), raster.getHeight(), x, y, new int[]{ raster.getNumBands() - 1 });
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getRed(int)
     */
    @Override
    public int getRed(int pixel) {
        // A pixel here is four bytes that need a colour transform, so no single int form is
        // accepted. Each int-pixel accessor throws, including getAlpha(int).
        throw new IllegalArgumentException(
                "Pixel values for this ColorModel are not conveniently "
                        + "representable as a single int");
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getGreen(int)
     */
    @Override
    public int getGreen(int pixel) {
        throw new IllegalArgumentException(
                "Pixel values for this ColorModel are not conveniently "
                        + "representable as a single int");
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getBlue(int)
     */
    @Override
    public int getBlue(int pixel) {
        throw new IllegalArgumentException(
                "Pixel values for this ColorModel are not conveniently "
                        + "representable as a single int");
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getAlpha(int)
     */
    @Override
    public int getAlpha(int pixel) {
        throw new IllegalArgumentException(
                "Pixel values for this ColorModel are not conveniently "
                        + "representable as a single int");
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getAlpha(java.lang.Object)
     */
    @Override
    public int getAlpha(Object inData) {
        return (0xff);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getRGB(java.lang.Object)
     */
    @Override
    public int getRGB(Object inData) {
        // Alpha is forced to 0xff, and the converted channels are packed as red in bits 16 to 23,
        // green in bits 8 to 15 and blue in bits 0 to 7.
        byte[] rgb = convertToRgb((byte[]) inData);
        return 0xff000000 | ((rgb[0] & 0xff) << 16) | ((rgb[1] & 0xff) << 8) | (rgb[2] & 0xff);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getRed(java.lang.Object)
     */
    @Override
    public int getRed(Object inData) {
        // Each single-channel getter runs the whole transform and keeps one channel, so reading
        // red, green and blue separately costs three conversions.
        return convertToRgb((byte[]) inData)[0] & 0xff;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getGreen(java.lang.Object)
     */
    @Override
    public int getGreen(Object inData) {
        return convertToRgb((byte[]) inData)[1] & 0xff;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getBlue(java.lang.Object)
     */
    @Override
    public int getBlue(Object inData) {
        return convertToRgb((byte[]) inData)[2] & 0xff;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.image.ColorModel#getDataElements(int, java.lang.Object)
     */
    @Override
    public Object getDataElements(int rgb, Object pixel) {
        byte[] ret = null;
        if (pixel == null) {
            ret = new byte[4];
        } else {
            ret = (byte[]) pixel;
        }

        // Only the low 24 bits of rgb are used. All four output bytes, including the last channel,
        // come from the inverse transform.
        convertFromRgb((byte) (rgb >> 16 & 0xff), (byte) (rgb >> 8 & 0xff), (byte) (rgb & 0xff), ret);
        return ret;
    }

    protected byte[] convertToRgb(byte[] inData) {
        // Each byte is scaled to the range 0 to 1 before the transform, so 128 becomes about
        // 0.502.
        double[] in = new double[4];
        double[] out = new double[3];
        byte[] result = new byte[3];

        in[0] = (inData[0] & 0xFF) / 255.0;
        in[1] = (inData[1] & 0xFF) / 255.0;
        in[2] = (inData[2] & 0xFF) / 255.0;
        in[3] = (inData[3] & 0xFF) / 255.0;

        forwardTransform.transform(in, out);

        // Scaling back multiplies by 255 and truncates toward zero, so 0.5 yields 127, not 128. An
        // output of 1.0 yields 255, stored as byte -1 and read back as 255 after masking.
        result[0] = (byte) (out[0] * 255);
        result[1] = (byte) (out[1] * 255);
        result[2] = (byte) (out[2] * 255);

        return result;
    }

    protected void convertFromRgb(byte r, byte g, byte b, byte[] outData) {
        double[] in = new double[3];
        double[] out = new double[4];

        in[0] = (r & 0xFF) / 255.0;
        in[1] = (g & 0xFF) / 255.0;
        in[2] = (b & 0xFF) / 255.0;

        // Three RGB inputs produce four outputs, one for each stored channel.
        inverseTransform.transform(in, out);

        outData[0] = (byte) (out[0] * 255);
        outData[1] = (byte) (out[1] * 255);
        outData[2] = (byte) (out[2] * 255);
        outData[3] = (byte) (out[3] * 255);
    }

}
