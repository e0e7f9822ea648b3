/*
 * Keeps a PNG image's size, color type, bit depth, palette and related settings in an ImageHeader
 * and exposes them through the base image accessors. The static save encodes an image source as
 * PNG. It writes the signature, then IHDR, an optional PLTE, pHYs, tRNS and bKGD, then the
 * compressed data and the end chunk, in the order the PNG format needs. Pixel data flows from a
 * row filter or a custom-layout render into SubImageAssembler, then to InterlaceDispatcher, which
 * produces the IDAT chunks.
 */
package com.aspose.ocr.internal;

/** 
 <summary>
 Represents a PNG image.
 </summary>
*/

public class PngImage extends BaseImage
{
	private ImageHeader header;

	/** 
	 <summary>
	 Initializes a new instance of the <b>PngImage</b> class with the given size.
	 </summary>
	*/

	public PngImage(int width, int height)
	{
		// getPixelFormat maps color type 2 to RGB, so this constructor makes an RGB image.
		this(width, height, 2);
	}

	public PngImage(int width, int height, int colorType) //format (rgb, etc)
	{
		// initialize rejects non-positive sizes and fixes the bit depth at 8.
		initialize(width, height, colorType);
	}

	@Override
	public int getHeight()
	{
		// The header stores the height as a long, and it is narrowed to int here.
		return TypeConverter.toInt32((Long)(getHeader().getHeight()), 10);
	}

	@Override
	public PixelFormat getPixelFormat()
	{
		// Maps the PNG color types 0, 2, 3, 4 and 6; any other value, such as 1 or 5, throws.
		switch(getHeader().getColorType())
		{
			case 0:
				return PixelFormat.gray();
			case 2:
				return PixelFormat.rgb();
			case 3:
				return PixelFormat.indexed();
			case 4:
				return PixelFormat.grayAlpha();
			case 6:
				return PixelFormat.rgba();
			default:
				throw new UnsupportedValueException();
		}
	}

	@Override
	public int getWidth()
	{
		return TypeConverter.toInt32((Long)(getHeader().getWidth()), 10);
	}

	@Override
	public boolean hasAlpha()
	{
		return ((ImageHeader)header).hasAlpha();
	}

	@Override
	public void setHasAlpha(boolean value)
	{
		((ImageHeader)header).setHasAlpha(value);
	}

	@Override
	public int getTransparentColor()
	{
		return ((ImageHeader)header).getTransparentColor();
	}

	@Override
	public boolean hasTransparency()
	{
		return ((ImageHeader)header).hasTransparency();
	}

	/** 
	 <summary>
	 Gets the background color of the <see cref="!:PngImage"/>.
	 </summary>
	 <value>
	 The background color of the <see cref="!:PngImage"/>.
	 </value>
	*/

	@Override
	public int getBackgroundColor()
	{
		return ((ImageHeader)header).getBackgroundColor();
	}

	/** 
	 <summary>
	 Gets or sets instance of <see cref="T:ImageHeader"/> class.
	 </summary>
	 <value>
	 The png header class.
	 </value>
	*/

	ImageHeader getHeader()
	{
		return header;
	}
	public void setHeader(ImageHeader value)
	{
		header = value; 
		// The base image's palette is taken from the header at the moment the header is assigned.
		this.setPalette(header.getPalette());
	}

