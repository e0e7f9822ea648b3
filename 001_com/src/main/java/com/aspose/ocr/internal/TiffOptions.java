package com.aspose.ocr.internal;

/**
 Class defines Tiff image options.
 */
public class TiffOptions extends TiffDirectory
{
    /**
     Creates a new instance.
     */
    @Deprecated
    public TiffOptions()
    {
    }

    /**
     Initializes a new instance and copies all tags from the given options.

     @param options the options instance to copy tags from.
     */
    public TiffOptions(TiffOptions options)
    {
        if (options == null)
            throw new ArgumentNullException("options");

        if (options.tagList != null)
        {
            this.addTags(options.tagList.toArray(new TiffTag[0]));
        }
    }

    public TiffOptions(TiffTag[] tags) {
        if (tags == null) {
            throw new ArgumentNullException("tags");
        }

        addTags(tags);
    }

    /**
     Gets value that indicates whether an image file directory contains a specific tag.

     @param tagId Tag identifier.
     @return True, if an image file directory contains a specific tag; otherwise false.
     */
    public boolean hasTag(int tagId) {
        return tags.containsKey(tagId);
    }

    /**
     Gets the byte order.

     @return The byte order.
     */
    public int getByteOrder() {
        return this.byteOrder;
    }

    /**
     Gets the number of bits per component.
     Default is 1.

     @return The bits per component.
     */
    public int[] getBitsPerSample() {
        // Tag 258 holds bits per sample. A missing tag means 1 bit for one sample.
        int[] values = getIntArrayTag(258);
        if (values == null) {
            values = new int[] {1};
        } else if (values.length < (getSamplesPerPixel() & 0xffff) && getPhotometric() == 2) {
            int[] valuesCorrected = new int[getSamplesPerPixel() & 0xffff];
            // The stored values fill the front of the widened array, and any remaining slots stay
            // 0 until the extra-sample loop below.
            ArrayUtils.copy(ArrayUtils.wrap(values), ArrayUtils.wrap(valuesCorrected), values.length);
            int extraSamplesCount = 0;
            TiffTag tag;
            // Tag 338 lists the extra samples. Only a short-typed tag is counted; any other type
            // counts as zero extra samples.
            tag = getTag(338);
            if (TypeUtil.isInstance(tag, ShortTag.class)) {
                ShortTag extraSamplesTag;
                extraSamplesTag = TypeUtil.as(tag, ShortTag.class);
                extraSamplesCount = extraSamplesTag.getValues() != null ? extraSamplesTag.getValues().length : 0;
            }

            // sets correct values for extra channels
            for (int i = extraSamplesCount; i > 0; i--)
            {
                valuesCorrected[valuesCorrected.length - i] = 8;
            }
            values = valuesCorrected;
        }
        return values;
    }

    /**
     Sets the number of bits per component.

     @param value The bits per sample value.
     */
    public void setBitsPerSample(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length == 0)
            throw new ArgumentOutOfRangeException("value", "At least single array value must be specified.");

