package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Builds images from decoded image rasters (one byte per sample, bands interleaved). A /Decode
 * array whose first range runs from 1 to 0 inverts the samples.
 */
@ExcludeFromJacocoGeneratedReport
class RasterImages {

    private RasterImages() {
    }

    /**
     * Samples that are already in the image's colour space: one band is gray, three are RGB,
     * four are CMYK.
     */
    static BufferedImage createImage(WritableRaster raster, PdfColorSpace colorSpace, float[] decode) {
        // Inverts in place before any conversion, so the caller's raster is changed.
        invertIfDecoded(raster, decode);
        switch (raster.getNumBands()) {
            case 1:
                return createGrayImage(raster);
            case 3:
                // Three bands are taken as sRGB with no colour conversion.
                return new BufferedImage(new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
                        Transparency.OPAQUE, DataBuffer.TYPE_BYTE), raster, false, null);
            case 4:
                return cmykToRgb(raster);
            default:
                // Other band counts, such as 2 or 5, keep only the first band, shown as gray.
                return createGrayImage(firstBand(raster));
        }
    }

    /** CMYK samples converted to RGB. */
    static BufferedImage createCmykImage(WritableRaster raster, float[] decode) {
        invertIfDecoded(raster, decode);
        return cmykToRgb(raster);
    }

    /** YCbCr samples (the usual JPEG colour) converted to RGB. */
    static BufferedImage createRgbImage(WritableRaster raster, float[] decode) {
        invertIfDecoded(raster, decode);
        BufferedImage image = new BufferedImage(raster.getWidth(), raster.getHeight(), BufferedImage.TYPE_INT_RGB);
        new YccToPackedRgbOp(null).filter(raster, image.getRaster());
        return image;
    }

    /** YCCK samples converted to CMYK and then to RGB. */
    static BufferedImage createYcckImage(WritableRaster raster, float[] decode) {
        invertIfDecoded(raster, decode);
        return cmykToRgb(new YccRasterOp(null).filter(raster, null));
    }

    /** Palette indexes turned into colours through the indexed space's table. */
    static BufferedImage createIndexedImage(WritableRaster raster, PdfColorSpace colorSpace, int bitsPerComponent) {
        // Only 8-bit indexes go through the palette. Other depths show the raw indexes as gray.
        if (!(colorSpace instanceof IndexedColorSpace) || bitsPerComponent != 8)
            return createGrayImage(firstBand(raster));
        return new BufferedImage(((IndexedColorSpace) colorSpace).toColorModel(8), firstBand(raster), false, null);
    }

    static BufferedImage createGrayImage(WritableRaster raster) {
        return new BufferedImage(new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), false, false,
                Transparency.OPAQUE, DataBuffer.TYPE_BYTE), raster, false, null);
    }

    /** DeviceN samples of the four process colours are CMYK; other ones are read as gray. */
    static BufferedImage createDeviceNImage(WritableRaster raster, float[] decode) {
        invertIfDecoded(raster, decode);
        if (raster.getNumBands() == 4)
            return cmykToRgb(raster);
        return createGrayImage(firstBand(raster));
    }

    private static BufferedImage cmykToRgb(WritableRaster raster) {
        BufferedImage image = new BufferedImage(raster.getWidth(), raster.getHeight(), BufferedImage.TYPE_INT_ARGB);
        new CmykToRgbRasterOp(null).filter(raster, image.getRaster());
        return image;
    }

    private static WritableRaster firstBand(WritableRaster raster) {
        if (raster.getNumBands() == 1)
            return raster;
        // The child shares the parent's data buffer and exposes band 0 only.
        return raster.createWritableChild(0, 0, raster.getWidth(), raster.getHeight(), 0, 0, new int[]{0});
    }

    private static void invertIfDecoded(WritableRaster raster, float[] decode) {
        // Only the first range is checked. When it runs high to low, every sample of every band is
        // inverted, so 200 becomes 55.
        if (decode == null || decode.length < 2 || decode[0] <= decode[1])
            return;
        // The raster must be byte-backed. The whole buffer is inverted, including samples outside
        // a child raster's area.
        byte[] data = ((DataBufferByte) raster.getDataBuffer()).getData();
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (255 - (data[i] & 0xFF));
    }
}
