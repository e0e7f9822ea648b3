/*
 * Gathers image tiles into one whole-image buffer and forwards it to the next sink, so later
 * stages receive the full image at once. A tile as wide and as high as the image is passed on
 * immediately without buffering. Other tiles are copied into a buffer allocated on first use, and
 * the image is forwarded only when the bytes received add up exactly to the buffer length.
 */
package com.aspose.ocr.internal;

public class SubImageAssembler implements ImageSink
{
	private final ImageHeader header;
	private final ImageSink sink;

	private int filledBytes;
	private Bounds imageRect = new Bounds();
	private byte[] imageBuffer;

	public SubImageAssembler(ImageHeader header, ImageSink sink)
	{
		this.header = header;
		this.sink = sink;
		imageRect = new Bounds(new Point(), new Size(TypeConverter.toInt32((Long)(this.header.getWidth()), 10), TypeConverter.toInt32((Long)(this.header.getHeight()), 10)));
	}

	@Override
	public void write(Bounds region, byte[] buffer, Point sourcePoint, Point sourceSize)
	{

		// Only the size is compared here, not the start position.
		if (region.getWidth() == imageRect.getWidth() && region.getHeight() == imageRect.getHeight())
		{
			sink.write(region.getRegion(), buffer, sourcePoint.copy(), sourceSize.copy());
			return;
		}

		if (imageBuffer == null)
		{
			try
			{
				imageBuffer = new byte[imageRect.getHeight() * header.getRowStride() * imageRect.getWidth()];
			}
			catch (OutOfMemoryError ex)
			{
				// An allocation failure surfaces as a PngException with the error as its cause.
				throw new PngException("Not enough memory to process image.", ex);
			}

		}

		for (int i = 0; i < region.getHeight(); i++)
		{
			// Row i of the tile is copied into image row startRow + i, shifted right by the bytes
			// of startCol columns. For a tile at row 2, column 4, its first row lands at 2 *
			// bytesFor(width) + bytesFor(4).
			System.arraycopy(buffer, i * header.getBytesFor(region.getWidth()), imageBuffer, (region.getStartRow() + i) * header.getBytesFor(imageRect.getWidth()) + header.getBytesFor(region.getStartCol()), header.getBytesFor(region.getWidth()));
		}

		// Every call adds its full array length, including tiles that are sent more than once.
		filledBytes += buffer.length;

		if (filledBytes == imageBuffer.length)
		{
			// The whole buffer is forwarded with full-image bounds and a source size equal to the
			// header width and height.
			sink.write(imageRect.getRegion(), imageBuffer, new Point(), new Point(TypeConverter.toInt32((Long)(header.getWidth()), 10), TypeConverter.toInt32((Long)(header.getHeight()), 10)));
		}
	}
}