	public static void save(final SeekableStream imageTarget, ImageSource imageSource, PngOptions options)
	{
		options.reset();
		ImageHeader header = new ImageHeader(options);
		header.setHasAlpha(imageSource.hasAlpha());
		// When alpha is present the transparent color is taken from the source, which is what the
		// tRNS chunk below then encodes.
		if (header.hasAlpha())
		{
			header.setTransparentColor(imageSource.getTransparentColor());
		}

		// The background color is read only when the source reports transparency. This flag, not
		// hasAlpha, decides below whether a bKGD chunk is written.
		header.setHasTransparency(imageSource.hasTransparency());
		if (header.hasTransparency())
		{
			header.setBackgroundColor(imageSource.getBackgroundColor());
		}


		// The dimensions are stored unsigned, matching the 32-bit width and height fields that
		// HeaderChunk writes.
		header.setWidth(TypeConverter.toUInt32((Integer)(imageSource.getWidth()), 9));
		header.setHeight(TypeConverter.toUInt32((Integer)(imageSource.getHeight()), 9));
		PngOutputStream output = new PngOutputStream(imageTarget);
		// The fixed PNG signature must come before every chunk.
		byte[] bytes = PngSignature.getBytes();
		output.write(bytes, 0, bytes.length);

		//Write PNG Header
		new HeaderChunk(header).writeTo(output);

		//Write palette
		if (header.getColorType() == 3)
		{
			// Indexed images need PLTE before any tRNS, bKGD or image data chunk, and writePalette
			// throws when no palette is set.
			writePalette(output, header);
		}

		//Write dpi
		if (header.hasDpi())
		{
			PhysicalChunk phys = new PhysicalChunk();
			// This is the number of inches per metre: 96 dpi becomes 96 * 39.3701 = 3779.53 pixels
			// per metre before conversion to int.
			double msToMeters = 39.3701;

			//write horizontal resolution
			phys.setPixelsPerUnitX(TypeConverter.toInt32((Double)(header.getXDpi() * msToMeters), 14));

			//write vertical resolution
			phys.setPixelsPerUnitY(TypeConverter.toInt32((Double)(header.getYDpi() * msToMeters), 14));

			//set unit to 1 (values are per metre)
			phys.setUnit(1);
			phys.writeTo(output);
		}

		//Write transparency information if image has alpha channel
		if (header.hasAlpha() && (header.getColorType() == 0 || header.getColorType() == 2 || header.getColorType() == 3))
		{
			// tRNS is written here only for gray, RGB and indexed images, because types 4 and 6
			// carry alpha in every pixel. Each of the three branches below matches one of these
			// types, so data is set before it is used.
			TransparencyChunk trns = new TransparencyChunk();
			byte[] data = null;

			int tColor = header.getTransparentColor();
			byte r = TypeConverter.toByte((Integer)((tColor >> 16) & 0xff), 9);
			byte g = TypeConverter.toByte((Integer)((tColor >> 8) & 0xff), 9);
			byte b = TypeConverter.toByte((Integer)((tColor) & 0xff), 9);

			if (header.getColorType() == 0)
			{
				data = new byte[2];
				data[0] = 0;

				// The gray key is the average of the three channel bytes, stored in the low byte
				// of a two-byte sample whose high byte is 0.
				data[1] = TypeConverter.toByte((Integer)((TypeConverter.toInt32((Byte)(r), 6) + TypeConverter.toInt32((Byte)(g), 6) + TypeConverter.toInt32((Byte)(b), 6)) / 3), 9);
			}


			if (header.getColorType() == 2)
			{
				// Each channel fills the low byte of its two-byte sample, and the high bytes stay
				// 0.
				data = new byte[6];
				data[1] = r;
				data[3] = g;
				data[5] = b;
			}


			if (header.getColorType() == 3)
			{
				if (header.getPalette() == null)
				{
					// Without a palette, the low 8 bits of the transparent color are written as a
					// single entry.
					data = new byte[1];
					data[0] = (byte)header.getTransparentColor();
				}
				else
				{
					// With a palette, each entry's alpha comes from the top byte of its ARGB
					// color, giving one byte per palette entry.
					int[] colors = header.getPalette().getColors();
					data = new byte[colors.length];
					for (int i = 0; i < colors.length; i++)
					{
						data[i] = (byte)((colors[i] >> 24) & 0xff);
					}
				}
			}

			trns.setData(data);
			trns.writeTo(output);
		}

		//Write background chunk if image has background
		if (header.hasTransparency())
		{
			// bKGD takes the form each color type needs: a gray sample for types 0 and 4, an RGB
			// color for 2 and 6, and a palette index for 3.
			Chunk chunk = null;
			switch(header.getColorType())
			{
				case 0:
				case 4:
					GrayChunk grayChunk = new GrayChunk();

					//calculate gray color
					int bColor = header.getBackgroundColor();
					// The gray value is the average of the three channels, so a background of (30,
					// 60, 90) gives 60.
					grayChunk.setGray(TypeConverter.toUInt16((Integer)((((bColor >> 16) & 0xff) + ((bColor >> 8) & 0xff) + (bColor & 0xff)) / 3), 9));
					chunk = grayChunk;
					break;
				case 2:
				case 6:
					BackgroundChunk bgc = new BackgroundChunk();

					//write rgb
					bgc.setColor(header.getBackgroundColor());
					chunk = bgc;
					break;
				case 3:
					IndexedBackgroundChunk ibc = new IndexedBackgroundChunk();
					Palette palette = header.getPalette();
					if (palette == null)
					{
						throw new PngException(StringFormat.DEFAULT, new InvalidParameterException("You need to specify color palette."));
					}

					// The background color is looked up among the palette entries, and the palette
					// is required here just as it is for PLTE.
					ibc.setIndex(palette.getIndex(header.getBackgroundColor()));
					chunk = ibc;
					break;
				default:
					throw new UnsupportedValueException();
			}

			chunk.writeTo(output);
		}

		//Write image
		writeImageData(output, imageSource, header);

		//Write end of image
		new EndChunk().writeTo(output);
	}

