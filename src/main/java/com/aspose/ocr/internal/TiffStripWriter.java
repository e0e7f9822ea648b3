/*
 * Encodes a whole image as one JPEG strip: writeRows feeds pixel regions into a JpegImage whose
 * color type follows the photometric value, and once the regions total width times height pixels
 * the image is saved to memory, written to the StripWriter and a strip of height rows begun.
 */
package com.aspose.ocr.internal;

public class TiffStripWriter
{
    private final StripWriter output;
    private final int width;
    private final int height;
    private final JpegImage encoder;
    /**
     * Counts down from width * height; the strip is written only when it reaches exactly zero.
     */
    private int remainingPixels;

    public TiffStripWriter(int width, int height, StripWriter output, TiffOptions options)
    {
        this.width = width;
        this.height = height;
        this.output = output;
        this.remainingPixels = this.height * this.width;

        JpegOptions jpegOptions = new JpegOptions();
        jpegOptions.setColorType(ColorTypeMapper.fromPhotometric(options.getPhotometric()));
        this.encoder = new JpegImage(jpegOptions, width, height);
        this.encoder.setExifInfo(new JfifHeader());
    }

    public void writeRows(int[] rows, PixelRect region)
    {
        this.encoder.writePixels(region.copy(), rows);
        this.remainingPixels -= region.getWidth() * region.getHeight();

        if (this.remainingPixels == 0)
        {
            ByteArraySource source = new ByteArraySource();
            try
            {
                this.encoder.save(source);
                byte[] jpegStripData = source.toArray();
                this.output.write(jpegStripData, jpegStripData.length);
                this.output.beginStrip(this.height);
            }
            finally
            {
                // The buffer source is disposed even when saving or writing throws.
                if (source != null) { source.dispose(); }
            }
        }
    }
}
