/*
 * Splits a full image into the seven Adam7 passes and writes each pass as its own small image to
 * the shared IdatEncoder, in pass order. The pixels come from the whole-image byte array, with
 * width, height and bytes per pixel taken from the header. For each pass a fresh RowWriter is
 * built, with a LowBitDepthPacker placed in front of it when the bit depth is below 8.
 */
package com.aspose.ocr.internal;

class Adam7Interlacer implements ImageSink
{
	private final IdatEncoder encoder;
	private final ImageHeader header;

	public Adam7Interlacer(IdatEncoder encoder, ImageHeader header)
	{
		this.encoder = encoder;
		this.header = header;
	}

	@Override
	public void write(Bounds region, byte[] rows, Point sourcePoint, Point sourceSize)
	{
		// Passes 0 to 6 start at (x, y) offsets (0,0), (4,0), (0,4), (2,0), (0,2), (1,0), (0,1)
		// and use x/y steps 8/8, 8/8, 4/8, 4/4, 2/4, 2/2, 1/2, all computed by the helpers below.
		for (int i = 0; i < 7; i++)
		{
			int subWidth = getPassWidth((int)(header.getWidth() & 0xffffffffL), i);
			int subHeight = getPassHeight((int)(header.getHeight() & 0xffffffffL), i);
			int stepY = getYStep(i);
			int stepX = getXStep(i);
			// The buffer holds one getBytesPerPixel-sized group per pass pixel, filled by the copy
			// loop in row-major order.
			byte[] buffer = new byte[subHeight * header.getBytesPerPixel() * subWidth];
			int index = 0;
			for (int row = getYOffset(i); row < (header.getHeight() & 0xffffffffL); row += stepY)
			{
				for (int j = getXOffset(i); j < (header.getWidth() & 0xffffffffL); j += stepX)
				{
				    // The source offset is (row * width + column) pixels scaled by bytes per
				    // pixel, so the input rows must be tightly packed.
				    System.arraycopy(rows, (int)(row * header.getBytesPerPixel() * (header.getWidth() & 0xffffffffL) + j * header.getBytesPerPixel()), buffer, index, (int)header.getBytesPerPixel());
					index += header.getBytesPerPixel();
				}
			}

			// The row byte count follows the pass width, not the image width, so each pass is
			// filtered as a separate subWidth by subHeight image.
			RowWriter writer = new RowWriter(encoder, header.getBytesFor(subWidth), subHeight, header.getRowStride(), header.getRowOffset());
			if ((header.getBitDepth() & 0xff) < 8)
			{
				new LowBitDepthPacker(header, writer).write(new Bounds(new Point(), new Size(subWidth, subHeight)), buffer, new Point(), new Point(subWidth, subHeight));
			}
			else
			{
				writer.write(new Bounds(new Point(), new Size(subWidth, subHeight)), buffer, new Point(), new Point(subWidth, subHeight));
			}
		}
	}

	private static int getXStep(int passNo)
	{
		return 1 << ((7 - passNo) >> 1);
	}

	private static int getXShift(int passNo)
	{
		return (passNo > 1) ? ((7 - passNo) >> 1) : 3;
	}

	private static int getPassWidth(int imageWidth, int passNo)
	{
		// Rounds up the number of columns from the offset onward: for width 10 in pass 5 (offset
		// 1, shift 1), (10 + 1 - 1) >> 1 = 5, which are columns 1, 3, 5, 7 and 9. A narrow image
		// can give a pass a width of 0.
		return (imageWidth + ((1 << getXShift(passNo)) - 1) - getXOffset(passNo)) >> getXShift(passNo);
	}

	private static int getYStep(int passNo)
	{
		return (passNo > 2) ? (8 >> ((passNo - 1) >> 1)) : 8;
	}

	private static int getYShift(int passNo)
	{
		return (passNo > 2) ? ((8 - passNo) >> 1) : 3;
	}

	private static int getPassHeight(int imageHeight, int passNo)
	{
		return (imageHeight + ((1 << getYShift(passNo)) - 1) - getYOffset(passNo)) >> getYShift(passNo);
	}

	private static int getXOffset(int passNo)
	{
		return ((1 & passNo) << (3 - ((passNo + 1) >> 1))) & 7;
	}

	private static int getYOffset(int passNo)
	{
		return ((1 & ~passNo) << (3 - (passNo >> 1))) & 7;
	}
}
