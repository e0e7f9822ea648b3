/*
 * Builds javax.imageio ImageTypeSpecifiers for layouts an image reader can decode into. It covers
 * grayscale and caller-supplied palettes, 16-bit RGB and RGBA backed by the custom color models,
 * and 4-byte component layouts over custom color spaces. The sample models are 1×1 templates that
 * only describe band order and stride. ImageTypeSpecifier derives full-size models when it creates
 * an image. The methods are static and independent of each other.
 */
package com.aspose.ocr.internal;

import java.awt.Transparency;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ImageTypeSpecifiers {
    public static final int[] bandOffsets = new int[]{0, 1, 2, 3};

    public static byte[] grayscalePalette(int bitDepth) {
        // Builds an even ramp from 0 to 255. For bitDepth 2, size is 4 and the entries are 0, 85,
        // 170, 255. The byte cast stores values above 127 as negative bytes, which is the
        // unsigned-byte form palettes expect.
        int size = 1 << bitDepth;
        byte[] table = new byte[size];
        for (int i = 0; i < size; i++) {
            table[i] = (byte) (i * 255 / (size - 1));
        }
        return table;
    }

    public static ImageTypeSpecifier indexedGrayType(int bitDepth) {
        byte[] palette = grayscalePalette(bitDepth);
        // The same ramp is used for red, green and blue, with no alpha. Data type 0 (TYPE_BYTE) is
        // used up to 8 bits and 1 (TYPE_USHORT) above that.
        return ImageTypeSpecifier.createIndexed(palette, palette, palette, null, bitDepth, bitDepth <= 8 ? 0 : 1);
    }

    public static ImageTypeSpecifier rgb48Type() {
        // Data type 1 is TYPE_USHORT. Pixel and scanline stride are both 3 elements, matching
        // three interleaved 16-bit samples.
        return new ImageTypeSpecifier(
                new Rgb48ColorModel(),
                new PixelInterleavedSampleModel(1, 1, 1, 3, 3, Rgb48ColorModel.bandOffsets));
    }

    public static ImageTypeSpecifier rgba64Type() {
        return new ImageTypeSpecifier(
                new Rgba64ColorModel(),
                new PixelInterleavedSampleModel(1, 1, 1, 4, 4, Rgba64ColorModel.bandOffsets));
    }

    /**
     * Uses Rgba64AltColorModel with the same four-band offsets as Rgba64ColorModel.
     */
    public static ImageTypeSpecifier rgbaAltType() {
        return new ImageTypeSpecifier(
                new Rgba64AltColorModel(),
                new PixelInterleavedSampleModel(1, 1, 1, 4, 4, Rgba64ColorModel.bandOffsets));
    }

    public static ImageTypeSpecifier dualChannelType(ColorProfile alpha, ColorProfile color) {
        // This color model has no alpha, so all four interleaved bytes are color components of the
        // CompositeColorSpace.
        return new ImageTypeSpecifier(
                new ComponentColorModel(new CompositeColorSpace(alpha, color), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, 1, 1, 4, 4, bandOffsets));
    }

    public static ImageTypeSpecifier grayAlphaType() {
        // Same 4-byte opaque layout as dualChannelType, but over YcckColorSpace.
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new YcckColorSpace(),
                        false,
                        false,
                        Transparency.OPAQUE,
                        DataBuffer.TYPE_BYTE),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, 1, 1, 4, 4, bandOffsets));
    }

    public static ImageTypeSpecifier indexedPaletteType(int bitDepth, byte[] red, byte[] green, byte[] blue) {
        // Only depths 1, 4 and 8 are accepted, so a 2-bit palette throws here.
        if (bitDepth != 1 && bitDepth != 4 && bitDepth != 8) {
            throw new ArgumentOutOfRangeException("BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);
        }
        int depthSize = 1 << bitDepth;
        byte[] r = red;
        byte[] g = green;
        byte[] b = blue;
        // Arrays shorter than 1 << bitDepth are zero-padded up to that size. The same applies to
        // green and blue below.
        if (r.length < depthSize)
        {
            r = Arrays.copyOf(r, depthSize);
        }

        if (g.length < depthSize) {
            g = Arrays.copyOf(g, depthSize);
        }

        if (b.length < depthSize) {
            b = Arrays.copyOf(b, depthSize);
        }

        // After padding each array has at least depthSize entries, so paletteLength exceeds
        // depthSize only when some input was longer.
        int paletteLength = Math.max(Math.max(r.length, g.length), b.length);

        if (paletteLength > depthSize) {

            // A longer palette of exactly 2, 4, 16 or 256 entries raises bitDepth to fit it. For
            // example, bitDepth 4 with 256 red entries becomes 8. Any other length takes the
            // default branch, which keeps only the first depthSize entries of each input array.
            switch (paletteLength) {
                case 2:
                    bitDepth = 1;
                    break;
                case 4:
                    bitDepth = 2;
                    break;
                case 16:
                    bitDepth = 4;
                    break;
                case 256:
                    bitDepth = 8;
                    break;
                default:
                    r = new byte[depthSize];
                    System.arraycopy(red, 0, r, 0, depthSize);

                    g = new byte[depthSize];
                    System.arraycopy(green, 0, g, 0, depthSize);

                    b = new byte[depthSize];
                    System.arraycopy(blue, 0, b, 0, depthSize);
                    break;
            }

        }

        // The data type is TYPE_BYTE whatever the final bitDepth is.
        return ImageTypeSpecifier.createIndexed(r, g, b, null, bitDepth, DataBuffer.TYPE_BYTE);
    }
}
