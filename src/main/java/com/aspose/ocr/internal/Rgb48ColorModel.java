/*
 * ColorModel for 16-bit-per-channel RGB, stored as three interleaved unsigned shorts per pixel
 * with no alpha. It creates its own rasters. The array-based getters and getDataElements convert
 * between 16-bit samples and 8-bit values through LookupTables. Alpha always reads as 255.
 */
package com.aspose.ocr.internal;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class Rgb48ColorModel extends ColorModel {
    public static final int[] bandOffsets = new int[]{0, 1, 2};

    public Rgb48ColorModel() {
        // 48 bits per pixel, component sizes {16, 16, 16, 0}, no alpha, not premultiplied, opaque,
        // unsigned-short transfer type.
        super(
                48, new int[]{16, 16, 16, 0},
                ColorSpace.getInstance(ColorSpace.CS_sRGB),
                false, false,
                Transparency.OPAQUE,
                DataBuffer.TYPE_USHORT);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h)
    {
        // Pixel stride is 3 and scanline stride is 3 * w. A 10×2 raster holds 60 shorts. The
        // raster origin is 0, 0.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 3, 3 * w, bandOffsets),
                new DataBufferUShort(w * h * 3),
                null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm)
    {
        // Any pixel-interleaved model with 3 bands is accepted, whatever its data type.
        return sm instanceof PixelInterleavedSampleModel && sm.getNumBands() == 3;
    }

    @Override
    public int getRed(int pixel) {
        return 0;
    }

    @Override
    public int getGreen(int pixel) {
        return 0;
    }

    @Override
    public int getBlue(int pixel) {
        return 0;
    }

    @Override
    public int getAlpha(int pixel) {
        return 0xFF;
    }

    @Override
    public int getAlpha(Object inData) {
        return 0xFF;
    }

    @Override
    public int getRed(Object inData) {
        // The mask turns the signed short into 0 to 65535 before the lookup. For example, (short)
        // 0xFFFF becomes 65535 instead of -1. Green and blue use indices 1 and 2 the same way.
        return LookupTables.to8Bit(((short[]) inData)[0] & 0xFFFF) & 0xFF;
    }

    @Override
    public int getGreen(Object inData) {
        return LookupTables.to8Bit(((short[]) inData)[1] & 0xFFFF) & 0xFF;
    }

    @Override
    public int getBlue(Object inData) {
        return LookupTables.to8Bit(((short[]) inData)[2] & 0xFFFF) & 0xFF;
    }

    @Override
    public Object getDataElements(int rgb, Object pixel) {
        // The caller's array is reused when one is given. Otherwise a new 3-element array is
        // allocated.
        short[] tmp = (pixel == null) ? new short[3] : (short[]) pixel;
        // Convert 8 to 16 bits
        byte blue = (byte) (rgb & 0xFF);
        // rgb is packed as 0xAARRGGBB. Only the low three bytes are used, so any alpha is dropped.
        byte green = (byte) ((rgb >> 8) & 0xFF);
        byte red = (byte) ((rgb >> 16) & 0xFF);

        tmp[0] = toShort16(red);
        tmp[1] = toShort16(green);
        tmp[2] = toShort16(blue);

        return tmp;
    }

    private short toShort16(byte val)
    {
        return (short) (LookupTables.to16Bit(val) & 0xFFFF);
    }
}
