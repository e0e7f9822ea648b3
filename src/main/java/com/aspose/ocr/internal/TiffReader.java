/*
 * Parses TIFF structure from a seekable stream. It checks the byte-order mark and the magic number
 * 42, creates a matching ByteOrderReader, and follows the chain of image file directories, turning
 * each one into a TiffImage frame of a MultiFrameTiffImage. The same directory reader serves EXIF
 * blocks taken from JPEG files: parseExif collects the IFD0 entries plus the Exif and GPS
 * sub-directory entries into ExifData. For each frame, missing or zero strip byte counts can be
 * rebuilt, and the compression value must be in knownTags.
 */
package com.aspose.ocr.internal;

public class TiffReader {
    // supported compression codes
    private static final ObjectList<Integer> knownTags;

    /**
     * Reads the byte-order mark and magic number of an EXIF block at the current position and
     * throws when either is unknown; returns a reader of the detected order positioned back on the
     * mark.
     */
    public static ByteOrderReader readExif(SeekableStream stream) {
        int[] byteOrder1 = new int[] { 0 };
        ByteOrderReader tiffStream = null;
        byte[] word = new byte[4];
        stream.read(word, 0, 4);
        // Both accepted marks are two equal bytes, so this value comes out the same whichever
        // order decodeUShorts uses; for example 0x4949 is 18761.
        short byteOrder = (short) ByteConverter.decodeUShorts(word,0);
        boolean result = parseByteOrder(byteOrder, true, byteOrder1);
        int order = byteOrder1[0];
        if (result) {
            //decode result
            short magic = 0;
            // The magic number is decoded according to the detected order before it is compared
            // with 42.
            if (order == 19789) {
                magic = ByteOrderUtils.decodeUShort(word,2);
            } else {
                magic = (short) ByteConverter.decodeUShorts(word,2);
            }

            //magic number check
            if (magic != 42) {
                throw new InvalidOperationException("ImageLoadException: The EXIF header is unknown. " +
                        "Probably it is not a EXIF data format.");
            }

            // Steps back over the four header bytes just read, so the new reader starts on the
            // byte-order mark.
            stream.seek(stream.getPosition() - 4);
            tiffStream = ByteOrderReaderFactory.create(stream, order);
        }
        return tiffStream;
    }

