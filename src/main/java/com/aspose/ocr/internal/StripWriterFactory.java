/*
 * Maps the TIFF compression code in the options to a strip writer and configures that writer from
 * the same options. Code 1 gets an uncompressed writer, 2 to 4 a fax writer, 5 LZW, 7 JPEG, 8 and
 * 32946 Deflate, and 32773 PackBits; any other code throws.
 */
package com.aspose.ocr.internal;

class StripWriterFactory
{
  public static StripWriterBase createWriter(TiffOptions options, int width, int height)
  {
    switch (options.getCompression())
    {
      case 1:
        return new UncompressedStripWriter(options, width, height);
      case 2:
      case 3:
      case 4:
        return new FaxStripWriter(options, width, height);
      case 5:
      {
        LzwStripWriter lzwStripWriter = new LzwStripWriter(options, width, height);
        lzwStripWriter.setPredictor(options.getPredictor());
        lzwStripWriter.setSamplesPerPixel(ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        lzwStripWriter.setBitsPerSample(ObjectUtils.castInt(Integer.valueOf(options.getBitsPerSample()[0]), 8));
        // The row byte length is width times samples per pixel, for example 640 × 3 = 1920.
        lzwStripWriter.setBytesPerRow(width * ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        lzwStripWriter.setBitDepth(8);
        return lzwStripWriter;
      }
      case 7:
      {
        // JPEG writes the whole image as one strip and changes the caller's options, adding
        // subsampling values 2, 2 and planar configuration 1 before the writer is built.
        options.setRowsPerStrip(ObjectUtils.castLong(Integer.valueOf(height), 9));
        TiffSShortValue subSamplingTag = new TiffSShortValue(530);
        subSamplingTag.setValues(new short[] { 2, 2 });
        TiffShortValue planarConfigurationTag = new TiffShortValue(284);
        planarConfigurationTag.setValues(new int[] { 1 });
        options.addTag(subSamplingTag);
        options.addTag(planarConfigurationTag);
        return new JpegStripWriter(options, width, height);
      }
      case 8:
      case 32946:
      {
        int index = 1;
        // Deflate gets the same samples, bits and row length values as LZW, through its own
        // setters.
        DeflateStripWriter stripWriter = new DeflateStripWriter(options, width, height, true);
        stripWriter.setSamplesPerPixel(options.getSamplesPerPixel());
        stripWriter.setBitsPerSample(options.getBitsPerSample()[0]);
        stripWriter.setBytesPerRow(width * options.getSamplesPerPixel());
        return stripWriter;
      }
      case 32773:
        return new PackBitsStripWriter(options, width, height);
      default:
        // The message names the rejected code through CompressionType.
        throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[] { "codec not supported - Codec #", EnumBase.getName(CompressionType.class, options.getCompression()) }));
    }
  }
}
