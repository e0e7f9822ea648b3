/*
 * ColorModel for 16-bit RGBA, stored as four interleaved unsigned shorts per pixel. Red, green and
 * blue convert through LookupTables. Alpha uses its own encoding, stored as a quotient and
 * remainder of 255 in the high and low bytes. It creates its own rasters and exposes band 3 as the
 * alpha raster. The protected constructor lets a subclass choose premultiplied storage.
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

public class Rgba64ColorModel extends ColorModel {
    public static final int[] bandOffsets = new int[]{0, 1, 2, 3};

    public Rgba64ColorModel() {
        this(false);
    }

    protected Rgba64ColorModel(boolean premult) {
        // 64 bits per pixel with four 16-bit components, alpha present, premultiplication as
        // given, unsigned-short transfer type.
        super(
                64, new int[]{16, 16, 16, 16},
                ColorSpace.getInstance(ColorSpace.CS_sRGB),
                true, premult,
                Transparency.OPAQUE,
                DataBuffer.TYPE_USHORT);
    }

    @Override
    public WritableRaster createCompatibleWritableRaster(int w, int h)
    {
        // Pixel stride is 4 and scanline stride is 4 * w. A 10×2 raster holds 80 shorts.
        return Raster.createWritableRaster(
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, w, h, 4, 4 * w, bandOffsets),
                new DataBufferUShort(w * h * 4),
                null);
    }

    @Override
    public boolean isCompatibleRaster(Raster raster) {
        return true;
    }

    @Override
    public boolean isCompatibleSampleModel(SampleModel sm)
    {
        return sm instanceof PixelInterleavedSampleModel && sm.getNumBands() == 4;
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
    public int getAlpha(Object inData)
    {
        // Alpha is read from band 3 and decoded by decodeAlphaShort, not through LookupTables.
        return decodeAlphaShort(((short[]) inData)[3]);
    }

    @Override
    public int getRed(Object inData) {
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
        short[] tmp = (pixel == null) ? new short[4] : (short[]) pixel;
        // Convert 8 to 16 bits
        byte blue = (byte) (rgb & 0xFF);
        byte green = (byte) ((rgb >> 8) & 0xFF);
        byte red = (byte) ((rgb >> 16) & 0xFF);
        // Alpha comes from the top byte of the 0xAARRGGBB value and is stored through encodeAlpha.
        byte alpha = (byte) ((rgb >> 24) & 0xFF);
        tmp[0] = encodeChannel(red);
        tmp[1] = encodeChannel(green);
        tmp[2] = encodeChannel(blue);
        tmp[3] = encodeAlpha(alpha);
        return tmp;
    }

    @Override
    public WritableRaster getAlphaRaster(WritableRaster raster)
    {
        final int x = raster.getMinX();
        final int y = raster.getMinY();
        // The child covers the same bounds but only the last band. Because it shares the parent's
        // data, writing alpha through it changes the parent raster.
        return raster.createWritableChild(x, y, raster.getWidth(), raster.getHeight(), x, y, new int[]{raster.getNumBands() - 1});
    }

    private int decodeAlpha(byte msb, byte lsb) {
        final int msb_bias = 255;
        final int alpha_max = 255;
        // Rebuilds the value as msb * 255 + lsb, then divides by 32 (the shift by 5). Encoding 200
        // gives msb 25 and lsb 25, so 6375 + 25 = 6400 and 6400 >> 5 = 200. Values that
        // encodeAlpha produces never exceed 8160, so they never take the LookupTables branch.
        int alpha16 = ((msb & 0xff) * msb_bias) + (lsb & 0xff);
        return alpha16 >> 5 > alpha_max ? LookupTables.to8Bit(alpha16) & 0xff : (alpha16 >> 5) & 0xff;
    }

    private int decodeAlphaShort(short value) {
        // Splits the short into its high byte (msb) and low byte (lsb).
        return decodeAlpha((byte) ((value >> 8) & 0xff), (byte) (value & 0xff));
    }

    private short encodeAlpha(byte alpha8) {
        // Multiplies alpha by 32, giving 0 to 8160. It then stores the quotient by 255 in the high
        // byte and the remainder in the low byte. Alpha 255 gives 8160, which is msb 32 and lsb 0.
        int lsb_msb = (alpha8 & 255) << 5;
        int encoded_lsb = lsb_msb % 255;
        int encoded_msb = lsb_msb / 255;
        return (short) (((encoded_msb & 0xff) << 8) | (encoded_lsb & 0xff));
    }

    private short encodeChannel(byte value)
    {
        // The mask keeps the 16-bit result as an unsigned value before the short cast.
        return (short) (LookupTables.to16Bit(value) & 0xFFFF);
    }
}
