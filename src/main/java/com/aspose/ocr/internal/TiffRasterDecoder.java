/*
 * Reads TIFF pixel data. At construction it picks a strip reader for the compression code. On
 * decodeWith it rewinds the stream and lets that reader decode the requested bounds into a
 * PlaneDecoder. Width, height, options and transparency are fixed for the decoder's lifetime and
 * handed to the reader.
 */
package com.aspose.ocr.internal;

public class TiffRasterDecoder
  implements ProgressiveDecoder
{
  private final int width;
  private final int height;
  private final TiffOptions options;
  private final StripReaderBase stripReader;
  private final SeekableStream stream;
  private final ColorPair transparency;


  public TiffRasterDecoder(TiffOptions dataOptions, int width, int height, SeekableStream dataStream, ColorPair transparency)
  {
    if (dataOptions == null)
      throw new ArgumentNullException("dataOptions");
    if (dataStream == null)
      throw new ArgumentNullException("dataStream");
    options = dataOptions;
    stream = dataStream;
    this.width = width;
    this.height = height;
    this.transparency = transparency;
    // The reader is built last, once every field it reads is set; an unsupported code makes the
    // constructor throw.
    stripReader = createStripReader();
  }


  @Override
  public boolean isComplete()
  {
    return false;
  }


  @Override
  public ReadSettings getHeader()
  {
    throw new NotImplementedException();
  }


  public StripReaderBase getStripReader()
  {
    return stripReader;
  }


  @Override
  public void decodeWith(PixelRect bounds, PlaneDecoder decoder)
  {
    // Rewinds to position 0 on every call, so repeated decodes start from the same place.
    stream.seek(0L, 0);
    // Byte order comes from the options, so multi-byte values are read the way the file stores
    // them.
    ByteOrderReader reader = ByteOrderReaderFactory.create(stream, options.getByteOrder());
    getStripReader().decodeTile(reader, bounds.copy(), decoder);
  }


  @Override
  public void process(PixelRect region, ReadSettings readSettings, ByteDecoder decoder)
  {
    throw new NotImplementedException();
  }


  private StripReaderBase createStripReader()
  {
    StripReaderBase stripReader;
    // Codes map as in StripWriterFactory, plus code 6, which has only a reader here.
    switch (options.getCompression())
    {
      case 1:
        stripReader = new TiffStripDecoder(options, width, height, transparency);
        break;
      case 2:
      case 3:
      case 4:
        stripReader = new TiffFaxReader(options, width, height, transparency);
        break;
      case 5:
      {
        TiffT4StripReader lzwReader = new TiffT4StripReader(options, width, height, transparency);
        // The four setters receive, in order: the predictor, samples per pixel, the first
        // bits-per-sample value, and the row byte length as width × samples, e.g. 200 × 4 = 800.
        lzwReader.setImageHeight(options.getPredictor());
        lzwReader.setSamplesPerPixel(ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        lzwReader.setImageWidth(ObjectUtils.castInt(Integer.valueOf(options.getBitsPerSample()[0]), 8));
        lzwReader.setBitsPerSample(width * ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        lzwReader.setOptions(8);
        stripReader = lzwReader;
        break;
      }
      case 6:
        // The JPEG readers are built without the transparency pair.
        stripReader = new TiffJpegInterchangeReader(options, width, height);
        break;
      case 7:
        stripReader = new TiffJpegReader(options, width, height);
        break;
      case 8:
      case 32946:
      {
        int i = 1;
        // Deflate codes 8 and 32946 share one reader, configured with the same four values as LZW.
        TiffFlaggedStripReader flaggedStripReader = new TiffFlaggedStripReader(options, width, height, transparency, true);
        flaggedStripReader.setImageHeight(options.getPredictor());
        flaggedStripReader.setSamplesPerPixel(ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        flaggedStripReader.setImageWidth(ObjectUtils.castInt(Integer.valueOf(options.getBitsPerSample()[0]), 8));
        flaggedStripReader.setBitsPerSample(width * ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        stripReader = flaggedStripReader;
        break;
      }
      case 32773:
      {
        // PackBits receives the same four values through the same setters.
        TiffPackBitsReader packBitsReader = new TiffPackBitsReader(options, width, height, transparency);
        packBitsReader.setImageHeight(options.getPredictor());
        packBitsReader.setSamplesPerPixel(ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        packBitsReader.setImageWidth(ObjectUtils.castInt(Integer.valueOf(options.getBitsPerSample()[0]), 8));
        packBitsReader.setBitsPerSample(width * ObjectUtils.castInt(Integer.valueOf(options.getSamplesPerPixel()), 8));
        stripReader = packBitsReader;
        break;
      }
      default:
        // The message names the rejected code through CompressionType.
        throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[] { "codec not supported - Codec #", EnumBase.getName(CompressionType.class, options.getCompression()) }));
    }
    return stripReader;
  }

}
