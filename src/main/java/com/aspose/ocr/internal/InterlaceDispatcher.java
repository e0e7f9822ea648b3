/*
 * Routes the image buffer to the encoding path chosen by the header's interlace method. Method 0
 * writes rows straight through a RowWriter, method 1 goes through Adam7Interlacer, and any other
 * value throws. Every write shares the one IdatEncoder created in the constructor, and finish must
 * be called after all writes to turn the compressed data into IDAT chunks.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

public class InterlaceDispatcher implements ImageSink
{
	private final IdatEncoder encoder;
	private final ImageHeader header;

	public InterlaceDispatcher(PngOutputStream output, ImageHeader header)
	{
		this.header = header;
		encoder = new IdatEncoder(output, header.getCompressionLevel());
	}

	@Override
	public void write(Bounds region, byte[] bufferToWrite, Point sourcePoint, Point sourceSize)
	{
		switch(header.getInterlaceMethod())
		{
			case 0:
				RowWriter writer = new RowWriter(encoder, header.getBytesFor(TypeConverter.toInt32((Long)(header.getWidth()), 10)), TypeConverter.toInt32((Long)(header.getHeight()), 10), header.getRowStride(), header.getRowOffset());
				// At depths below 8 the packer must first pack several samples into each byte
				// before the rows reach the writer.
				if (TypeConverter.toInt32((Byte)(header.getBitDepth()), 6) < 8)
				{
					new LowBitDepthPacker(header, writer).write(region.getRegion(), bufferToWrite, sourcePoint.copy(), sourceSize.copy());
				}
				else
				{
					writer.write(region.getRegion(), bufferToWrite, sourcePoint.copy(), sourceSize.copy());
				}
				break;
			case 1:
				new Adam7Interlacer(encoder, header).write(region.getRegion(), bufferToWrite, sourcePoint.copy(), sourceSize.copy());
				break;
			default:
				throw new PngException("Unsupported png interlace mode.", new OcrException());
		}
	}

	public void finish()
	{
		encoder.finish();
	}
}
