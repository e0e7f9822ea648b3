/*
 * Holds a TIFF frame's options, size and recognition results, and writes a frame as a TIFF
 * directory plus strip data. writeImage first fixes up the options and measures the directory. It
 * then streams pixels from a decoder into strips placed right after the directory's space. Finally
 * it seeks back and writes the directory with the real strip offsets and byte counts.
 * StripPixelSink is the pixel target: it builds a strip writer and hands it a StripOffsetRecorder,
 * which writes the bytes and tracks where each strip starts and how long it is.
 */
package com.aspose.ocr.internal;

public final class TiffImage
  extends BufferedRasterImage
{
  private TiffOptions options;
  private int height;
  private int width;
  private RecognitionResults results;


  public TiffImage(TiffOptions options, int width, int height)
  {
    if (options == null)
      throw new ArgumentNullException("options");
    this.options = options;
    this.width = width;
    this.height = height;
  }


  public TiffImage(TiffOptions options, int width, int height, ProgressiveDecoder delegate)
  {
    if (options == null)
      throw new ArgumentNullException("options");
    this.options = options;
    this.width = width;
    this.height = height;
    if (delegate != null)
      setDelegate(delegate);
  }


  public TiffOptions getOptions()
  {
    ensureLoaded();
    return options;
  }


  @Override
  public int getHeight()
  {
    return height;
  }


  @Override
  public int getWidth()
  {
    return width;
  }


  public RecognitionResults getResults()
  {
    return results;
  }


  public void setResults(RecognitionResults value)
  {
    results = value;
  }


  public static void writeImage(final ImageDecoderBase decoder, ByteOrderReader stream, boolean last, final TiffOptions options, RecognitionResults recognitionResults)
  {
    // Changes the caller's options; the width and length written come from the decoder, not from
    // the options.
    options.validate();
    options.setImageWidth(ObjectUtils.castLong(Integer.valueOf(decoder.getWidth()), 9));
    options.setImageLength(ObjectUtils.castLong(Integer.valueOf(decoder.getHeight()), 9));
    // JPEG output (code 7) is forced into a single strip covering the whole height, with
    // subsampling and planar configuration tags added.
    if (options.getCompression() == 7)
    {
      options.setRowsPerStrip(ObjectUtils.castLong(Integer.valueOf(decoder.getHeight()), 9));
      TiffSShortValue subSamplingTag = new TiffSShortValue(530);
      subSamplingTag.setValues(new short[] { 2, 2 });
      TiffShortValue planarConfigurationTag = new TiffShortValue(284);
      planarConfigurationTag.setValues(new int[] { 1 });
      options.addTag(subSamplingTag);
      options.addTag(planarConfigurationTag);
    }
    // One-element placeholders make sure the strip tags exist when the directory size is measured
    // below; the real values replace them after the pixels are written.
    options.setStripByteCounts(new long[] { 0L });
    options.setStripOffsets(new long[] { 0L });
    if (!options.hasTag(278))
    {
      // With no rows-per-strip tag, the largest 32-bit value is used, which StripOffsetRecorder
      // turns into one strip: 100 / 4294967295 is 0, the remainder is nonzero, so 1 strip.
      options.setRowsPerStrip(4294967295L);
    }
    TiffEntry[] preamble = null;
    TiffEntry[] postamble = null;
    if (recognitionResults != null)
    {
      preamble = recognitionResults.getLeading();
      postamble = recognitionResults.getTrailing();
    }
    TiffIfd directory = new TiffIfd(options.getTags(), preamble, postamble);
    long sectionOffset = stream.getPosition();
    long headerSize = directory.getDataLength();
    // Pixel data goes right after the directory: a directory at offset 8 with length 200 puts the
    // first strip at 208.
    StripPixelSink pixelSink = new StripPixelSink(options, ObjectUtils.castLong(ObjectUtils.castLong(ObjectUtils.castLong(sectionOffset, 11), 10) + ObjectUtils.castLong(headerSize, 10), 10), stream, decoder.getWidth(), decoder.getHeight());
    // Decoders that support regions go through ColorRemapper, built with the decoder's buffer type
    // and background color, before the pixels reach the sink.
    if (decoder.supportsRegions())
    {
      ColorRemapper converter = new ColorRemapper(decoder.getBufferType(), decoder.getBackgroundColor(), pixelSink);

      decoder.decodeWith(decoder.getBounds().copy(), converter);
    }
    else
    {
      decoder.decodeWith(decoder.getBounds().copy(), pixelSink);
    }
    // The recorder arrays now hold the real layout, and only the three strip tags are replaced in
    // the directory built earlier.
    options.setStripByteCounts(pixelSink.getRecorder().getStripByteCounts());
    options.setStripOffsets(pixelSink.getRecorder().getStripOffsets());
    options.setRowsPerStrip(pixelSink.getRecorder().getRowsPerStrip());
    directory.replaceEntries(new TiffEntry[] { options.getTag(278), options.getTag(279), options.getTag(273) });
    // End of the pixel data, passed to the directory write as its end offset.
    long endOffset = pixelSink.getRecorder().getCurrentOffset();
    // Returns to the position reserved for the directory.
    stream.seek(sectionOffset, 0);
    directory.write(stream, endOffset, last);
  }


  @Override
  protected void releaseManagedResources()
  {
    options = null;
    super.releaseManagedResources();
  }


  @Override
  public void onRender(SeekableStream stream)
  {
    ensureLoaded();
    // Default byte order value is used unless the parent MultiFrameTiffImage gives its own.
    int defaultByteOrder = 18761;
    if (ObjectUtils.isInstance(getParent(), MultiFrameTiffImage.class))
      defaultByteOrder = ObjectUtils.<MultiFrameTiffImage>cast(getParent(), MultiFrameTiffImage.class).getByteOrder();
    ByteOrderReader writer = ByteOrderReaderFactory.create(stream, defaultByteOrder);
    // A lone image is a whole file: the header, then its directory as the last one.
    TiffIfd.writeHeader(writer);
    writeImage(this, writer, true, options, results);
  }


  @Override
  protected void resize(int newWidth, int newHeight)
  {
    // Only the stored size changes; no pixels or options are touched.
    width = newWidth;
    height = newHeight;
  }

  static class StripPixelSink
    implements PlaneDecoder
  {
    private final StripOffsetRecorder recorder;
    private final StripWriterBase writer;


    public StripPixelSink(TiffOptions options, long startOffset, ByteOrderReader stream, int width, int height)
    {
      // The writer is created first because the factory may change the options, so rows per strip
      // is read after it.
      writer = StripWriterFactory.createWriter(options, width, height);

      long rowsPerStrip = options.getRowsPerStrip();

      // Fill order 2 makes the recorder reverse the bits of each block before writing it.
      recorder = new StripOffsetRecorder(stream, startOffset, ObjectUtils.castLong(writer.getHeight(), 9), rowsPerStrip, writer.getOptions().getFillOrder() == 2);
    }


    public StripOffsetRecorder getRecorder()
    {
      return recorder;
    }


    @Override
    public void decode(PixelRect bounds, int[] colors, PixelPoint currentPoint, PixelPoint limit)
    {
      try
      {
        writer.writeStrip(colors, bounds.copy(), recorder);
      }
      catch (OutOfMemoryError err)
      {
        throw new OutOfMemoryException("FrameworkException: Fatal error", err);
      }
    }
  }

  /**
   * Writes strip bytes at consecutive offsets and records each strip's start offset and byte
   * count. A strip closes when the rows counted reach a multiple of rowsPerStrip or the total row
   * count.
   */
  static class StripOffsetRecorder
    implements StripWriter
  {
    private final ByteOrderReader stream;
    private final long rowsPerStrip;
    private final long[] stripOffsets;
    private final long[] stripByteCounts;
    private final long totalRows;
    private final boolean reverseBits;
    /**
     * Stream position for the next byte written; it also becomes the next strip's start when a
     * strip closes.
     */
    private long currentOffset;
    private long rowsWritten;
    private long stripIndex;
    private long stripBytes;


    public StripOffsetRecorder(ByteOrderReader stream, long offset, long rows, long rowsInStrip, boolean reverseBits)
    {
      this.reverseBits = reverseBits;
      this.stream = stream;
      currentOffset = offset;
      // Zero rows per strip means one strip that holds every row.
      if (ObjectUtils.castLong(Long.valueOf(rowsInStrip), 10) == 0L)
        rowsInStrip = rows;
      this.rowsPerStrip = rowsInStrip;

      // The strip count is rows divided by rows per strip, rounded up: 100 rows at 30 per strip
      // give 3, plus 1 for the remainder, so 4.
      long totalStrips = ObjectUtils.castLong(ObjectUtils.castLong(rows, 10) / ObjectUtils.castLong(rowsInStrip, 10), 10);
      if (ObjectUtils.castLong(Long.valueOf(ObjectUtils.castLong(Long.valueOf(rows), 10) % ObjectUtils.castLong(Long.valueOf(rowsInStrip), 10)), 10) != 0L)
        totalStrips++;

      stripOffsets = new long[(int) ObjectUtils.castLong(totalStrips, 10)];
      stripByteCounts = new long[(int) ObjectUtils.castLong(totalStrips, 10)];

      // The first strip starts at the given offset; later starts are filled in as strips close.
      stripOffsets[0] = currentOffset;
      totalRows = rows;
    }


    public long[] getStripOffsets()
    {
      return stripOffsets;
    }


    public long[] getStripByteCounts()
    {
      return stripByteCounts;
    }


    public long getRowsPerStrip()
    {
      return rowsPerStrip;
    }


    public long getCurrentOffset()
    {
      return currentOffset;
    }


    @Override
    public void writeData(byte[] data, int length)
    {
      // Bits are reversed in the caller's array itself, before it is written.
      if (reverseBits)
        TiffPixelConverterFactory.reverseBits(data, 0, length);
      // Seeking before every write keeps the bytes at currentOffset even if the stream was moved
      // in between.
      stream.seek(ObjectUtils.castLongBoxed(Long.valueOf(currentOffset), 10), 0);
      stream.writeBytes(data, 0, length);
      currentOffset = ObjectUtils.castLong(ObjectUtils.castLong(currentOffset, 10) + ObjectUtils.castLong(ObjectUtils.castLong(length, 9), 10), 10);
      stripBytes = ObjectUtils.castLong(ObjectUtils.castLong(stripBytes, 10) + ObjectUtils.castLong(ObjectUtils.castLong(length, 9), 10), 10);
    }


    @Override
    public void endStrip()
    {
      // Each call counts one row; with 30 rows per strip, the 30th call closes strip 0 and records
      // the next start at currentOffset.
      rowsWritten++;
      if ((ObjectUtils.castLong(Long.valueOf(ObjectUtils.castLong(Long.valueOf(rowsWritten), 10) % ObjectUtils.castLong(Long.valueOf(rowsPerStrip), 10)), 10) == 0L) || (ObjectUtils.castLong(Long.valueOf(rowsWritten), 10) == ObjectUtils.castLong(Long.valueOf(totalRows), 10)))
      {
        stripByteCounts[(int) stripIndex++] = stripBytes;
        // After the last strip closes there is no next slot, so no offset is stored.
        if (ObjectUtils.castLong(stripIndex, 10) < stripOffsets.length)
        {
          stripOffsets[(int) stripIndex] = currentOffset;
        }
        stripBytes = 0L;
      }
    }


    @Override
    public void beginStrip(int height)
    {
      // Counts height rows at once, then runs the same strip-closing check as endStrip.
      rowsWritten = ObjectUtils.castLong(ObjectUtils.castLong(rowsWritten, 10) + ObjectUtils.castLong(ObjectUtils.castLong(height, 9), 10), 10);
      if ((ObjectUtils.castLong(Long.valueOf(ObjectUtils.castLong(Long.valueOf(rowsWritten), 10) % ObjectUtils.castLong(Long.valueOf(rowsPerStrip), 10)), 10) == 0L) || (ObjectUtils.castLong(Long.valueOf(rowsWritten), 10) == ObjectUtils.castLong(Long.valueOf(totalRows), 10)))
      {
        stripByteCounts[(int) stripIndex++] = stripBytes;
        if (ObjectUtils.castLong(stripIndex, 10) < stripOffsets.length)
        {
          stripOffsets[(int) stripIndex] = currentOffset;
        }
        stripBytes = 0L;
      }
    }

  }
}
