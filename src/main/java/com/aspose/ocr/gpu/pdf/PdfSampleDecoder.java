package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Arrays;

/**
 * Images stored as samples under the general filters only: /Width by /Height pixels of the
 * colour space's components, /BitsPerComponent (1, 2, 4 or 8) bits each, rows padded to whole
 * bytes.
 */
@ExcludeFromJacocoGeneratedReport
class PdfSampleDecoder extends PdfImageSource {

    PdfSampleDecoder(PdfContext context, GraphicsState state) {
        super(context, state);
    }

    /**
     * Gray, RGB and CMYK samples are scaled to 0..255, indexes are kept. Null where the samples do
     * not fit (such as 16 bits per component).
     */
    @Override
    public BufferedImage render() {
        PdfStream stream = context.getImageStream();
        PdfColorSpace colorSpace = stream.getColorSpace();
        boolean indexed = colorSpace instanceof IndexedColorSpace;
        int width = context.getWidth();
        int height = context.getHeight();
        int bits = stream.getBitsPerComponent();
        int samplesPerRow = width * colorSpace.getComponentCount();
        // Each row is padded to whole bytes: 10 gray pixels at 1 bit take (10 + 7) / 8 = 2 bytes a
        // row. A longer stream is cut to the computed size.
        try {
            // A short stream is read as if padded with zeros.
            byte[] data = Arrays.copyOf(stream.getStreamBytes(), (samplesPerRow * bits + 7) / 8 * height);
            // One band of samplesPerRow pixels a row unpacks the samples and skips the row padding.
            int[] samples = Raster.createPackedRaster(new DataBufferByte(data, data.length), samplesPerRow, height, bits, null)
                    .getPixels(0, 0, samplesPerRow, height, (int[]) null);
            // Integer scaling to 0..255, e.g. at 4 bits 15 gives 255 and 7 gives 119. The loop
            // condition skips indexed samples entirely.
            for (int i = 0; i < samples.length && !indexed; i++)
                samples[i] = samples[i] * 255 / ((1 << bits) - 1);
            // Eight bits a component, whatever the stored depth.
            WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, width, height,
                    colorSpace.getComponentCount(), null);
            raster.setPixels(0, 0, width, height, samples);
            // The raster holds one index a byte, whatever the stored depth.
            if (indexed)
                return RasterImages.createIndexedImage(raster, colorSpace, 8);
            return RasterImages.createImage(raster, colorSpace, stream.getDecodeArray());
        } catch (RuntimeException e) {
            // Any runtime failure gives null, such as more than 8 bits a sample, which the byte
            // buffer cannot hold.
            return null;
        }
    }
}
