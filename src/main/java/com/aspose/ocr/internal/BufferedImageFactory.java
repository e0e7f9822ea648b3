/*
 * Creates empty BufferedImages for a numeric pixel-format ID and recognizes one custom 4-byte
 * layout. The create method checks the size and derives an AWT image type and bit depth through
 * ImageEncoderBase. It then sends each listed ID to a helper: 16-bit-per-channel layouts get the
 * custom color models with unsigned-short rasters, other IDs get standard AWT types, and indexed
 * IDs get ColorTable palettes. Any ID not listed falls back to a plain BufferedImage of the
 * derived type. All methods are static and keep no state.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class BufferedImageFactory {

    /**
     * For a 4-byte interleaved pixel, bands 0, 1 and 2 are read from bytes 2, 1 and 0, and band 3
     * from byte 3. The first three bands are therefore stored in reverse order ahead of the
     * fourth.
     */
    public static final int[] bgraBandOffsets = new int[]{2, 1, 0, 3};

    public static BufferedImage create(int width, int height, int pixelFormatID) {
        // Both dimensions must be at least 1. A 0×10 request throws before any format lookup.
        if (width <= 0 || height <= 0) {
            throw new ArgumentException("Argument width[" + width + "] or height[" + height + "] cannot be less or equal to zero");
        }

        // Only the indexed helpers and the fallback use these two values, but they are computed
        // for every ID.
        int imageType = ImageEncoderBase.toPixelIndex(pixelFormatID);
        int bitDepth = ImageEncoderBase.getBitsPerPixel(pixelFormatID);

        // IDs are matched exactly against the values below. Any other value reaches the final
        // else.
        if (pixelFormatID == 1060876) {
            return createRgb48(width, height);
        } else if (pixelFormatID == 3424269) {
            return createRgba64(width, height);
        } else if (pixelFormatID == 1851406) {
            return createArgb64(width, height);
        } else if (pixelFormatID == 397319) {
            return createRgb16(width, height);
        } else if (pixelFormatID == 139273) {
            return createRgb(width, height);
        } else if (pixelFormatID == 2498570) {
            return createArgb(width, height);
        } else if (pixelFormatID == 925707) {
            return createArgbPre(width, height);
        } else if (pixelFormatID == 198659) {
            return createIndexed8(width, height, imageType, bitDepth);
        } else if (pixelFormatID == 197634) {
            return createIndexed4(width, height, imageType, bitDepth);
        } else {
            return new BufferedImage(width, height, imageType);
        }
    }


    public static BufferedImage createIndexed4(int width, int height, int imageType, int bitDepth) {
        // The cmap is read as interleaved 4-byte entries because hasAlpha is true, so 16 entries
        // take 64 bytes of ColorTable.palette16. A transparent index of -1 marks no single
        // transparent entry. BufferedImage accepts an IndexColorModel only with TYPE_BYTE_BINARY
        // or TYPE_BYTE_INDEXED, so imageType must be one of those.
        return new BufferedImage(width, height, imageType, new IndexColorModel(bitDepth, 16, ColorTable.palette16, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createIndexed8(int width, int height, int imageType, int bitDepth) {
        // Same as createIndexed4 but with 256 entries from ColorTable.palette256, which is 1024
        // interleaved bytes.
        return new BufferedImage(width, height, imageType, new IndexColorModel(bitDepth, 256, ColorTable.palette256, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    public static BufferedImage createRgb16(int width, int height) {
        // Masks for a 16-bit pixel: 1 alpha bit (bit 15), then 5 bits each for red (bits 10 to
        // 14), green (bits 5 to 9) and blue (bits 0 to 4).
        final int alphaMask = 0x8000,
                redMask = 0x7C00,
                greenMask = 0x03E0,
                blueMask = 0x001F;

        ColorModel nativeModel = new DirectColorModel(16, redMask, greenMask, blueMask, alphaMask);
        // The DirectColorModel builds a raster with one 16-bit element per pixel. The image is
        // created as not premultiplied and without properties.
        WritableRaster raster = nativeModel.createCompatibleWritableRaster(width, height);
        return new BufferedImage(nativeModel, raster, false, null);
    }

    private static BufferedImage createRgb(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    private static BufferedImage createArgb(int width, int height) {
        // TYPE_4BYTE_ABGR stores each pixel as bytes A, B, G, R.
        return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    }

    public static boolean isBgraImage(BufferedImage img) {
        boolean result;
        result = false;

        // Standard types such as TYPE_4BYTE_ABGR report their own constant rather than
        // TYPE_CUSTOM, so they never match here.
        if (img.getType() == BufferedImage.TYPE_CUSTOM) {
            ColorModel model = img.getColorModel();
            SampleModel sample = img.getSampleModel();
            if ((model instanceof ComponentColorModel) && (sample instanceof ComponentSampleModel)) {
                ComponentColorModel componentColorModel = (ComponentColorModel) model;
                ComponentSampleModel componentSampleModel = (ComponentSampleModel) sample;

                // All conditions must hold at once: four components of 8 bits each, byte transfer
                // type in both the color and sample models, and band offsets exactly {2, 1, 0, 3}.
                if ((componentColorModel.getNumComponents() == 4) && (Arrays.equals(componentColorModel.getComponentSize(), new int[]{8, 8, 8, 8})) && (componentColorModel.getTransferType() == DataBuffer.TYPE_BYTE && componentSampleModel.getTransferType() == DataBuffer.TYPE_BYTE) && (Arrays.equals(componentSampleModel.getBandOffsets(), bgraBandOffsets))) {
                    result = true;
                }
            }
        }

        return result;
    }

    private static BufferedImage createArgbPre(int width, int height) {
        // Same byte order as createArgb, but color components are stored already multiplied by
        // alpha.
        return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    }

    public static BufferedImage createRgb48(int width, int height) {
        // The custom color model supplies the raster layout through its own
        // createCompatibleWritableRaster. The three 16-bit helpers differ only in the color model
        // they use.
        ColorModel nativeModel = new Rgb48ColorModel();
        WritableRaster raster = nativeModel.createCompatibleWritableRaster(width, height);
        return new BufferedImage(nativeModel, raster, false, null);
    }

    public static BufferedImage createRgba64(int width, int height) {
        ColorModel nativeModel = new Rgba64ColorModel();
        WritableRaster raster = nativeModel.createCompatibleWritableRaster(width, height);
        return new BufferedImage(nativeModel, raster, false, null);
    }

    public static BufferedImage createArgb64(int width, int height) {
        ColorModel nativeModel = new Rgba64AltColorModel();
        WritableRaster raster = nativeModel.createCompatibleWritableRaster(width, height);
        return new BufferedImage(nativeModel, raster, false, null);
    }
}