	@Override
	protected void saveTo(SeekableStream imageTarget)
	{
		PngOptions options = new PngOptions();
		// Only color type, resolution and interlacing are carried from the header into the
		// options. save then builds a new header from those options and uses this image as the
		// source.
		options.setColorType(this.getHeader().getColorType());
		if (this.getHeader().hasDpi())
		{
			options.setResolution(new DoubleResolution(this.getHeader().getXDpi(), this.getHeader().getYDpi()));
		}

		// Interlace method 1 (Adam7) is the only value treated as interlaced.
		options.setInterlaced(TypeConverter.toInt32((Byte)(this.getHeader().getInterlaceMethod()), 6) == 1);
		PngImage.save(imageTarget, this, options);
	}

	@Override
	protected void setSize(int width, int height)
	{
		// Both dimensions are stored as unsigned 32-bit values, as in initialize.
		this.getHeader().setHeight(TypeConverter.toUInt32((Integer)(height), 9));
		this.getHeader().setWidth(TypeConverter.toUInt32((Integer)(width), 9));
	}

	private static void writePalette(PngOutputStream output, ImageHeader header)
	{
		//Write palette table
		Palette palette = header.getPalette();
		if (palette == null)
		{
			throw new PngException(StringFormat.DEFAULT, new InvalidParameterException("You need to specify color palette."));
		}

		PaletteChunk paletteChunk = new PaletteChunk(palette);
		paletteChunk.writeTo(output);
	}

	private static void writeImageData(PngOutputStream output, ImageSource imageSource, ImageHeader header)
	{
		// Every path below ends in this dispatcher, and its finish call at the end flushes the
		// compressed data.
		ImageSink sink = new InterlaceDispatcher(output, header);
		// Custom-layout sources without their own palette render into a spec that describes the
		// target format. All other sources deliver ARGB ints to a row filter chosen by color type.
		if (imageSource.isCustomLayout() && imageSource.getPalette() == null)
		{
			ImageSpec spec = new ImageSpec();
			switch(header.getColorType())
			{
				case 0:
					spec.setPixelFormat(PixelFormat.gray());
					break;
				case 2:
					spec.setPixelFormat(PixelFormat.rgb());
                    break;
				case 3:
					spec.setPixelFormat(PixelFormat.indexed());
					spec.setPalette(header.getPalette());
					break;
				case 4:
					spec.setPixelFormat(PixelFormat.grayAlpha());
					break;
				case 6:
					spec.setPixelFormat(PixelFormat.rgba());
	                break;
				default:
					throw new UnsupportedValueException();
			}

			// Bit depth, channels and stride come from the source layout, while row bytes follow
			// the target format: width 10 at 24 bits per pixel gives 30.
			spec.setBitsPerPixel(imageSource.getLayout().getBitsPerComponent());
			spec.setChannels(imageSource.getLayout().getChannels());
			spec.setStride(imageSource.getLayout().getStride());
			spec.setRowBytes(imageSource.getWidth() * spec.getPixelFormat().getBitsPerPixel() / 8);
			// The assembler makes sure the dispatcher receives one whole-image buffer even when
			// rendering delivers tiles.
			SubImageAssembler assembler = new SubImageAssembler(header, sink);
			imageSource.render(imageSource.getPixelData().getRegion(), spec, assembler);
		}
		else
		{
			SubImageAssembler assembler = new SubImageAssembler(header, sink);
			RowFilter rowFilter = null;
			switch(header.getColorType())
			{
				case 0:
					rowFilter = new GrayRowFilter(assembler);
					break;
				case 2:
					rowFilter = new RgbRowFilter(assembler);
					break;
				case 3:
					// The indexed filter receives the header palette.
					rowFilter = new IndexedRowFilter(assembler, header.getPalette());
					break;
				case 4:
					rowFilter = new GrayAlphaRowFilter(assembler);
                    break;
				case 6:
					rowFilter = new RgbaRowFilter(assembler);
	                break;
				default:
					throw new UnsupportedValueException();
			}

			imageSource.renderDirect(imageSource.getPixelData().getRegion(), rowFilter);
		}

		// The cast holds because sink was created as an InterlaceDispatcher above. finish must run
		// after rendering so that every row is compressed and written as IDAT before save writes
		// the end chunk.
		InterlaceDispatcher disp = (InterlaceDispatcher)sink;
		disp.finish();
	}

	private void initialize(int width, int height, int colorType)
	{
		// Height is checked before width, so when both are non-positive the height error is
		// reported.
		if (height <= 0)
		{
			throw new InvalidParameterException("The height should be positive.");
		}

		if (width <= 0)
		{
			throw new InvalidParameterException("The width should be positive.");
		}

		this.setHeader(new ImageHeader());
		this.getHeader().setColorType(colorType);
		this.getHeader().setHeight(TypeConverter.toUInt32((Integer)(height), 9));
		this.getHeader().setWidth(TypeConverter.toUInt32((Integer)(width), 9));
		this.getHeader().setBitDepth((byte)8);

		// The same header is assigned again through setHeader, so the base image takes its palette
		// after the fields are set.
		applyHeader(this.getHeader());
	}

	private void applyHeader(ImageHeader header)
	{
		this.setHeader(header);
	}
}
