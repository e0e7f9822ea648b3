/*
 * Represents a whole GIF file as a logical screen descriptor, an optional global palette and an
 * ordered list of blocks, written back out in that order with an optional trailer byte. Pixel
 * reads and writes go to the active frame; reads pass through the FrameSourceAdapter registered as
 * delegate in the constructor. Palette changes are limited to power-of-two sizes from 2 to 256 and
 * are mirrored into the descriptor's flags. Raster image blocks get this image as parent, and
 * blocks whose parent is a different image are refused.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public final class GifImage extends ImageDecoderBase
{
	private final ScreenDescriptor header;
	private final ObjectList < GifBlock > blocks = new ObjectList < GifBlock > ();
	private GifFrame activeFrame;
	private boolean writeTrailer;

	public GifImage(ScreenDescriptor header1, GifBlock[] blocks1, ColorPalette palette, boolean writeTerminator, GifFrame firstFrame)
	{
		super(palette);

		this.header = header1;

		for (int i = 0; i < blocks1.length; i++)
		{
			// Raster image blocks are claimed as children before being stored; other block types
			// are stored as they are.
			RasterImage image = ObjectUtils.as(blocks1[i], RasterImage.class);
	
			if (image != null)
			{
				image.setParent(this);
			}
	
		}

		this.blocks.addAll(java.util.Arrays.asList(blocks1));

		this.writeTrailer = writeTerminator;
		// firstFrame may be null; pixel reads and writes check for that and throw
		// CorruptDataException.
		this.activeFrame = firstFrame;
		this.setDelegate(new FrameSourceAdapter(this));
	}

	@Override
	public int getWidth()
	{
		return ObjectUtils.toInt(this.header.getWidth() , 8);
	}

	@Override
	public int getHeight()
	{
		return ObjectUtils.toInt(this.header.getHeight(), 8);
	}
	
	public GifBlock[] getBlocks()
	{
		return this.blocks.toArray(new GifBlock[0]);
	}

	@Override
	public int getBackgroundColor()
	{
		int ret = 0x00000000;

		// The index must be below the palette's count; with no palette or an out-of-range index
		// the background is 0.
		if ((this.getPalette() != null) && (ObjectUtils.toInt(this.header.getBackgroundIndex() , 6) < this.getPalette().getCount()))
		{
			ret = this.getPalette().indexOf(ObjectUtils.toInt(this.header.getBackgroundIndex() , 6));
		}

		return ret;
	}

	public byte getBackgroundIndex()
	{
		return this.header.getBackgroundIndex();
	}
	
	/**
	 * True only if every StreamBackedObject block reports true; the loop stops at the first false.
	 */
	@Override
	public  final boolean isNativeBacked()
	{
		GifBlock[] blocks1 = this.getBlocks();
		boolean ret = true;

		for (int i = 0; i < blocks1.length; i++)
		{
			// Blocks that are not stream-backed do not affect the result, so an image without any
			// such blocks reports true.
			if (ObjectUtils.isInstance(blocks1[i], StreamBackedObject.class))
			{
				ret = ObjectUtils.cast(blocks1[i], StreamBackedObject.class).isNativeBacked();

				if (!ret)
				{
					break;
				}
			}
		}

		return ret;
	}

	@Override
	public boolean supportsRegions()
	{
		return this.activeFrame.supportsRegions();
	}

	@Override
	public void disposeCore(boolean disposing)
	{
		this.activeFrame.disposeCore(disposing); 
	}
	
	@Override
	public int getBufferType()
	{
		return this.activeFrame.getBufferType();
	}
	
	@Override
	public boolean supportsAlpha()
	{
		// Alpha is reported whenever the background color resolves to something other than 0.
		return this.getBackgroundColor() != 0x00000000;
	}

	@Override
	public final void releaseNative()
	{
		GifBlock[] blocks1 = this.getBlocks();

		for (int i = 0; i < blocks1.length; i++)
		{
			if (ObjectUtils.isInstance(blocks1[i], StreamBackedObject.class))
			{
				ObjectUtils.cast(blocks1[i], StreamBackedObject.class).releaseNative();
			}

		}
	}

	public void insertBlock(int index, GifBlock block)
	{
		this.checkNotDisposed();

		if (block == null)
		{
			throw new ArgumentNullException("block");
		}

		// See if block already belongs to another image
		RasterImage image = ObjectUtils.as(block, RasterImage.class);

		// A block with no parent, or already parented to this image, is accepted; a block parented
		// to another image is refused.
		if ((image != null) && (image.getParent() != null) && (image.getParent() != this))
		{
			throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
		}

		// Insert block
		this.blocks.add(index, block);

		if (image != null)
		{
			image.setParent(this);
		}
	}

	@Override
	protected void onRender(SeekableStream stream)
	{
		this.checkNotDisposed();
		// The header's writeTo rewinds to position 0, so the output starts at the beginning of
		// this sub-stream.
		SubStream ms = new SubStream(stream);

		try
		{ 
			// Save global file header
		this.header.writeTo(ms);

		// Save global color table
		if (this.getPalette() != null)
		{
			GifStreamUtil.writePalette(ms, this.getPalette());
		}

		// Iterate remaining blocks and save them on output streams
		Iterator < GifBlock > iterator = this.blocks.iterator();

		try
		{
			while (iterator.hasNext())
			{
				// Blocks are written in list order, so the index given to insertBlock decides a
				// block's position in the file.
				iterator.next().writeTo(ms.getBaseStream());
			}
		}
		finally
		{
			if (ObjectUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Save terminating block if required
		if (this.writeTrailer)
		{
			// 0x3B is the GIF trailer byte; it is written only when the image was built with
			// writeTerminator set.
			ms.writeByte((byte) 0x3B);
		}

		// Finalize stream
		ms.setLength(ms.getPosition());

		}
		finally
		{
			if ( ms != null ) ms.dispose();
		}
	}
	
	@Override
	protected void writePixelData(PixelRect region, int[] values)
	{
		if (activeFrame == null)
		{
			throw new CorruptDataException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
		}
		
		activeFrame.writePixels(region.copy(), values);
	}
	
	@Override
	protected void beforePaletteChange(ColorPalette oldPalette, ColorPalette newPalette)
	{
		// Accept only strict gif palettes based on power of 2 entries count
		if ((newPalette != null) &&
			(newPalette.getCount() != 2) && (newPalette.getCount() != 4) &&
			(newPalette.getCount() != 8) && (newPalette.getCount() != 16) &&
			(newPalette.getCount() != 32) && (newPalette.getCount() != 64) &&
			(newPalette.getCount() != 128) && (newPalette.getCount() != 256))
		{
			throw new CorruptDataException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
		}
		
		// Null passes this check and means no global palette; onPaletteChanged then clears the
		// descriptor's flag.
		super.beforePaletteChange(oldPalette, newPalette);
	}
	
	@Override
	protected void onPaletteChanged(ColorPalette oldPalette, ColorPalette newPalette)
	{
		// Fix global values
		this.header.setGlobalColorTable(newPalette != null);
		
		if (newPalette != null)
		{
			// The count is stored as a 3-bit exponent, e.g. 256 is stored as 7 (see
			// ScreenDescriptor.setColorTableSize).
			this.header.setColorTableSize(newPalette.getCount());
		}
	    
		// Continue as usual
		super.onPaletteChanged(oldPalette, newPalette);
	} 

	@Override
	protected void releaseManagedResources()
	{
		Iterator < GifBlock > iterator = this.blocks.iterator();

		try
		{
			while (iterator.hasNext())
			{
				// Only blocks that are Disposable get disposed. Afterwards the list is cleared and
				// the active frame dropped, so later pixel reads and writes find no frame.
				Disposable disposable = ObjectUtils.as(iterator.next(), Disposable.class);
	
				if (disposable != null)
				{
					disposable.dispose();
				}
			}
		}
		finally
		{
			if (ObjectUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		this.blocks.clear();
		this.activeFrame = null;

		super.releaseManagedResources();
	}

	/**
	 * Forwards progressive-decoding calls to the image's current active frame, so changing
	 * activeFrame redirects reads without re-registering the delegate.
	 */
	static class FrameSourceAdapter implements ProgressiveDecoder
	{
		private final GifImage owner;

		public FrameSourceAdapter(GifImage owner)
		{
			this.owner = owner;
		}

		@Override
		public boolean isComplete()
		{
			return this.owner.activeFrame.isComplete();
		}

		@Override
		public ReadSettings getHeader()
		{
			return this.owner.activeFrame.getHeader();
		}

		@Override
		public void decodeWith(PixelRect region, PlaneDecoder decoder)
		{
			// A missing frame is reported here as CorruptDataException.
			if (this.owner.activeFrame == null)
			{
				throw new CorruptDataException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
			}

			this.owner.activeFrame.decodeWith(region.copy(), decoder);
		}

		@Override
		public void process(PixelRect region, ReadSettings header, ByteDecoder handler)
		{
			this.owner.activeFrame.process(region.copy(), header, handler);
		}

	}

}