    // 18761 is the "II" byte order mark, 19789 is "MM"
    public static boolean parseByteOrder(short byteOrder, boolean checkByteOrder, int[] order) { //out byte order
        // Writes the detected mark, or 0 for an unknown one, to order[0]; an unknown mark returns
        // false only when checkByteOrder is false and throws otherwise.
        boolean result = true;
        if (byteOrder == 18761) {
            order[0] = 18761;
        } else if (byteOrder == 19789) {
            order[0] = 19789;
        } else {
            order[0] = 0;
            result = false;
            if (checkByteOrder) {
                throw new InvalidOperationException("ImageLoadException: The tiff header byte order is unknown. " +
                        "Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    /**
     * Like readExif, but with checkMagic false an unknown byte order or magic number returns null
     * instead of throwing; a valid header rewinds the stream to offset 0 before the reader is
     * created.
     */
    public static ByteOrderReader readTiff(SeekableStream stream, boolean checkMagic) {
        int[] byteOrder1 = new int[] { 0 };
        ByteOrderReader tiffStream = null;
        byte[] word = new byte[4];
        stream.read(word, 0, 4);
        short byteOrder = (short) ByteConverter.decodeUShorts(word,0);
        boolean result = parseByteOrder(byteOrder, checkMagic, byteOrder1);
        int order = byteOrder1[0];
        if (result) {
            //decode result
            short magic = 0;
            if (order == 19789) {
                magic = ByteOrderUtils.decodeUShort(word,2);
            } else {
                magic = (short) ByteConverter.decodeUShorts(word,2);
            }
            boolean valid = true;
            if (magic != 42) {
                valid = false;
                if (checkMagic) {
                    throw new InvalidOperationException("ImageLoadException: The tiff header is unknown. " +
                            "Probably it is not a tiff file format.");
                }
            }
            if (valid) {
                stream.seek(0L, 0);
                tiffStream = ByteOrderReaderFactory.create(stream, order);
            }
        }
        return tiffStream;
    }

    /**
     * Requires a valid TIFF header at the start of the base stream, then reads every chained
     * directory into frames; the pair is passed down to each frame's raster context.
     */
    public RasterImage read(SubStream stream, ColorPair pair) {
        //create new tiff reader
        ByteOrderReader reader = readTiff(stream.getBaseStream(), true);
        //read tiff components
        TiffImage[] components = readImageFileDirectories(reader, pair);
        //create new tiff instance
        return new MultiFrameTiffImage(components);
    }

    /**
     * Reads the IFD0 offset after the 4-byte header; an offset of 0, or a result with no entries,
     * gives null. Otherwise IFD0 entries come first in the list, followed by the Exif and GPS
     * sub-directory entries.
     */
    static ExifData parseExif(ByteOrderReader reader) {
        //skip tiff header
        reader.seek(4L, 0);

        //read exif components
        DecoderStub decoder = null;
        long ifd = ObjectUtils.toLongValue(reader.readUInt(), 10);
        if (ifd > 0) {
            //prepare tags list
            ObjectList list = new ObjectList();

            //move position
            long posBefore = reader.seek(ifd, 0);
            //read directory
            TiffEntry[] directory = readDirectory(reader);
            //read ifd1
            reader.seek(posBefore + directory.length * 12 + 2, 0);
            // A directory is a 2-byte count plus 12 bytes per entry, so the next-IFD link sits at
            // the directory start + 2 + 12 * count; for example, IFD0 at 8 with 5 entries puts it
            // at 70.
            int ifd1 = ObjectUtils.toInt(reader.readUInt(), 10);
            list.addRange(ArrayWrapper.asList(directory));
            //if ifd1 exists
            if (ifd1 != 0) {
                //move position
                reader.seek(ifd1, 0);
                //read directory
                TiffEntry[] ifd1Directory = readDirectory(reader);

                //recognize jpeg stream
                boolean jpegStream = false;
                long offset = 0;
                long length = 0;
                for (int i = 0; i < ifd1Directory.length; i++) {
                    if (ObjectUtils.castTo(ifd1Directory[i].getTag(), 8) == 259)
                        if (ObjectUtils.castTo(((TiffShortValue) ifd1Directory[i]).getValues()[0], 8) == 6)
                            jpegStream = true;
                    if (ObjectUtils.castTo(ifd1Directory[i].getTag(), 8) == 513)
                        offset = ((TiffLongValue) ifd1Directory[i]).getValues()[0];
                    if (ObjectUtils.castTo(ifd1Directory[i].getTag(), 8) == 514)
                        length = ((TiffLongValue) ifd1Directory[i]).getValues()[0];
                }

                //if jpeg stream exists - read it
                if (jpegStream) {
                    // Offset and length must both be positive, and the range must end inside the
                    // reader's length; comparing length with the remaining space avoids adding
                    // offset and length.
                    if (ObjectUtils.toLong(offset, 10) > 0 &&
                            ObjectUtils.toLong(length, 10) > 0 &&
                            ObjectUtils.toLong(offset, 10) < reader.getLength() &&
                            ObjectUtils.toLong(length, 10) <= reader.getLength() - ObjectUtils.toLong(offset, 10)) {
                        //move position
                        reader.seek(ObjectUtils.toLongValue(Long.valueOf(offset), 10), 0);
                        //read stream
                        byte[] buffer = new byte[(int) ObjectUtils.toLong(Long.valueOf(length), 10)];
                        reader.read(buffer, 0, ObjectUtils.toInt(Long.valueOf(length), 10));
                    }
                }
            }
            TiffEntry[] subIfds = readSubIfds(directory, reader);
            if (subIfds != null) {
                list.addRange(ArrayWrapper.asList(subIfds));
            }
            if (list.size() > 0) {
                ExifData exifData = new ExifData();
                exifData.setEntries((TiffEntry[])list.toArray(new TiffEntry[0]));
                exifData.setDecoder(decoder);
                return exifData;
            }
        }
        //return
        return null;
    }

    /**
     * Scans from the end for the last entry with tag 34665 and, separately, the last with tag
     * 34853. For each, when the entry has count 1 or is a TiffLongValue and its offset does not
     * exceed the stream length, it reads the directory there and restores the reader position.
     * Returns null when neither adds entries.
     */
    static TiffEntry[] readSubIfds(TiffEntry[] entries, ByteOrderReader reader) {
        //prepare subIfds array
        ObjectList subIfds = new ObjectList();

        //read exif ifd
        for (int i = entries.length - 1; i >= 0; i--) {
            if (ObjectUtils.castTo((entries[i].getTag()), 8) == 34665) {
                TiffEntry entry = entries[i];
                //check entry type
                if (ObjectUtils.toLong(Long.valueOf(entry.getCount()), 10) == 1 || ObjectHelper.getRuntimeType(entry) == ObjectUtils.classOf (TiffLongValue.class)) {
                    //save position
                    long position = reader.getPosition();
                    //cast object to long
                    long ifdOffset = ObjectUtils.castTo(entries[i].getObject(), long[].class)[0];
                    //check offset
                    if (ifdOffset <= reader.getLength()) {
                        //move position
                        reader.seek(ifdOffset, 0);
                        //read directory
                        subIfds.addRange(ArrayWrapper.asList(readDirectory(reader)));
                        //move back position
                        reader.seek(position, 0);
                    }
                }
                // Only the last matching entry is considered, even when its type check or offset
                // check fails.
                break;
            }
        }

        //read gpsifd
        for (int i = entries.length - 1; i >= 0; i--) {
            if (ObjectUtils.castTo((entries[i].getTag()), 8) == 34853) {
                TiffEntry entry = entries[i];
                //check entry type
                if (ObjectUtils.toLong(Long.valueOf(entry.getCount()), 10) == 1 || ObjectHelper.getRuntimeType(entry) == ObjectUtils.classOf (TiffLongValue.class)) {
                    //save position
                    long position = reader.getPosition();
                    //cast object to long
                    long ifdOffset = ObjectUtils.castTo(entries[i].getObject(), long[].class)[0];
                    //check offset
                    if (ifdOffset <= reader.getLength()) {
                        //move position
                        reader.seek(ifdOffset, 0);
                        //read directory
                        subIfds.addRange(ArrayWrapper.asList(readDirectory(reader)));
                        //move back position
                        reader.seek(position, 0);
                    }
                }
                break;
            }
        }
        return subIfds.size() > 0 ? (TiffEntry[])subIfds.toArray(new TiffEntry[0]) : null;
    }

    /**
     * Reads an unsigned 16-bit entry count, then one entry per 12-byte slot, seeking to each slot
     * start so out-of-line reads cannot shift the next slot. A count of 0 gives an empty array,
     * and the reader is left wherever the last entry's read ended.
     */
    public static TiffEntry[] readDirectory(ByteOrderReader reader) {
        //read entries length
        long length = ObjectUtils.toLong(reader.readUShort(), 8);
        //save position
        long position = reader.getPosition();
        //prepare entries result
        TiffEntry[] entries = new TiffEntry[(int) ObjectUtils.toLong(length, 10)];
        //read entries
        for (int i = 0; i < ObjectUtils.toLong(length, 10); i++) {
            //move position
            reader.seek(position, 0);
            //read entry
            entries[i] = TiffEntry.read(reader);
            //increment position
            position += 12;
        }
        //return
        return entries;
    }

    /**
     * Takes the object of the first entry with tag 347 into data[0]; when there is none, data[0]
     * is left as it was, so a value from an earlier directory carries over to later frames.
     */
    private static void readIccProfile(TiffEntry[] dir, byte[][] data) {
        for (TiffEntry entry : dir) {
            if (ObjectUtils.castTo(entry.getTag(), 8) == 347) {
                data[0] = ObjectUtils.castTo(entry.getObject(), byte[].class);
                return;
            }
        }
    }

    /**
     * Runs only when strip offsets exist with a nonzero first offset and the byte counts are
     * missing or start with zero. The 4-byte value at ifdEnd, the next-IFD link, is taken as the
     * end of the data; a value of 0, or one past the stream length, falls back to the stream
     * length.
     */
    private static void updateStripOffsets(TiffOptions values, ByteOrderReader reader, long offset, long ifdEnd) {
        TiffEntry[] dir = values.getTags();
        long entriesCount = ObjectUtils.toLong(dir.length, 9);
        long[] stripByteCounts = values.getStripByteCounts();
        long[] stripOffsets = values.getStripOffsets();
        if (stripOffsets != null && stripOffsets.length > 0 && ObjectUtils.toLong(Long.valueOf(stripOffsets[0]), 10) != 0
                && (stripByteCounts == null || stripByteCounts.length > 0 && ObjectUtils.toLong(Long.valueOf(stripByteCounts[0]), 10) == 0)) {
            //create arrays to be filled and substitute invalid arrays
            if (stripByteCounts == null) {
                stripByteCounts = new long[stripOffsets.length];
            }
            long fileLength = reader.readUInt();
            reader.seek(ifdEnd, 0);
            if (ObjectUtils.toLong(Long.valueOf(fileLength), 10) == 0 ||
                    ObjectUtils.toLong(fileLength, 10) > reader.getLength()) {
                fileLength = ObjectUtils.toLong(reader.getLength(), 11);
            }

            if (values.getCompression() != 1) {
                // Strip data is assumed to start after the directory, its link and every entry's
                // out-of-line data; for example, a directory at 8 with 10 entries and 40 data
                // bytes gives 8 + 2 + 120 + 4 + 40 = 174, so a limit of 1174 gives each strip 1000
                // bytes.
                long stripOffset = ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(offset, 11), 10) + ObjectUtils.toLong(2L, 10), 10) + ObjectUtils.toLong(ObjectUtils.toLong(entriesCount, 10) * ObjectUtils.toLong((12), 9), 10), 10) + 4L, 10);
                for (TiffEntry current : dir) {
                    stripOffset = ObjectUtils.toLong(ObjectUtils.toLong(stripOffset, 10) + ObjectUtils.toLong(current.getDataSize(), 10), 10);
                }

                long stripSize = ObjectUtils.toLong(ObjectUtils.toLong(fileLength, 10) - ObjectUtils.toLong(stripOffset, 10), 10);
                // With planar configuration 2, that size is divided by the samples per pixel.
                if (values.getPlanarConfiguration() == 2) {
                    stripSize = ObjectUtils.toLong(ObjectUtils.toLong(stripSize, 10) / ObjectUtils.toLong(values.getSamplesPerPixel(), 8), 10);
                }

                //set new strip byte counts.

                for (int i = 0; i < stripByteCounts.length; i++) {
                    stripByteCounts[i] = (long) stripSize;
                }
                //correct last row
                int row = stripByteCounts.length - 1;
                // Trims the last strip so that its offset plus its count does not pass the data
                // end.
                if (ObjectUtils.toLong(ObjectUtils.toLong(stripOffsets[row], 10) + ObjectUtils.toLong(stripByteCounts[row], 10), 10) > ObjectUtils.toLong(fileLength, 10)) {
                    stripByteCounts[row] = ObjectUtils.toLong(ObjectUtils.toLong(fileLength, 10) - ObjectUtils.toLong(stripOffsets[row], 10), 10);
                }
            } else {
                //compute pitch
                long rowSize = estimateScanLineSize(values);
                //compute stride
                long stride = ObjectUtils.toLong(TiffPixelConverterFactory.computeStride(values), 9);
                // With compression 1, each strip gets the estimated scan-line size times the
                // stride from TiffPixelConverterFactory.
                for (int i = 0; i < stripByteCounts.length; i++) {
                    stripByteCounts[i] = ObjectUtils.toLong(ObjectUtils.toLong(rowSize, 10) * ObjectUtils.toLong(stride, 10), 10);
                }
            }
            values.setStripByteCounts(stripByteCounts);
        }
    }
    /**
     * Returns bytes per row, rounding bits up to whole bytes. Chunky YCbCr data counts whole
     * subsampling groups across the width, using 2 when the subsampling tag is absent. For
     * example, width 100, subsampling 2 and 8 bits give 100 luma bytes plus 2 * 100 / 2 = 100
     * chroma bytes, 200 in all. Other chunky data uses width times samples times bits; planar data
     * uses width times bits.
     */
    private static long estimateScanLineSize(TiffOptions options) {
        int[] bits = options.getBitsPerSample();
        long bitsPerRow = 0;
        if (bits == null || bits.length == 0) {
            throw new InvalidOperationException("TiffImageException: Cannot estimate scan line size " +
                    "for YcBcR since bits per sample is not specified.");
        }
        if (options.getPlanarConfiguration() == 1) {
            if (options.getPhotometric() == 6) {
                TiffEntry subSamplingEntry = options.getTag(530);
                if (subSamplingEntry == null) {
                    subSamplingEntry = new TiffShortValue(530);
                    subSamplingEntry.setValues(new int[]{2});
                }

                if (!ObjectUtils.isInstance(subSamplingEntry.getObject(), int[].class)) {
                    throw new InvalidOperationException("TiffImageException: Cannot estimate scan line size " +
                            "for YcBcR since YcbcrSubSampling tag is not short type.");
                }
                int[] subSampling = ObjectUtils.castTo(subSamplingEntry.getObject(), int[].class);
                if (subSampling.length == 0) {
                    throw new InvalidOperationException("TiffImageException: Cannot estimate scan line size " +
                            "for YcBcR since YcbcrSubSampling tag contains empty array.");
                }
                int subSamplingX = subSampling[0];

                if (ObjectUtils.castTo(subSamplingX, 8) == 0) {
                    throw new InvalidOperationException("TiffImageException: Cannot estimate scan line size " +
                            "for YcBcR since YcbcrSubSampling tag contains invalid value.");
                }

                //groups count by X axis
                long modulus = (ObjectUtils.toLongValue(options.getImageWidth(), 10) +
                        (ObjectUtils.toLongValue(subSamplingX, 8) - 1L)) / ObjectUtils.toLongValue(subSamplingX, 8);

                //values that do not fit into int are reset to zero
                modulus = modulus > Integer.MAX_VALUE ? 0 : modulus;

                long pixelsPerRow = ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(modulus, 11), 10) * ObjectUtils.toLong(subSamplingX, 8), 10), 10) *
                        ObjectUtils.toLong(bits[0], 8), 10) + 7L, 10) / 8L, 10);

                long chrominance = ObjectUtils.toLong(2L * ObjectUtils.toLong(ObjectUtils.toLong(pixelsPerRow, 10) / ObjectUtils.toLong(subSamplingX, 8), 10), 10);
                return ObjectUtils.toLong(ObjectUtils.toLong(pixelsPerRow, 10) + chrominance, 10);
            } else {
                bitsPerRow = ObjectUtils.toLong(ObjectUtils.toLong(options.getImageWidth(), 10) * ObjectUtils.toLong(options.getSamplesPerPixel(), 8), 10);
            }
        } else {
            bitsPerRow = options.getImageWidth();
        }

        return ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(bitsPerRow, 10) * ObjectUtils.toLong(bits[0], 8), 10) + 7L, 10) / 8L, 10);
    }

    /**
     * Follows the next-IFD chain from the link at offset 4, building a TiffImage with its own
     * options copy and RasterContext for each directory. The loop ends on a zero link, on a link
     * at or past the stream length, or on an empty directory. A RuntimeException, including an
     * unsupported compression, is rethrown as InvalidOperationException with the cause's message.
     */
    private TiffImage[] readImageFileDirectories(ByteOrderReader reader, ColorPair pair) {
        ObjectList images = new ObjectList();
        byte[][] data = new byte[][] { null };
        //read image file directories
        try {
            long offset = 4L;
            do {
                reader.seek(offset, 0);
                //read offset
                offset = ObjectUtils.toLongValue(reader.readUInt(), 10);
                if (offset >= reader.getLength()) break;
                TiffEntry[] dir;
                if (offset > 0L) {
                    //move position to directory.
                    reader.seek(offset, 0);
                    //read directory.
                    reader.disposeCore(false);

                    // The finally restores disposeCore(true) even when reading the directory
                    // throws.
                    try {
                        dir = TiffReader.readDirectory(reader);
                    } finally {
                        reader.disposeCore(true);
                    }
                    //create
                    TiffOptions values = new TiffOptions(dir);
                    TiffEntry[] subfiles = readSubIfds(dir, reader);
                    //save offset
                    long ifdOffset = offset;
                    //compute ifd end
                    offset += 2 + 12 * dir.length;
                    // Leaves the reader on the next-IFD link, which updateStripOffsets reads and
                    // the loop reads again on its next pass.
                    reader.seek(offset, 0);
                    //update strip counts
                    updateStripOffsets(values, reader, ifdOffset, offset);

                    //check directory
                    if (dir.length <= 0) break;
                    int height = ObjectUtils.toInt(values.getImageLength(), 10);
                    int width = ObjectUtils.toInt(values.getImageWidth(), 10);
                    //read icc data
                    readIccProfile(dir, data);
                    //check compression type
                    if (values.hasTag(259) &&
                            knownTags.indexOfItem(values.getCompression()) < 0) {
                        // A frame without tag 259 skips this check; a value missing from knownTags
                        // stops the whole read.
                        throw new NotSupportedException("Unsupported compression type " +
                                EnumBase.getName(CompressionType.class, values.getCompression()));
                    }
                    //clone tif options

                    TiffOptions options = new TiffOptions(values);
                    //create scan context
                    RasterContext context = new RasterContext(options, width, height, reader.getBaseStream(), pair);
                    // JPEG decoders get the data taken from tag 347, and interchange JPEG decoders
                    // get the full directory.
                    TiffJpegReader jpegReader = ObjectUtils.asType(context.getDecoder(), TiffJpegReader.class);
                    if (jpegReader != null) {
                        jpegReader.setData(data[0]);
                    }
                    if (ObjectUtils.isInstance(context.getDecoder(), TiffJpegInterchangeReader.class)) {
                        ObjectUtils.asType(context.getDecoder(), TiffJpegInterchangeReader.class).setTags(dir);
                    }
                    //create tiff image
                    TiffImage image = new TiffImage(values, width, height, context);

                    // Exif and GPS entries found for this directory are attached to its frame.
                    if (subfiles != null) {
                        image.setResults(new TiffExifData());
                        image.getResults().setResults(subfiles);
                    }
                    images.addItem(image);
                }

            } while (offset > 0L);
            TiffImage[] res = new TiffImage[images.size()];
            images.copyTo(res, 0);
            return res;
        } catch (RuntimeException err) {
            throw new InvalidOperationException(StringFormatter.concat(new String[] { "ImageLoadException: " +
                    "Unable to read file. Exception: ", err.getMessage() }), err);
        }
    }

    static {
        // These are the compression values readImageFileDirectories accepts; the list is sealed
        // once it is filled.
        knownTags = new ObjectList();
        knownTags.addItem(Integer.valueOf(5));
        knownTags.addItem(Integer.valueOf(3));
        knownTags.addItem(Integer.valueOf(2));
        knownTags.addItem(Integer.valueOf(4));
        knownTags.addItem(Integer.valueOf(7));
        knownTags.addItem(Integer.valueOf(1));
        knownTags.addItem(Integer.valueOf(32946));
        knownTags.addItem(Integer.valueOf(8));
        knownTags.addItem(Integer.valueOf(6));
        knownTags.addItem(Integer.valueOf(32773));
        knownTags.seal();
    }

    /**
     * Wraps the stream in a SubStream, reads every frame and attaches the SubStream to the image;
     * read always builds a MultiFrameTiffImage, so the cast holds.
     */
    public static MultiFrameTiffImage readTiffImage(SeekableStream stream) {
        //create base sub stream from input data stream
        SubStream subStream = new SubStream(stream);

        //create tiff reader
        TiffReader imageReader = new TiffReader();

        //read image
        RasterImage image = imageReader.read(subStream, null);
        image.setStream(subStream);
        return (MultiFrameTiffImage)image;
    }
}
