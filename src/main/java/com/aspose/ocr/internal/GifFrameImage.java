/*
 * Decodes one GIF frame's palette-indexed pixel data into packed colors, region by region.
 * decodeWith wraps the caller's PlaneDecoder in a FrameReceiver and calls decodeFrame. decodeFrame
 * seeks to the frame's data offset, prepares a PixelSource and drives a SingleFrameDecoder through
 * the partial processor. SingleFrameDecoder reads index bytes for each region and passes the part
 * inside its bounds to FrameReceiver. FrameReceiver maps those indices through the palette,
 * blanking the transparent index named by the graphic control block, and forwards the colors to
 * the target through IndexedRowDecoder.
 */
package com.aspose.ocr.internal;

public class GifFrameImage implements ProgressiveDecoder
{
	private final SubStream dataStream;
	private final ColorPalette palette;
	private final int minCodeSize;
	private final int colorBits;
	private final int pixelCount;
	private final boolean interlaced;
	private final long dataOffset;
	private GifFrame graphicControl;

	public GifFrameImage(SubStream loadPixelsDataStream, long dataOffset, boolean interlaced, ColorPalette pixelsPalette, int minCodeSize, int colorBits, int pixelCount)
	{
		if (loadPixelsDataStream == null)
		{
			throw new ArgumentNullException("loadPixelsDataStream");
		}

		if (pixelsPalette == null)
		{
			throw new ArgumentNullException("pixelsPalette");
		}

		this.dataOffset = dataOffset;
		this.dataStream = loadPixelsDataStream;
		this.palette = pixelsPalette;
		this.minCodeSize = minCodeSize;
		this.colorBits = colorBits;
		this.pixelCount = pixelCount;
		this.interlaced = interlaced;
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

	@Override
	public void process(PixelRect region, ReadSettings header, ByteDecoder handler)
	{
		throw new NotImplementedException();
	}

	public void setGraphicControl(GifFrame value)
	{
		this.graphicControl = value; 
	}

	@Override
	public void decodeWith(PixelRect region, PlaneDecoder decoder)
	{
		FrameReceiver receiver = new FrameReceiver (region.copy(), this, decoder);

		decodeFrame(region.copy(), receiver);
	}

	public void decodeFrame(PixelRect region, ByteDecoder loadPixelsData)
	{
		// Seeking to the stored offset restarts the frame's data at its beginning each time the
		// frame is decoded.
		this.dataStream.seek(this.dataOffset, 0);

		PixelSource pixSrc = new PixelSource(this.dataStream, this.pixelCount);

		pixSrc.prepare();

		SingleFrameDecoder frameDecoder = new SingleFrameDecoder( pixSrc, loadPixelsData, region.copy());

		PixelRect.fromLTRB(0, 0, ObjectUtils.toInt(this.minCodeSize, 8), region.getBottom()).copyTo(region);

		// Interlaced frames take the full-size path; others are processed region by region.
		if (this.interlaced)
		{
			PartialProcessor.processWithFullSize(region.copy(), ObjectUtils.toInt(this.minCodeSize, 8), ObjectUtils.toInt(colorBits, 8), frameDecoder);
		}
		else
		{
			PartialProcessor.processRegion(region.copy(), frameDecoder);
		}
	}

	/**
	 * Expands a rectangle of palette indices, laid out row-major over bounds, into packed colors
	 * for the part of a requested region that overlaps bounds.
	 */
	static class IndexedRowDecoder implements FrameEncoder
	{
		private final byte[] indices;
		private final PlaneDecoder target;
		private final int[] palette;
		private PixelRect bounds = new PixelRect();

		public IndexedRowDecoder(byte[] indices, PixelRect bounds, int[] palette, PlaneDecoder target)
		{
			this.palette = palette;
			this.indices = indices;
			bounds.copyTo((PixelRect)this.bounds);
			this.target = target;
		}

		@Override
		public void encode(PixelRect region)
		{
			PixelRect clipped = PixelRect.intersect(bounds.copy(), region.copy()).copy();

			if (!clipped.isEmpty())
			{
				int[] buffer = new int[clipped.getWidth() * clipped.getHeight()];

				for (int i = clipped.getTop(); i < clipped.getBottom(); i++)
				{
					// Offset of the clipped row's first pixel inside indices. E.g. bounds left 10,
					// top 20, width 100 and clipped left 15 on row 22 give (22-20)*100 + (15-10) =
					// 205.
					int startOfRow = (i - this.bounds.getTop()) * this.bounds.getWidth() + (clipped.getLeft() - this.bounds.getLeft());
					int startOfBufferRow = (i - clipped.getTop()) * clipped.getWidth();

					for (int x = 0; x < clipped.getWidth(); x++)
					{
						buffer[x + startOfBufferRow] = this.palette[ObjectUtils.toInt(this.indices[(startOfRow + x)] , 6)];
					}
				}

				// Nothing is sent when the region misses bounds entirely.
				this.target.decode(clipped.copy(), buffer, clipped.getLocation().copy(), new PixelPoint(clipped.getRight(), clipped.getBottom()));
			}
		}

	}


	static class FrameReceiver implements ByteDecoder
	{
		private final PlaneDecoder target;
		private final GifFrameImage owner;
		private final PixelRect bounds = new PixelRect();

		public FrameReceiver(PixelRect bounds, GifFrameImage owner, PlaneDecoder target)
		{
			bounds.copyTo((PixelRect)this.bounds);
			this.owner = owner;
			this.target = target;
		}

		@Override
		public void decode(PixelRect boundsLocal, byte[] scanLine, PixelPoint location, PixelPoint end)
		{
			// Colors come from the owner's palette; the transparent index is set to 0 in the array
			// returned by getValues before any lookup.
			int[] palette = this.owner.palette.getValues();

			if (this.owner.graphicControl != null)
			{
				GraphicControlExtension gc = this.owner.graphicControl.getGraphicControl();

				if ((gc != null) && gc.isTransparent())
				{
					int transIndex = ObjectUtils.toInt(gc.getTransparentIndex(), 6);

					// A transparent index outside the palette is ignored rather than written past
					// the array.
					if ((transIndex >= 0) && (transIndex < palette.length))
					{
						palette[transIndex] = 0x00000000;
					}
				}
			}

			IndexedRowDecoder rowDecoder = new IndexedRowDecoder(scanLine, boundsLocal.copy(), palette, this.target);

			PartialProcessor.processRegion(this.bounds.copy(), rowDecoder);
		}
	}

	static class SingleFrameDecoder implements FrameEncoder
	{
		private final PixelSource pixelSource;
		private final ByteDecoder decoder;
		private final ColorPalette palette = null;
		private final IndexedPalette indexedPalette = null;
		private final int[] pixelBuffer = null;
		private final byte codeSize = 0;
		private final int offsetX = 0;
		private final int offsetY = 0;
		private final boolean flag = false;
		private final PixelRect bounds = new PixelRect();
		public SingleFrameDecoder(PixelSource pixelSource, ByteDecoder decoder, PixelRect bounds)
		{
			bounds.copyTo((PixelRect)this.bounds);
			this.pixelSource = pixelSource;
			this.decoder = decoder;
		}

		@Override
		public void encode(PixelRect region)
		{
			int width = region.getWidth();
			int height = region.getHeight();
			int size = width * height;

			// A positive factory maximum caps the region's byte count; zero or less means no cap.
			if ((ByteArrayFactory.getMaxSize() > 0) && (size > ByteArrayFactory.getMaxSize()))
			{
				throw new OutOfMemoryException();
			}

			PixelRect clipped = PixelRect.intersect(region.copy(), this.bounds.copy()).copy();
			// The whole region is read, even the part outside bounds, so the pixel source advances
			// by width*height bytes per call.
			byte[] pixels = new byte[size];
			byte[] decoded = null;

			// A separate output buffer is preallocated only when clipping removes part of the
			// region; otherwise copyPixels receives null.
			if (clipped.getWidth() > 0 && clipped.getHeight() > 0 && !clipped.equals(region.copy()))
			{
				decoded = new byte[clipped.getWidth() * clipped.getHeight()];
			}

			StateRecord bytesRead = this.pixelSource.fetchBytes(pixels, pixels.length).copy();

			// A short read, or a read that reports failure, means the data holds fewer pixels than
			// the frame declares.
			if ((pixels.length != bytesRead.count) || !bytesRead.enabled)
			{
				throw new CorruptDataException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
			}

			if ((clipped.getWidth() > 0) && (clipped.getHeight() > 0))
			{
				// The clip is made relative to the region, then moved back to absolute
				// coordinates. E.g. region top 10 and clipped top 12 give local top 2, which is
				// offset back to 12.
				PixelRect localRect = new PixelRect(clipped.getLeft() - region.getLeft(), clipped.getTop() - region.getTop(), clipped.getWidth(), clipped.getHeight());

				decoded = ByteArrayFactory.copyPixels(pixels, width, height, decoded, localRect.copy(), false);

				localRect.offset(region.getLocation().copy());

				this.decoder.decode(localRect.copy(), decoded, localRect.getLocation().copy(), new PixelPoint(localRect.getRight(), localRect.getBottom()));
			}
		}

	}

}