        setIntArrayTag(258, value);
        // The array length is also written to tag 277, so samples per pixel always follows the
        // number of values given here.
        setCheckedIntTag(277, null, value.length & 0xffff);
    }

    /**
     Gets the compression scheme.
     Default is 1.

     @return The compression scheme.
     */
    public int getCompression() {
        return getIntTag(259, 1) & 0xffff;
    }

    /**
     Sets the compression scheme.

     @param value The compression scheme value.
     */
    public void setCompression(int value) {
        setCheckedIntTag(259, TypeUtil.toEnumType(Compression.class), value);
    }

    /**
     Gets colormap for palette (indexed) images.

     @return colormap for palette (indexed) images.
     */
    public int[] getColorMap() {
        return getIntArrayTag(320);
    }

    /**
     Sets colormap for palette (indexed) images.
     The array length must correspond to the followign formula: 3 * (2**BitsPerSample).

     @param value The colormap value
     */
    public void setColorMap(int[] value) {
        if (value == null)
            throw new ArgumentNullException("value");

        // A color map is accepted only for a single sample per pixel.
        if ((getSamplesPerPixel() & 0xffff) != 1)
            throw new NotImplementedException(
                    "TiffImageException: The color map may be defined for samples per pixel equal to 1 only.");

        int bitsPerSample = getBitsPerPixel();
        if (bitsPerSample == 0)
            throw new NotImplementedException("TiffImageException: The bits per sample are not defined.");

        // Example: 4 bits gives 3 * 16 = 48 entries, and 8 bits gives 768.
        int correctArraySize = (int)(3.0 * MathHelper.pow(2.0, bitsPerSample));

        if (value.length != correctArraySize)
            throw new ArgumentOutOfRangeException("value",
                    "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");

        setIntArrayTag(320, value);
    }

    @Override
    public Palette getPalette() {
        return createPalette();
    }

    @Override
    public void setPalette(Palette value) {
        // A null or empty palette clears the color map instead of writing an empty one.
        if (value == null || value.getSize() == 0) {
            removeTag(320);
        } else {
            int[] colors = value.getColors();
            int paletteSize = value.getSize();

            // Bits per sample must be set before the palette, because the map length depends on
            // it.
            int bitsPerSample = getBitsPerPixel();
            if (bitsPerSample == 0)
                throw new NotImplementedException(
                        "TiffImageException: The bits per sample are not defined. Please specify the BitsPerSample first.");

            // The map is stored planar: all reds, then all greens, then all blues, each run
            // paletteLength long. Example: with 2 bits, green for index i sits at i + 4.
            int paletteLength = (int)MathHelper.pow(2.0, bitsPerSample);
            int[] paletteArray = new int[3 * paletteLength];

            // Extra palette colors are dropped, and missing ones stay black (0).
            int fillLength = MathHelper.min(paletteSize, paletteLength);

            for (int i = 0; i < fillLength; i++) {
                int color = colors[i];
                int tmpR = (color >> 16) & 0xff;
                int tmpG = (color >> 8) & 0xff;
                int tmpB = color & 0xff;

                paletteArray[i] = (byte)tmpR & 0xff;
                paletteArray[i + paletteLength] = (byte)tmpG & 0xff;
                paletteArray[i + paletteLength * 2] = (byte)tmpB & 0xff;
            }

            // This goes through setColorMap, so its samples-per-pixel and length checks apply here
            // too.
            setColorMap(paletteArray);
            paletteFlag = value.isFlagged();
        }
    }

    /**
     Gets the extra samples describes the meaning of the extra samples.
     If the value is not specified, 0 is assumed.

     @return the extra samples describes the meaning of the extra samples.
     */
    public int getExtraSamples() {
        return getIntTag(338, 0) & 0xffff;
    }

    /**
     Sets the extra samples describes the meaning of the extra samples.

     @param value The extra samples value
     @exception ArgumentOutOfRangeException value is not supported.
     */
    public void setExtraSamples(int value) {
        setCheckedIntTag(338, TypeUtil.toEnumType(ExtraSamples.class), value);
    }

    /**
     Gets the cell width.

     @return The cell width.
     Default is 1.
     */
    public int getCellWidth() {
        return getIntTag(266, 1) & 0xffff;
    }

    /**
     Gets the image description.

     @return The image description title.
     */
    public String getImageDescription() {
        return getStringTag(333);
    }

    /**
     Gets the photometric interpretation (color space of the image data).
     Default is 0.

     @return The photometric interpretation.
     */
    public int getPhotometric() {
        return TypeUtil.narrow(getIntTag(262, 0), 8);
    }

    /**
     Sets the photometric interpretation (color space of the image data).

     @param value The photometric interpretation value.
     @exception ArgumentOutOfRangeException The value is not supported.
     */
    public void setPhotometric(int value) {
        setCheckedIntTag(262, TypeUtil.toEnumType(Photometric.class), value);
    }

    /**
     Gets the planar configuration interlace.
     Default is 1.

     @return The planar configuration interlace.
     */
    public int getPlanarConfiguration() {
        return TypeUtil.narrow(getIntTag(284, 1), 8);
    }

    /**
     Sets the planar configuration interlace.

     @param value The planar configuration interlace value.
     */
    public void setPlanarConfiguration(int value) {
        setCheckedIntTag(284, TypeUtil.toEnumType(PlanarConfiguration.class), value);
    }

    /**
     Gets the units of resolution.
     Default is 2.

     @return The units of resolution.
     */
    public int getResolutionUnit() {
        return TypeUtil.narrow(getIntTag(296, 2), 8);
    }

    /**
     Sets the units of resolution.

     @param value The units of resolution.
     */
    public void setResolutionUnit(int value) {
        setCheckedIntTag(296, TypeUtil.toEnumType(ResolutionUnit.class), value);
    }

    /**
     Gets the number of rows per strip.

     @return The number of rows per strip.
     Default is 4294967295.
     */
    public long getRowsPerStrip() {
        return getLongValueTag(278, 4294967295L);
    }

    /**
     Sets the number of rows per strip.

     @param value The number of rows per strip.
     */
    public void setRowsPerStrip(long value) {
        setNumericTag(278, new long[] {value}, false);
    }

    /**
     Gets the samples format specifies how to interpret each data sample in a pixel.
     Defaults to 1 for every sample.

     @return The samples format.
     */
    public int[] getSampleFormats() {
        int[] values = getIntArrayTag(339);
        int[] results;
        if (values == null) {
            // With no format tag, every sample defaults to format 1, one entry per sample.
            results = new int[getSamplesPerPixel()];
            for (int i = 0; i < results.length; i++) {
                results[i] = 1;
            }
        } else {
            results = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                results[i] = TypeUtil.toUnsigned(values[i], 8);
            }
        }

        return results;
    }

    /**
     Sets the samples format specifies how to interpret each data sample in a pixel.
     The array length must equal the samples per pixel.

     @param value The samples format.
     */
    public void setSampleFormats(int[] value) {
        // The array length must equal samples per pixel. Null is rejected here with
        // ArgumentNullException.
        checkArrayLength(ArrayUtils.wrap(value), TypeUtil.toUnsigned(getSamplesPerPixel(), 8), "samples per pixel.");
        int[] values = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            values[i] = value[i];
        }
        setIntArrayTag(339, values);
    }

    /**
     Gets the number of samples (3 for RGB or 4 for RGBA) per pixel.
     Default is 1.

     @return Number of samples (3 for RGB or 4 for RGBA) per pixel.
     */
    public int getSamplesPerPixel() {
        return getIntTag(277, 1);
    }

    /**
     Gets the array of the byte counts for each strip in the image.

     @return The strip byte counts.
     */
    public long[] getStripByteCounts() {
        return getLongArrayTag(279);
    }

    /**
     Sets the array of the byte counts for each strip in the image.

     @param value The strip byte counts.
     */
    public void setStripByteCounts(long[] value) {
        setNumericTag(279, value, false);
    }

    /**
     Gets the array of the offsets for each strip in the image (in bytes).

     @return The strip offsets.
     */
    public long[] getStripOffsets() {
        return getLongArrayTag(273);
    }

    /**
     Sets the array of the offsets for each strip in the image (in bytes).

     @param value The strip byte offset array.
     */
    public void setStripOffsets(long[] value) {
        setNumericTag(273, value, false);
    }

    @Override
    public DoubleResolution getResolution() {
        return super.getResolution();
    }

    @Override
    public void setResolution(DoubleResolution value) {
        // The base resolution is set first. The X and Y tags are then written as whole numbers
        // over 1, so any fraction of the resolution is not kept.
        super.setResolution(value);
        if (value != null) {
            setXResolution(new Rational(TypeUtil.toLong(value.getHorizontal(), 14), 1L));
            setYResolution(new Rational(TypeUtil.toLong(value.getVertical(), 14), 1L));
        } else {
            setXResolution(null);
            setYResolution(null);
        }
    }

    /**
     Gets the x resolution in dots per resolution unit.
     Units are specified by ResolutionUnit property.

     @return The x resolution in dots per resolution unit.
     */
    public Rational getXResolution() {
        return getRationalTag(282);
    }

    /**
     Sets the x resolution in dots per resolution unit.

     @param value The x resolution in dots per resolution unit.
     */
    public void setXResolution(Rational value) {
        setCheckedRationalTag(282, null, value);
    }

    /**
     Gets the y resolution in dots per resolution unit.
     Units are specified by ResolutionUnit property.

     @return The y resolution in dots per resolution unit.
     */
    public Rational getYResolution() {
        return getRationalTag(283);
    }

    /**
     Sets the y resolution in dots per resolution unit.

     @param value The y resolution in dots per resolution unit.
     */
    public void setYResolution(Rational value) {
        setCheckedRationalTag(283, null, value);
    }

    /**
     Gets T4Options (group 3 options).
     Default 0L.

     @return T4Options (group 3 options).
     */
    public long getT4Options() {
        return TypeUtil.toLong(getLongTag(292, 0L), 10);
    }

    /**
     Gets the predictor of each pixel.
     Default 1.

     @return the predictor of each pixel.
     */
    public int getPredictor() {
        return TypeUtil.narrow(getIntTag(317, 1), 8);
    }

    /**
     Sets the predictor of each pixel.

     @param value The predictor.
     @exception ArgumentOutOfRangeException The value is not defined.
     */
    public void setPredictor(int value) {
        setCheckedIntTag(317, TypeUtil.toEnumType(Predictor.class), value);
    }

    /**
     Gets the number of rows in image
     Default is 0L.

     @return The number of rows in image.
     */
    public long getImageLength() {
        return getLongValueTag(257, 0L);
    }

    /**
     Sets the number of rows in image

     @param value The number of rows in image.
     */
    public void setImageLength(long value) {
        setNumericTag(257, new long[] {value}, false);
    }

    /**
     Gets the number of columns in image.
     Default is 0L.

     @return The number of columns in image.
     */
    public long getImageWidth() {
        return getLongValueTag(256, 0L);
    }

    /**
     Sets the number of columns in image.

     @param value The number of columns in image.
     */
    public void setImageWidth(long value) {
        setNumericTag(256, new long[] {value}, false);
    }

    /**
     Gets the icc profile tag.

     @return <value>The Icc profile data.</value>
     */
    public byte[] getIccProfile() {
        TiffTag tag = getTag(34675);
        // Any tag with this id that is not an IccProfileTag is treated the same as no profile.
        if (tag != null && tag instanceof IccProfileTag)
            return ((IccProfileTag)((tag instanceof IccProfileTag) ? tag : null)).getData();
        else
            return null;
    }

    public TiffTag[] getTags() {
        // Returns the tags in insertion order, because the list keeps the order in which tags were
        // added.
        return tagList.toArray(new TiffTag[0]);
    }

    /**
     Gets the number of BitsPerPixel depth.

     @return The number of BitsPerPixel depth.
     */
    public int getBitsPerPixel() {
        int[] bitsPerSample = getBitsPerSample();
        int bitsPerPixel = 0;
        if (bitsPerSample != null) {
            for (int i = 0; i < bitsPerSample.length; i++) {
                // Adds the bits of every sample. Example: RGB {8,8,8} gives 24.
                bitsPerPixel += TypeUtil.toUnsigned(bitsPerSample[i], 8);
            }
        }

        return bitsPerPixel;
    }

    /**
     Removes a Tiff tag from the image file-directory.

     @param tagId The Tiff tag identifier to remove.
     @return True if tag with given identifier is removed; otherwise false.
     */
    public boolean removeTag(int tagId) {
        boolean result = false;
        // Tags live in two places: the map gives lookup by id and the list keeps order. Both must
        // be updated together.
        if (tags.containsKey(tagId))
        {
            TiffTag tagToRemove = tags.get(tagId);
            tags.remove(tagId);
            tagList.remove(tagToRemove);

            result = true;
        }

        return result;
    }

    public void validate() {
        validateFormat(false);
    }

    public void addTag(TiffTag tagToAdd) {
        if (tagToAdd == null) {
            throw new ArgumentNullException("tagToAdd");
        }

        // A repeated id replaces the map entry and takes the old entry's place in the list, so each
        // id appears in the list only once.
        if (!tags.containsKey(tagToAdd.getId())) {
            tagList.add(tagToAdd);
        } else {
            tagList.set(tagList.indexOf(tags.get(tagToAdd.getId())), tagToAdd);
        }

        tags.put(tagToAdd.getId(), tagToAdd);
    }

    /**
     Gets a TiffTag by its id.

     @param tagId The TiffTag id.
     @return The TiffTag with the specified id, or null if it is not found.
     */
    public TiffTag getTag(int tagId) {
        TiffTag result = null;
        if (tags.containsKey(tagId)) {
            result = tags.get(tagId);
        }

        return result;
    }

    /**
     Counts tiff tags considered as valid in the given array.

     @param tiffTags The tiff tags.
     @return The number of valid tags
     */
    public static int countDefinedTags(TiffTag[] tiffTags) {
        int result = 0;
        if (tiffTags != null) {
            for (TiffTag tiffTag : tiffTags) {
                // A tag counts only when it is non-null, not a ReservedTag, and valid.
                if (tiffTag != null && !TypeUtil.isInstance(tiffTag, ReservedTag.class) && tiffTag.isValid())
                    result++;
            }
        }

        return result;
    }

    private Palette createPalette() {
        Palette result = null;
        int[] colorMap = getColorMap();
        if (colorMap != null) {
            int[] preparedCP = colorMap;

            // The scan stops at the first value above 255. If any value is above 255, the whole
            // map is treated as 16-bit.
            boolean correctionRequired = false;
            for (int i = 0; i < colorMap.length; i++) {
                correctionRequired = TypeUtil.narrow(colorMap[i], 8) > 255;
                if (correctionRequired) {
                    break;
                }
            }

            // Correct color map: values above 255 keep the color in the high byte.
            if (correctionRequired) {
                preparedCP = new int[colorMap.length];
                for (int i = 0; i < preparedCP.length; i++) {
                    // Each value keeps only its high byte. Example: 65535 becomes 255, and 32896
                    // becomes 128.
                    preparedCP[i] = TypeUtil.narrow((TypeUtil.narrow(colorMap[i], 8) >> 8) & 0xff, 9);
                }
            }

            // The color count is the map length divided by 3; any leftover entries are ignored. A
            // map shorter than 3 yields no palette.
            int colorCount = preparedCP.length / 3;
            if (colorCount > 0) {
                int[] colors = new int[colorCount];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = ColorPacker.pack(TypeUtil.toUnsigned(preparedCP[i], 8),
                            TypeUtil.toUnsigned(preparedCP[i + colorCount], 8),
                            TypeUtil.toUnsigned(preparedCP[i + 2 * colorCount], 8));
                }

                result = new IndexedPalette(colors, paletteFlag);
            }
        }

        return result;
    }

    private void checkArrayLength(ArrayUtils array, int expectedLength, String lengthDescription) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (array.length() != expectedLength) {
            throw new ArgumentOutOfRangeException("array",
                    StringExtensions.concat(new String[] {"The array length is not valid. Expected length equal to ", lengthDescription}));
        }
    }

    private long[] getLongArrayTag(int tagId) {
        long[] array = null;
        TiffTag tag = getTag(tagId);
        if (tag != null && TypeUtil.isInstance(tag.getValue(), ArrayUtils.class)) {
            ArrayUtils tagValue = TypeUtil.as(tag.getValue(), ArrayUtils.class);
            array = new long[tagValue.length()];
            for (int i = 0; i < tagValue.length(); i++) {
                array[i] = LongHelper.toLong(tagValue.get(i));
            }
        }
        return array;
    }

    // Stores the values as a byte, short or long tag depending on the largest value.
    private void setNumericTag(int tagId, long[] value, boolean isShortCapable) {
        long maxValue = 0;
        for (int i = 0; i < value.length; i++) {
            // Picks the largest value, which decides the storage type below.
            maxValue = TypeUtil.toLong(value[i], 10) > TypeUtil.toLong(maxValue, 10) ? value[i] : maxValue;
        }

        // Byte storage is used only when the caller allows it. Every caller in this class passes
        // false, so values here end as short or long tags.
        if (isShortCapable && TypeUtil.toLong(maxValue, 10) <= 255) {
            byte[] shortValue = new byte[value.length];
            for (int i = 0; i < value.length; i++) {
                shortValue[i] = TypeUtil.toByte(value[i], 10);
            }

            TiffTag tag = getTag(tagId);
            // A tag of a different type with this id is removed first, so the new tag's type
            // matches the chosen storage.
            if (tag != null && tag.getType() != 1) {
                removeTag(tagId);
            }

            setByteTag(tagId, shortValue);
        } else if (TypeUtil.toLong(maxValue, 10) <= TypeUtil.narrow(65535, 8)) {
            int[] numericValue = new int[value.length];
            for (int i = 0; i < value.length; i++)
            {
                numericValue[i] = TypeUtil.narrow(value[i], 10);
            }

            TiffTag tag = getTag(tagId);
            if (tag != null && tag.getType() != 3) {
                removeTag(tagId);
            }

            setIntArrayTag(tagId, numericValue);
        } else {
            TiffTag tag = getTag(tagId);
            if (tag != null && tag.getType() != 4) {
                removeTag(tagId);
            }

            setLongArrayTag(tagId, value);
        }
    }

    private void addTags(TiffTag[] tagsToAdd) {
        for (TiffTag tag : tagsToAdd) {
            // Each tag is cloned before adding. A null entry in the array would throw here.
            addTag(tag.clone());
        }
    }

    private void setByteTag(int tagId, byte[] value) {
        ByteTag resultTag = (ByteTag)getOrCreateTag(tagId, new ByteTagFactory());
        resultTag.setData(value);
        addTag(resultTag);
    }

    private void setIntArrayTag(int tagId, int[] value) {
        ShortTag resultTag = (ShortTag)getOrCreateTag(tagId, new ShortTagFactory());
        resultTag.setValues(value);
        addTag(resultTag);
    }

    private void setLongArrayTag(int tagId, long[] value) {
        LongTag resultTag = (LongTag)getOrCreateTag(tagId, new LongTagFactory());
        resultTag.setValues(value);
        addTag(resultTag);
    }

    private void setRationalArrayTag(int tagId, Rational[] value) {
        RationalTag resultTag = (RationalTag)getOrCreateTag(tagId, new RationalTagFactory());
        resultTag.setValues(value);
        addTag(resultTag);
    }

    private void setCheckedIntTag(int tagId, EnumType enumType, int value) {
        // A null enum type skips the check, so any value is accepted.
        if (enumType != null && !EnumHelper.isDefined(enumType, TypeUtil.toEnumValue(value))) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        setIntArrayTag(tagId, new int[] {value});
    }

    private void setCheckedRationalTag(int tagId, EnumType enumType, Rational value) {
        if (enumType != null && !EnumHelper.isDefined(enumType, value)) {
            throw new ArgumentOutOfRangeException("value", "The value is not defined.");
        }

        setRationalArrayTag(tagId, new Rational[] {value});
    }

    private int[] getIntArrayTag(int tagId) {
        int[] array = null;
        ShortTag shortTag = TypeUtil.as(getTag(tagId), ShortTag.class);
        if (shortTag != null) {
            array = shortTag.getValues();
        }
        return array;
    }

    private int getIntTag(int tagId, int defaultValue) {
        int result = defaultValue;
        ShortTag shortTag = TypeUtil.as(getTag(tagId), ShortTag.class);
        if (shortTag != null && shortTag.getValues() != null && shortTag.getValues().length > 0) {
            // Only the first value is returned. An empty or missing tag gives the default.
            result = shortTag.getValues()[0];
        }

        return result;
    }

    private long getLongTag(int tagId, long defaultValue) {
        long result = defaultValue;
        LongTag longTag = TypeUtil.as(getTag(tagId), LongTag.class);
        if (longTag != null && longTag.getValues() != null && longTag.getValues().length > 0) {
            result = longTag.getValues()[0];
        }

        return result;
    }

    private long getLongValueTag(int tagId, long defaultValue) {

        long result = defaultValue;
        TiffTag tag = getTag(tagId);
        // Accepts any tag whose value is an array, so short and long tags both work here.
        if (tag != null && tag.getValue() != null && TypeUtil.isInstance(tag.getValue(), ArrayUtils.class)
                && TypeUtil.as(tag.getValue(), ArrayUtils.class).length() > 0) {
            result = LongHelper.toLong(TypeUtil.as(tag.getValue(), ArrayUtils.class).get(0));
        }

        return result;
    }

    private Rational getRationalTag(int tagId) {
        Rational result = null;
        RationalTag tag = TypeUtil.as(getTag(tagId), RationalTag.class);
        if (tag != null && tag.getValues() != null && tag.getValues().length > 0) {
            result = tag.getValues()[0];
        }

        return result;
    }

    private String getStringTag(int tagId) {
        String result = null;
        AsciiTag tag = TypeUtil.as(getTag(tagId), AsciiTag.class);
        if (tag != null) {
            result = tag.getValue();
        }

        return result;
    }

    // Returns the existing tag when its type matches the factory's; otherwise the new one.
    private TiffTag getOrCreateTag(int tagId, TagFactory tagFactory) {
        // A fresh tag is always built, even when an existing one is returned; it is used only to
        // compare types.
        TiffTag createdTag = tagFactory.create(tagId);
        TiffTag result = null;

        if (tags.containsKey(tagId)) {
            result = tags.get(tagId);
            // When the types differ, the old tag is removed here. The caller's addTag then appends
            // the new one at the end of the list.
            if (result.getType() != createdTag.getType()) {
                removeTag(tagId);
                result = null;
            }
        }

        if (result == null)
            result = createdTag;

        return result;
    }

    // Checks that photometric, compression and bits per sample fit together.
    // Returns false instead of throwing when canReturnFalse is set.
    private boolean validateFormat(boolean canReturnFalse) {
        boolean result = true;
        int[] bpsValue = getBitsPerSample();
        int photometricValue = getPhotometric();
        switch (photometricValue)
        {
            case 0:
            case 1:
                // Photometric 0 and 1 (min-is-white and min-is-black) need exactly one sample.
                if (bpsValue.length != 1)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The MinIsWhite or MinIsBlack photometric for tiff images require samples per pixels to be equal 1. TiffOptionsError.PhotometricSppMismatch");
                }
                break;

            case 2:
                if (bpsValue.length < 3)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images. TiffOptionsError.PhotometricSppMismatch");
                }
                break;

            case 3:
                if (bpsValue.length != 1)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The palette tiff images require samples per pixels to be equal 1.TiffOptionsError.PhotometricSppMismatch");
                }

                // Palette images also need a color map of length 3 * 2^bits, for example 768 for 8
                // bits.
                int[] cMap = getColorMap();
                if (cMap == null)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The palette tiff images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap. TiffOptionsError.NoColorMap");
                }

                int colorMapLengthCorrect = TypeUtil.toUnsigned(
                        3.0 * MathHelper.pow(2.0, TypeUtil.lowBits(bpsValue[0], 8)), 14);

                if (cMap.length != colorMapLengthCorrect)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The palette tiff images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample). TiffOptionsError.ColorMapLengthInvalid");
                }

                break;
            case 6:
                if (bpsValue.length != 3)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(
                                "The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images. TiffOptionsError.PhotometricSppMismatch");
                }

                // YCbCr requires compression 6 or 7, which the message calls Jpeg.
                if (getCompression() != 7 && getCompression() != 6)
                {
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(StringExtensions.concat(new String[] {"For  photometric ",
                                EnumHelper.getName(Photometric.class, photometricValue),
                                " compression must be Jpeg only. TiffOptionsError.PhotometricCompressionMismatch"}));
                }

                break;
            default:
                if (canReturnFalse)
                    return false;
                else
                    throw new TiffOptionsException(
                            StringExtensions.format("The Photometric={0} format is not supported at the moment.",
                                    new Object[] {EnumHelper.getName(Photometric.class, photometricValue)}));
        }

        // Every failure path has already returned or thrown, so result is always true at this
        // point.
        if (result)
        {
            int compressionValue = getCompression();
            switch (compressionValue)
            {
                // These compressions carry no extra constraints on samples or photometric.
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;

                // These codes require 1 sample, 1 bit, and photometric 0 or 1.
                case 2:
                case 3:
                case 4:
                case 32771:
                    if (bpsValue.length != 1)
                    {
                        if (canReturnFalse)
                            return false;
                        else
                            throw new TiffOptionsException(StringExtensions.concat(new String[] {"For compression ",
                                    EnumHelper.getName(Compression.class, compressionValue),
                                    " expected 1 sample per pixel. TiffOptionsError.CompressionSppMismatch"}));

                    }

                    if (photometricValue != 1 && photometricValue != 0) {
                        if (canReturnFalse)
                            return false;
                        else
                            throw new TiffOptionsException(StringExtensions.concat(new String[] {"For compression ",
                                    EnumHelper.getName(Compression.class, compressionValue),
                                    " the photometric should be MinIsWhite or MinIsBlack only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }

                    if (TypeUtil.narrow(bpsValue[0], 8) != 1)
                    {
                        if (canReturnFalse)
                            return false;
                        else
                            throw new TiffOptionsException(StringExtensions.concat(new String[] {"For compression ",
                                    EnumHelper.getName(Compression.class, compressionValue),
                                    " expected 1 bit per sample. TiffOptionsError.CompressionSppMismatch"}));
                    }

                    break;

                case 7:
                    if (photometricValue != 1 && photometricValue != 2
                            && photometricValue != 6)
                    {
                        if (canReturnFalse)
                            return false;
                        else
                            throw new TiffOptionsException(StringExtensions.concat(new String[] {"For compression ",
                                    EnumHelper.getName(Compression.class, compressionValue),
                                    " the photometric should be MinIsBlack or RGB or YCbCr only. TiffOptionsError.PhotometricCompressionMismatch"}));
                    }

                    break;
                default:
                    if (canReturnFalse)
                        return false;
                    else
                        throw new TiffOptionsException(StringExtensions.format("The compression {0} is not supported at the moment.", new Object[] {TypeUtil.toEnumValue(compressionValue)}));
            }
        }
        return result;
    }

    /**
     * Default byte order.
     */
    private int byteOrder = 18761;
    private final HashMapAdapter<Integer, TiffTag> tags = new HashMapAdapter<Integer, TiffTag>();
    private final ObjectArrayList<TiffTag> tagList = new ObjectArrayList<TiffTag>();
    private boolean paletteFlag;
}
