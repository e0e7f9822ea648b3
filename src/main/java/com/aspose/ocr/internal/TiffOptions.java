package com.aspose.ocr.internal;

/** 
 Specifies tiff save options.
*/
public class TiffOptions extends RenderContext
{
	/** 
	 The tag map. 
	*/
	private final TreeMapImpl<Integer, TiffEntry> tagMap = new TreeMapImpl<Integer, TiffEntry>();

	/** 
	 The tags. 
	*/
	private final ObjectList<TiffEntry> tagList = new ObjectList<TiffEntry> ();

	/** 
	 The byte order. 
	*/
	private int byteOrder = 0x4949; /*II*/

	/** 
	 Indicates whether the original palette contains alpha components. 
	*/
	private boolean hasAlpha;    

	/** 
	 Initializes a new instance of the TiffOptions class.
	*/
	@Deprecated
	public TiffOptions()
	{
	}

	/** 
	 Initializes a new instance of the TiffOptions class by copying the specified TIFF options.
	 
	 @param options The TIFF options to copy.
	*/
	public TiffOptions(TiffOptions options)
	{
		// check params
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}

		// copy attributes
		if (options.tagList != null)
		{
			this.addAllTags(options.tagList.toArray(new TiffEntry[] {}));
		}
	}

	/** 
	 Initializes a new instance of the TiffOptions class with a given set of tags.
	 
	 @param tags The tags list to add.
	*/
	public TiffOptions(TiffEntry[] tags)
	{
		// check params
		if (tags == null)
		{
			throw new ArgumentNullException("tags");
		}

		// add all tags to the list
		this.addAllTags(tags);
	}

	/** 
	 Value shows whether this TIFF options instance contains a tag with the specified ID.
	 
	 @param tag The tag ID.
	 @return true , if the the required tag is defined; otherwise, false .
	*/
	public boolean hasTag(int tag)
	{
		return tagMap.containsKey(tag);
	}

	/** 
	 Specifies the byte order (endianness) of an Tiff image.
	*/
	public int getByteOrder()
	{
		return byteOrder;
	}

	/** 
	 The bits numbers per sample.
	*/
	public int[] getBitsPerSample()
	{
		int[] result = getIntArray(0x0102);
		if (result == null)
		{
			// Without a bits-per-sample tag the image is treated as one sample of 1 bit.
			result = new int[]{ 0x0001 };
		}
		else if (result.length < (getSamplesPerPixel() & 0xffff))
		{
			if (getPhotometric() == 0x0002)
			{
				int[] newBitsPerSample = new int[(getSamplesPerPixel() & 0xffff)];
				ArrayWrapper.copy(ArrayWrapper.wrap(result), ArrayWrapper.wrap(newBitsPerSample), result.length);

				// determine the number of extra samples
				int numberOfElements = 0;
				TiffEntry entry = getTag(0x0152);
				if (com.aspose.ocr.internal.ObjectUtils.isInstanceOf(entry, TiffShortValue.class))
				{
					TiffShortValue shortValue = com.aspose.ocr.internal.ObjectUtils.castTo(entry, TiffShortValue.class);
					if (shortValue.getValues() != null)
					{
						numberOfElements = shortValue.getValues().length;
					}
				}

				// The trailing samples, one per extra-sample value, default to 8 bits; for RGB
				// with samples per pixel 4, bits {8,8,8} and one extra sample, the result is
				// {8,8,8,8}.
				for (int i = numberOfElements; i > 0; i--)
				{
					newBitsPerSample[newBitsPerSample.length - i] = 0x0008;
				}
				result = newBitsPerSample;
			}
		}
		return result;
	}
	public void setBitsPerSample(int[] value)
	{
		// check params
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		if (value.length == 0)
		{
			throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");
		}

		setIntTag(0x0102, value);

		// the samples per pixel follow the number of bits per sample values
		setEnumInt(0x0115, null, value.length & 0xffff);
	}

	/** 
	 The level of compression.
	*/
	public int getCompression()
	{
		return getIntOrDefault(0x0103, 0x0001) & 0xffff;
	}
	public void setCompression(int value)
	{
		setEnumInt(0x0103, ObjectUtils.asObject(CompressionType.class), value);
	}

	/** 
	 The color map.
	*/
	public int[] getColorMap()
	{
		return getIntArray(0x0140);
	}
	public void setColorMap(int[] value)
	{
		// check params
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		// A color map is allowed only for a single-sample image; set the bits per sample before
		// the color map.
		if ((getSamplesPerPixel() & 0xffff) != 1)
		{
			throw new InvalidOperationException("TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");
		}

		// determine the number of bits per sample
		int bps = this.getBitsPerPixel();
		if (bps == 0)
		{
			throw new InvalidOperationException("TiffImageException: The bits per sample are not defined.");
		}

		// determine the amount of colors
		int numColors = (int)(3.0 * MathUtil.pow(2.0, bps));
		if (value.length != numColors)
		{
			// throw new exception
			throw new ArgumentOutOfRangeException("value", "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
		}

		// set the tag value
		setIntTag(0x0140, value);
	}

	/** 
	 The color palette.
	*/
	@Override
	public ColorPalette getPalette()
	{
		return buildPalette();
	}
	@Override
	public void setPalette(ColorPalette value)
	{
		// A null or empty palette removes the color map rather than storing an empty one.
		if ((value == null) || (value.getCount() == 0))
		{
			removeTag(0x0140);
		}
		else
		{

			// get the palette values
			int[] palette = value.getValues();
			int count = value.getCount();

			// determine the number of bits per sample
			int bps = this.getBitsPerPixel();
			if (bps == 0)
			{
				throw new InvalidOperationException("TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");
			}

			// create color map
			int numColors = (int)MathUtil.pow(2.0, bps);
			int[] colorMap = new int[3 * numColors];
			int min = MathUtil.min(count, numColors);
			for (int i = 0; i < min; i++)
			{
				// split to components
				int rgb = palette[i];
				int r = (rgb >> 16) & 0xff;
				int g = (rgb >> 8) & 0xff;
				int b = rgb & 0xff;

				// Components are stored planar; for a 4-bit map (16 colors) entry i keeps red at
				// i, green at i + 16 and blue at i + 32.
				colorMap[i] = (int)((byte)r) & 0xFF;
				colorMap[i + numColors] = (int)((byte)g) & 0xFF;
				colorMap[i + numColors * 2] = (int)((byte)b) & 0xFF;
			}

			// set the color map as color palette
			this.setColorMap(colorMap);

			// check for alpha
			this.hasAlpha = value.hasAlpha();
		}
	}

	/** 
	 The number of extra samples per pixel.
	*/
	public int getExtraSamples()
	{
		return getIntOrDefault(0x0152, 0x0000) & 0xffff;
	}
	public void setExtraSamples(int value)
	{
		setEnumInt(0x0152, ObjectUtils.asObject(ExtraSampleType.class), value);
	}

	/** 
	 The order of bits into the sample values.
	*/
	public int getFillOrder()
	{
		return getIntOrDefault(0x010A, 0x0001) & 0xffff;
	}

	/** 
	 The names of additional printing inks.
	*/
	public String getInkNames()
	{
		return getString(0x014D);
	}

	/** 
	 The color space of the image.
	*/
	public int getPhotometric()
	{
		return ObjectUtils.toUnsigned(getIntOrDefault(0x0106, 0x0000), 8);
	}
	public void setPhotometric(int value)
	{
		setEnumInt(0x0106, ObjectUtils.asObject(PhotometricInterpretation.class), value);
	}

	/** 
	 Specifies how the component values for each pixel are stored.
	*/
	public int getPlanarConfiguration()
	{
		return ObjectUtils.toUnsigned(getIntOrDefault(0x011C, 0x0001), 8);
	}
	public void setPlanarConfiguration(int value)
	{
		setEnumInt(0x011C, ObjectUtils.asObject(PlanarConfiguration.class), value);
	}

	/** 
	 The unit of measurement for XResolution and YResolution.
	*/
	public int getResolutionUnit()
	{
		return ObjectUtils.toUnsigned(getIntOrDefault(0x0128, 0x0002), 8);
	}
	public void setResolutionUnit(int value)
	{
		setEnumInt(0x0128, ObjectUtils.asObject(ResolutionUnit.class), value);
	}

	/** 
	 The number of rows of samples per strip.
	*/
	public long getRowsPerStrip()
	{
		// When the tag is absent, rows per strip defaults to 0xFFFFFFFF, meaning the whole image
		// in one strip.
		return getRationalOrDefault(0x0116, 0xFFFFFFFFL);
	}
	public void setRowsPerStrip(long value)
	{
		setLongValues(0x0116, new long[]{value}, false);
	}

	/** 
	 Specifies how to interpret each data sample in a pixel.
	*/
	public int[] getSampleFormat()
	{
		int[] values = getIntArray(0x0153);
		int[] result;
		if (values == null)
		{
			// Without a sample format tag, each sample defaults to format 1, one per sample.
			result = new int[getSamplesPerPixel()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = 1;
			}
		}
		else
		{
			result = new int[values.length];
			for (int i = 0; i < values.length; i++)
			{
				result[i] = ObjectUtils.toUnsignedBits(values[i], 8);
			}
		}
		return result;
	}
	public void setSampleFormat(int[] value)
	{
		// check params
		this.checkArrayLength(ArrayWrapper.wrap(value), ObjectUtils.toUnsignedBits(Integer.valueOf(this.getSamplesPerPixel()), 8), 
			"samples per pixel.");

		// copy values
		int[] sampleFormat = new int[value.length];
		for (int i = 0; i < value.length; i++)
		{
			sampleFormat[i] = value[i];
		}
		setIntTag(0x0153, sampleFormat);
	}

	/** 
	 The number of samples per pixel.
	*/
	public int getSamplesPerPixel()
	{
		return getIntOrDefault(0x0115, 0x0001);
	}

	/** 
	 The byte counts for strips.
	*/
	public long[] getStripByteCounts()
	{
		return getLongValues(0x0117);
	}
	public void setStripByteCounts(long[] value)
	{
		setLongValues(0x0117, value, false);
	}

	/** 
	 The offsets to strips inside the file.
	*/
	public long[] getStripOffsets()
	{
		return getLongValues(0x0111);
	}
	public void setStripOffsets(long[] value)
	{
		setLongValues(0x0111, value, false);
	}

	/** 
	 The physical dimensions of the image that will be rendered and saved.
	*/
	@Override
	public PhysicalDimensions getSettings()
	{
		return super.getSettings();
	}
	@Override
	public void setSettings(PhysicalDimensions value)
	{
		super.setSettings(value);
		if (value != null)
		{
			// Resolutions are stored as whole numbers over 1; a null value clears both resolution
			// tags.
			this.setXResolution(new LongRational(ObjectUtils.toScaled(value.getResolutionX(), 14), 1));
			this.setYResolution(new LongRational(ObjectUtils.toScaled(value.getResolutionY(), 14), 1));
		}
		else
		{
			this.setXResolution(null);
			this.setYResolution((LongRational)null);
		}
	}

	/** 
	 The number of pixels per resolution unit in the X direction (the number of pixels in the horizontal row).
	*/
	public LongRational getXResolution()
	{
		return getRational(0x011A);
	}
	public void setXResolution(LongRational value)
	{
		setEnumRational(0x011A, null, value);
	}

	/** 
	 The number of pixels per resolution unit in the Y direction (the number of pixels in the vertical column).
	*/
	public LongRational getYResolution()
	{
		return getRational(0x011B);
	}
	public void setYResolution(LongRational value)
	{
		setEnumRational(0x011B, null, value);
	}

	/** 
	 Specifies the 2-dimensional encoding options.
	*/
	public long getT4Options()
	{
		return ObjectUtils.toUnsignedLong(getLongOrDefault(0x0124, 0x00000000), 10);
	}

	/** 
	 A prediction scheme.
	*/
	public int getPredictor()
	{
		return ObjectUtils.toUnsigned(getIntOrDefault(0x013D, 0x0001), 8);
	}
	public void setPredictor(int value)
	{
		setEnumInt(0x013D, ObjectUtils.asObject(Predictor.class), value);
	}

	/** 
	 The number of rows of the image.
	*/
	public long getImageLength()
	{
		return getRationalOrDefault(0x0101, 0x00000000);
	}
	public void setImageLength(long value)
	{
		setLongValues(0x0101, new long[]{value}, false);
	}

	/** 
	 The number of columns of an Tiff image.
	*/
	public long getImageWidth()
	{
		return getRationalOrDefault(0x0100, 0x00000000);
	}
	public void setImageWidth(long value)
	{
		setLongValues(0x0100, new long[]{value}, false);
	}

	/** 
	 The ICC profile or null if missing.
	*/
	public byte[] getIccProfile()
	{
		byte[] result = null;
		TiffEntry entry = getTag(0x8773);
		if (entry != null)
		{
			if (entry instanceof TiffUndefinedValue)
			{
				result = ((TiffUndefinedValue)entry).getValue();
			}
		}
		return result;
	}

	/** 
	 The list of tags.
	*/
	public TiffEntry[] getTags()
	{
		return tagList.toArray(new TiffEntry[] {});
	}

	/** 
	 The used bits per pixel.
	*/
	public int getBitsPerPixel()
	{
		int[] bitsPerSample = getBitsPerSample();
		int bps = 0;
		if (bitsPerSample != null)
		{
			for (int i = 0; i < bitsPerSample.length; i++)
			{
				bps += ObjectUtils.toUnsignedBits(bitsPerSample[i], 8);
			}
		}
		return bps;
	}

	/** 
	 Removes the tag.
	 
	 @param tag The tag code.
	 @return true if removed; otherwise, false.
	*/
	public boolean removeTag(int tag)
	{
		boolean result = false;
		if (tagMap.containsKey(tag))
		{
			TiffEntry entry = tagMap.get(tag);
			tagMap.remove(tag);
			// Map and list must stay in step; removing from only one would leave getTags returning
			// an entry that hasTag denies.
			tagList.remove(entry);
			result = true;
		}
		return result;
	}

	/** 
	 Validates that current options are correct.
	*/
	public void validate()
	{
		checkValidity(false);
	}

	/** 
	 Adds the tag.
	 
	 @param tagToAdd The tag to add.
	*/
	public void addTag(TiffEntry tagToAdd)
	{
		// check params
		if (tagToAdd == null)
		{
			throw new ArgumentNullException("tagToAdd");
		}

		// check if tag exists in hashtable;
		if (!tagMap.containsKey(tagToAdd.getTag()))
		{
			// The list keeps first-insertion order and holds each tag code once; a new entry for
			// an existing code takes the old entry's slot.
			tagList.add(tagToAdd);
		}
		else
		{
			tagList.set(tagList.indexOf(tagMap.get(tagToAdd.getTag())), tagToAdd);
		}
		tagMap.put(tagToAdd.getTag(), tagToAdd);
	}

	/** 
	 Gets the tag.
	 
	 @param tag The tag code.
	 @return The existing tag or null .
	*/
	public TiffEntry getTag(int tag)
	{
		TiffEntry tiffEntry = null;

		if (tagMap.containsKey(tag))
		{
			tiffEntry = tagMap.get(tag);
		}

		return tiffEntry;
	}

	/** 
	 Counts the tags.
	 
	 @param tags The tags.
	 @return The number of valid tags.
	*/
	public static int countTags(TiffEntry[] tags)
	{
		int result = 0;
		if (tags != null)
		{
			for (TiffEntry entry : tags)
			{
				// Null entries, unsupported values and entries that report themselves invalid are
				// not counted.
				if ((entry != null) && 
						!(com.aspose.ocr.internal.ObjectUtils.isInstanceOf(entry, UnsupportedTiffValue.class)) && 
						entry.hasValue())
				{
					result++;
				}
			}
		}
		return result;
	}

	/** 
	 Builds the palette.
	*/
	private ColorPalette buildPalette()
	{
		IndexedPalette result = null;

		// get color map
		int[] colorMap = getColorMap();
		if (colorMap != null)
		{
			// check values and scale them
			boolean needScaling = false;
			for (int i = 0; i < colorMap.length; i++)
			{
				// Any value above 255 means the map holds 16-bit components, so every entry is
				// reduced to its high byte, for example 0xFF00 becomes 0xFF.
				if (ObjectUtils.toUnsigned(colorMap[i], 8) > 255)
				{
					needScaling = true;
					break;
				}
			}

			// apply scaling if necessary
			int[] values;
			if (needScaling)
			{
				values = new int[colorMap.length];
				for (int i = 0; i < values.length; i++)
				{
					values[i] = ObjectUtils.toUnsigned(((ObjectUtils.toUnsigned(colorMap[i], 8) >> 8) & 0xff), 9);
				}
			}
			else
			{
				values = colorMap;
			}

			// determine the amount of components, they are interleaved R, G, B
			int numElements = values.length / 3;
			// A map with fewer than 3 values yields no palette, so the getter returns null.
			if (numElements > 0)
			{
				// create colors
				int[] colors = new int[numElements];

				// fill colors
				for (int i = 0; i < colors.length; i++)
				{
					colors[i] = ColorConverter.fromRgb(ObjectUtils.toUnsignedBits(Integer.valueOf(values[i]), 8), ObjectUtils.toUnsignedBits(Integer.valueOf(values[i 
						+ numElements]), 8), ObjectUtils.toUnsignedBits(Integer.valueOf(values[i + numElements * 2]), 8)).getRGB();
				}

				result = new IndexedPalette(colors, this.hasAlpha);
			}
		}

		return result;
	}

	/** 
	 Checks the array length property.
	 
	 @param array The array wrapper.
	 @param expectedLength The expected array length.
	 @param arrayName The array name.
	*/
	private void checkArrayLength(ArrayWrapper array, int expectedLength, String arrayName)
	{
		// throw exception
		if (array == null)
		{
			throw new ArgumentNullException("array");
		}

		// check the length
		if (array.getLength() != expectedLength)
		{
			// throw exception
			throw new ArgumentOutOfRangeException("array", StringFormatter.format(new String[]{ "The array length is not valid. Expected length equal to ", arrayName }));
		}
	}

	/** 
	 Gets the long values.
	 
	 @param tag The tag.
	 @return The long array.
	*/
	private long[] getLongValues(int tag)
	{
		long[] values = null;

		// get the tiff entrie
		TiffEntry entry = getTag(tag);
		if ((entry != null) && entry.getObject() != null && entry.getObject().getClass().isArray())
		{
			ArrayWrapper array = ArrayWrapper.wrap(entry.getObject());
			values = new long[array.getLength()];
			for (int i = 0; i < array.getLength(); i++)
			{
				// Each array item is converted to long, whatever the stored entry type.
				values[i] = BooleanConverter.toLong(array.getItemAt(i));
			}
		}

		// return the result
		return values;
	}

	/** 
	 Sets the long values using the smallest fitting tag type.
	 
	 @param tag The tag code.
	 @param values The long values.
	 @param isIfd Value showing whether values up to 255 may be stored as bytes.
	*/
	private void setLongValues(int tag, long[] values, boolean isIfd)
	{
		// determine the maximal value
		long maxValue = 0;
		for (int i = 0; i < values.length; i++)
		{
			// Values are compared as unsigned, so a negative long counts as a large value and
			// forces the widest entry type.
			if (ObjectUtils.toUnsignedLong(values[i], 10) > ObjectUtils.toUnsignedLong(maxValue, 10))
			{
				maxValue = values[i];
			}
		}

		// Byte storage is chosen only when the caller allows it and every value fits in 0..255;
		// every caller in this class passes false, so bytes are never used here.
		if (isIfd && (ObjectUtils.toUnsignedLong(maxValue, 10) <= 0xff))
		{
			// get byte values
			byte[] byteValues = new byte[values.length];
			for (int i = 0; i < values.length; i++)
			{
				byteValues[i] = ObjectUtils.toByte(values[i], 10);
			}

			// check old tag
			TiffEntry oldTag = getTag(tag);
			// A stale entry of another type is removed first so the following set call creates a
			// byte entry rather than reusing a short or long one.
			if ((oldTag != null) && (oldTag.getType() != 0x0001))
			{
				removeTag(tag);
			}

			// set tag
			setByteTag(tag, byteValues);
		}
		else if (ObjectUtils.toUnsignedLong(maxValue, 10) <= ObjectUtils.toUnsigned(0xFFFF, 8))
		{
			// get int values
			int[] intValues = new int[values.length];
			for (int i = 0; i < values.length; i++)
			{
				intValues[i] = (ObjectUtils.toInt(values[i], 10));
			}

			// check old tag
			TiffEntry oldTag = getTag(tag);
			if ((oldTag != null) && (oldTag.getType() != 0x0003))
			{
				removeTag(tag);
			}

			// set tag
			setIntTag(tag, intValues);
		}
		else
		{
			// check old tag
			TiffEntry oldTag = getTag(tag);
			if ((oldTag != null) && (oldTag.getType() != 0x0004))
			{
				removeTag(tag);
			}

			// set tag
			setLongTag(tag, values);
		}
	}

	/** 
	 Adds all tags.
	 
	 @param tags The tags array.
	*/
	private void addAllTags(TiffEntry[] tags)
	{
		for (TiffEntry tag : tags)
		{
			// Entries are copied so that changing this instance never alters the source options or
			// the caller's array; a null element fails here.
			addTag(tag.duplicate());
		}
	}

	/** 
	 Sets the byte tag.
	 
	 @param tag The tag code.
	 @param value The byte value.
	*/
	private void setByteTag(int tag, byte[] value)
	{
		// get the tag entrie
		TiffByteValue entry = (TiffByteValue)getOrCreateTag(tag, new RawDecoderCreator());
		entry.setValue(value);

		// add the entry to tag list
		addTag(entry);
	}

	/** 
	 Sets the int tag.
	 
	 @param tag The Tag code.
	 @param value The int value.
	*/
	private void setIntTag(int tag, int[] value)
	{
		// get the tag entrie
		TiffShortValue entry = (TiffShortValue)getOrCreateTag(tag, new Group3DecoderCreator());
		entry.setValues(value);

		// add the entry to tag list
		addTag(entry);
	}

	/** 
	 Sets the long tag.
	 
	 @param tag The tag code.
	 @param value The long value.
	*/
	private void setLongTag(int tag, long[] value)
	{
		// get the tag entrie
		TiffLongValue entry = (TiffLongValue)getOrCreateTag(tag, new Group4DecoderCreator());
		entry.setValues(value);

		// add the entry to tag list
		addTag(entry);
	}

	/** 
	 Sets the rational tag.
	 
	 @param tag The tag code.
	 @param value The value.
	*/
	private void setRationalTag(int tag, LongRational[] value)
	{
		// get the tag entrie
		TiffRationalValue entry = (TiffRationalValue)getOrCreateTag(tag, new LzwDecoderCreator());
		entry.setValues(value);

		// add the entry to tag list
		addTag(entry);
	}

	/** 
	 Sets the enum int tag.
	 
	 @param tag The tag code.
	 @param type The enumeration type.
	 @param value The value.
	*/
	private void setEnumInt(int tag, RuntimeType type, int value)
	{
		if (type != null)
		{
			// The value must be a defined member of the given enumeration; a null type skips the
			// check, as for samples per pixel.
			if (!EnumBase.isDefined(type, ObjectUtils.asObject(value)))
			{
				throw new ArgumentOutOfRangeException("value", "The value is not defined.");
			}
		}
		setIntTag(tag, new int[]{ value });
	}

	/** 
	 Sets the enum rational tag.
	 
	 @param tag The tag code.
	 @param type The enumeration type.
	 @param value The value.
	*/
	private void setEnumRational(int tag, RuntimeType type, LongRational value)
	{
		if (type != null)
		{
			// A null type skips the check, so a null rational is stored as is.
			if (!EnumBase.isDefined(type, value))
			{
				throw new ArgumentOutOfRangeException("value", "The value is not defined.");
			}
		}
		setRationalTag(tag, new LongRational[]{ value });
	}

	/** 
	 Gets the Int array.
	 
	 @param tag The tag code.
	 @return The Int array.
	*/
	private int[] getIntArray(int tag)
	{
		int[] values = null;
		TiffShortValue shortValue = com.aspose.ocr.internal.ObjectUtils.castTo(getTag(tag), TiffShortValue.class);
		if (shortValue != null)
		{
			values = shortValue.getValues();
		}
		return values;
	}

	/** 
	 Gets the Int value or a default value.
	 
	 @param tag The tag code.
	 @param defaultValue The default value.
	 @return The int value.
	*/
	private int getIntOrDefault(int tag, int defaultValue)
	{
		int value = defaultValue;
		TiffShortValue shortValue = com.aspose.ocr.internal.ObjectUtils.castTo(getTag(tag), TiffShortValue.class);
		if ((shortValue != null) && (shortValue.getValues() != null) && (shortValue.getValues().length > 0))
		{
			value = shortValue.getValues()[0];
		}
		return value;
	}

	/** 
	 Gets the long value or a default value.
	 
	 @param tag The tag code.
	 @param defaultValue The default value.
	 @return The long value.
	*/
	private long getLongOrDefault(int tag, long defaultValue)
	{
		long value = defaultValue;
		TiffLongValue longValue = com.aspose.ocr.internal.ObjectUtils.castTo(getTag(tag), TiffLongValue.class);
		if ((longValue != null) && (longValue.getValues() != null) && (longValue.getValues().length > 0))
		{
			value = longValue.getValues()[0];
		}
		return value;
	}

	/** 
	 Gets the first value of the tag's array as long or a default value.
	 
	 @param tag The tag code.
	 @param defaultValue The default value.
	 @return The long value.
	*/
	private long getRationalOrDefault(int tag, long defaultValue)
	{
		long value = defaultValue;
		TiffEntry entry = getTag(tag);
		// Any entry holding a non-empty array is read, so short and long entries both work for
		// image sizes.
		if ((entry != null) && (entry.getObject() != null) && 
				entry.getObject().getClass().isArray() && 
				(ArrayWrapper.wrap(entry.getObject()).getLength() > 0))
		{
			value = BooleanConverter.toLong(ArrayWrapper.wrap(entry.getObject()).getItemAt(0));
		}
		return value;
	}

	/** 
	 Gets the rational.
	 
	 @param tag The tag code.
	 @return The rational value.
	*/
	private LongRational getRational(int tag)
	{
		LongRational rational = null;
		TiffRationalValue rationalValue = com.aspose.ocr.internal.ObjectUtils.castTo(getTag(tag), TiffRationalValue.class);
		if ((rationalValue != null) && (rationalValue.getValues() != null) && (rationalValue.getValues().length > 0))
		{
			rational = rationalValue.getValues()[0];
		}
		return rational;
	}

	/** 
	 Gets the string value.
	 
	 @param tag The tag code.
	 @return The string value.
	*/
	private String getString(int tag)
	{
		String value = null;
		TiffAsciiValue asciiValue = com.aspose.ocr.internal.ObjectUtils.castTo(getTag(tag), TiffAsciiValue.class);
		if (asciiValue != null)
		{
			value = asciiValue.getValue();
		}
		return value;
	}

	/** 
	 Gets or creates the specified tag.
	 
	 @param tag The tag to obtain.
	 @param decoderCreator The decoder creator.
	 @return The Tiff entry.
	*/
	private TiffEntry getOrCreateTag(int tag, DecoderCreator decoderCreator)
	{
		// create new entry
		TiffEntry newEntry = decoderCreator.createDecoder(tag);

		// get the old entry
		TiffEntry oldEntry = null;
		if (tagMap.containsKey(tag))
		{
			oldEntry = tagMap.get(tag);
			// A tag code holds one entry type; on a type change the old entry is dropped so the
			// caller gets a fresh entry of the requested type instead of a failed cast.
			if (oldEntry.getType() != newEntry.getType())
			{
				this.removeTag(tag);
				oldEntry = null;
			}
		}
		if (oldEntry == null)
		{
			oldEntry = newEntry;
		}

		// return the result
		return oldEntry;
	}

	/** 
	 Checks the validity.
	 
	 @param correct Value whether to return false instead of throwing exceptions.
	 @return true , if valid; otherwise, false .
	*/
	private boolean checkValidity(boolean correct)
	{
		// With correct set to true each mismatch returns false; otherwise it throws with the error
		// code at the end of the message.
		boolean result = true;
		int[] bits = this.getBitsPerSample();
		int photometric = this.getPhotometric();
		switch (photometric)
		{
			case(int)0x0:
			case(int)0x1:
				if (bits.length != 1)
				{
					if (correct)
					{
						result = false;
					}
					else
					{
						throw new UnsupportedStateException("The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
					}
				}
				break;
			case(int)0x2:
				if (bits.length < 3)
				{
					if (correct)
					{
						result = false;
					}
					else
					{
						throw new UnsupportedStateException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
					}
				}
				break;
			case(int)0x6:
				if (bits.length != 3)
				{
					if (correct)
					{
						result = false;
						// The break skips further checks once a mismatch is found, so only the
						// first failure is reported.
						break;
					}
					else
					{
						throw new UnsupportedStateException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
					}
				}
				if ((this.getCompression() != (int)0x7) && (this.getCompression() != (int)0x6))
				{
					if (correct)
					{
						result = false;
					}
					else
					{
						throw new UnsupportedStateException(StringFormatter.format(new String[]{ "For  photometric ", EnumBase.getName(PhotometricInterpretation.class, photometric), 
							" compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch" }));
					}
				}
				break;
			case(int)0x3:
				if (bits.length != 1)
				{
					if (correct)
					{
						result = false;
						break;
					}
					else
					{
						throw new UnsupportedStateException("The palette tiff images require samples per pixels to be equal 1.TiffOptionsError.PhotometricSppMismatch");
					}
				}
				int[] cm = this.getColorMap();
				if (cm == null)
				{
					if (correct)
					{
						result = false;
					}
					else
					{
						throw new UnsupportedStateException("The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
					}
				}
				else
				{
					// The expected map length uses the first sample's bits, for example 3 * 2^8 =
					// 768 for 8 bits.
					int expectedLength = ObjectUtils.toScaledInt(3.0 * MathUtil.pow(2.0, ObjectUtils.toSampleBits(bits[0], 8)), 14);
					if (cm.length != expectedLength)
					{
						if (correct)
						{
							result = false;
						}
						else
						{
							throw new UnsupportedStateException("The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
						}
					}
				}
				break;
			default:
				if (correct)
				{
					result = false;
				}
				else
				{
					throw new UnsupportedStateException(StringFormatter.format("The Photometric={0} format is not supported at the moment.", new Object[]{ ObjectUtils.asObject(photometric) }));
				}
		}

		// Compression is checked only if the photometric checks passed.
		if (result)
		{
			int compression = this.getCompression();
			switch (compression)
			{
				// These compressions are accepted with any photometric value that passed above.
				case(int)0x1:
				case(int)0x5:
				case(int)0x8:
				case(int)0x8005:
				case(int)0x80B2:
					break;
				case(int)0x2:
				case(int)0x3:
				case(int)0x4:
				case(int)0x8003:
					// These compressions need one sample of 1 bit with a MinIsWhite or MinIsBlack
					// photometric.
					if (bits.length != 1)
					{
						if (correct)
						{
							result = false;
							break;
						}
						else
						{
							throw new UnsupportedStateException(StringFormatter.format(new String[]{ "For compression ", EnumBase.getName(CompressionType.class, compression), 
								" expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch" }));
						}
					}

					if ((photometric != 0x1) && (photometric != 0x0))
					{
						if (correct)
						{
							result = false;
							break;
						}
						else
						{
							throw new UnsupportedStateException(StringFormatter.format(new String[]{ "For compression ", EnumBase.getName(CompressionType.class, compression), 
								" the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch" }));
						}
					}

					if (ObjectUtils.toUnsigned(bits[0], 8) != 1)
					{
						if (correct)
						{
							result = false;
						}
						else
						{
							throw new UnsupportedStateException(StringFormatter.format(new String[]{ "For compression ", EnumBase.getName(CompressionType.class, compression), 
								" expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch" }));
						}
					}
					break;
				case(int)0x7:
					// This compression allows only MinIsBlack, RGB or YCbCr.
					if ((photometric != 0x1) && (photometric != 0x2) && 
							(photometric != 0x6))
					{
						if (correct)
						{
							result = false;
						}
						else
						{
							throw new UnsupportedStateException(StringFormatter.format(new String[]{ "For compression ", EnumBase.getName(CompressionType.class, compression), 
								" the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch" }));
						}
					}
					break;
				default:
					if (correct)
					{
						result = false;
					}
					else
					{
						throw new UnsupportedStateException(StringFormatter.format("The compression {0} is not supported at the moment.", 
							new Object[]{ ObjectUtils.asObject(compression) }));
					}
			}
		}

		return result;
	}
}
