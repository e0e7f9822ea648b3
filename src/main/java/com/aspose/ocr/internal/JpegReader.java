/*
 * Reads a JPEG stream up to its first start-of-scan marker and hands the remaining entropy-coded
 * data to a ScanPipeline built on a configured JpegDecoder. On the way it collects frame geometry,
 * color type and the JFIF, Adobe, EXIF, ICC and comment segments. parseSegments does the marker
 * walk and fills a JpegReadResult, and readImage and decode turn that result into a JpegImage.
 * readExif and skipSegment each consume one length-prefixed segment from the shared
 * JpegByteReader. A ColorLut passed as the ColorPair replaces header-based color detection.
 */
package com.aspose.ocr.internal;

public class JpegReader {
    /**
     * Copies one APP1 segment body into memory and, when its first six bytes decode to "Exif",
     * parses it as TIFF-structured EXIF. Any RuntimeException from TIFF parsing yields null, as
     * does a non-matching header, but running out of stream data mid-segment throws.
     */
    public static ExifData readExif(JpegByteReader reader) {
        int bytesToRead;
        int[] segmentLength = new int[]{0};
        reader.readWord(segmentLength);
        // The stored length counts its own two bytes, so a length of 18 leaves 16 bytes of
        // payload.
        bytesToRead = segmentLength[0] - 2;
        ByteArraySource baSource = new ByteArraySource();
        int read;
        // Each pass asks for the bytes still missing and appends only the count actually returned,
        // until tmp reaches zero.
        for (int tmp = bytesToRead; tmp > 0; tmp -= read) {
            byte[] buffer = new byte[bytesToRead];
            if (!reader.hasData())
                throw new InitializationException("Cannot parse file.", new InvalidFormatException("Not enough data in stream."));
            read = reader.readBytes(buffer, tmp);
            baSource.write(buffer, 0, read);
        }
        baSource.seek(0L, 0);
        byte[] by = new byte[6];
        baSource.read(by, 0, by.length);
        String res = CharsetCodec.getDefault().getString(by, 0, by.length);
        ExifData exifData = null;
        if (StringFormatter.equals(res, "Exif")) {
            try {
                // Continues from offset 6 of the copy, right after the identifier bytes, where the
                // byte-order mark is expected.
                ByteOrderReader reader1 = TiffReader.readExif(baSource);
                exifData = TiffReader.parseExif(reader1);
                exifData.setByteOrder(ObjectUtils.isInstance(reader1, BigEndianReader.class));
            } catch (RuntimeException err) {
                return null;
            }
        }
        return exifData;
    }

    /**
     * Consumes two bytes and checks for the 0xFF 0xD8 start-of-image marker, so the stream is left
     * just past the signature.
     */
    public static boolean isJpeg(SubStream stream) {
        int ff = stream.read();
        int d8 = stream.read();
        return ff == 0xff && d8 == 0xd8;
    }

    /**
     * A frame marker has to come before the start-of-scan marker, because getScanData() is null
     * otherwise; the pipeline also gets a back-reference to the image it feeds.
     */
    public static JpegImage readImage(SubStream stream, ColorPair pair) {
        JpegReadResult result = parseSegments(stream, pair);
        JpegImage image = new JpegImage(result.getWidth(), result.getHeight(), result.getColorType(), result.getScanData());
        image.setExifData(result.getExifStream());
        image.setThumbnail(result.getThumbnailStream());
        result.getScanData().setJpegImage(image);
        image.setExifInfo(result.getJfifHeader());
        image.setColorProfile(result.getExifData());
        image.setColorProfileName(result.getComment());
        return image;
    }

    /**
     * Seeks to offset zero first, so the caller's stream position does not matter, then stops at
     * start-of-scan with the stream left there for the pipeline. An unsupported frame type, or an
     * end-of-image before any scan, throws.
     */
    public static JpegReadResult parseSegments(SubStream stream, ColorPair pair) {
        JpegReadResult result = new JpegReadResult();
        IccProfileReader iccReader = new IccProfileReader();
        stream.seek(0L, 0);
        if (!isJpeg(stream))
            throw new InitializationException("Cannot parse file.", new InvalidFormatException("Not a jpeg data."));

        JpegDecoder decoder = new JpegDecoder();
        decoder.setState(new DecoderState(stream));
        // A ColorLut is also handed to the decoder state as scan info, besides fixing the color
        // type at each frame marker.
        if (ObjectUtils.isInstance(pair, ColorLut.class)) {
            ColorLut lut = ObjectUtils.asType(pair, ColorLut.class);
            decoder.getState().setScanInfo(lut);
        }
        decoder.getState().setIccReader(iccReader.getProfile());
        decoder.setStart(stream.getPosition());
        boolean finish = false;
        // These flags limit parsing to the first JFIF segment and to the first APP1 segment that
        // yields EXIF data; later ones are skipped.
        boolean exifLoaded = false;
        boolean jfifLoaded = false;
        ExifData exifData = null;
        JfifHeader jfifHeader = null;
        AdobeHeader adobeHeader = null;
        char[] chars = null;
        while (!finish) {
            FrameHeader frameHeader;
            byte marker = decoder.getState().getReader().readMarker();
            switch (marker) {
                case (byte) 0xc0:
                case (byte) 0xc1:
                case (byte) 0xc2:
                    byte markertype = (marker == (byte) 0xc2) ? (byte) 0xc2 : (byte) 0xc0;
                    frameHeader = FrameHeader.readFrameHeader(decoder.getState().getReader(), markertype);
                    result.setFrameHeader(frameHeader);
                    int colorType = 0;
                    // With a ColorLut, its entry count picks the color type and the headers are
                    // ignored; for example a count of 1 gives 3, a count of 4 gives 2 (folded into
                    // 1 below), and any count above 4 gives 1.
                    if (ObjectUtils.isInstance(pair, ColorLut.class)) {
                        ColorLut lut = ObjectUtils.asType(pair, ColorLut.class);
                        switch (lut.getCount()) {
                            case 0:
                                colorType = 0;
                                break;
                            case 1:
                                colorType = 3;
                                break;
                            case 2:
                                colorType = 4;
                                break;
                            case 3:
                                colorType = 5;
                                break;
                            case 4:
                                colorType = 2;
                                break;
                            default:
                                colorType = 1;
                                break;
                        }
                    } else {
                        // chooseColorSpace only sees JFIF and Adobe headers read so far, so those
                        // segments matter only when they come before the frame header.
                        colorType = chooseColorSpace(frameHeader, adobeHeader, jfifHeader);
                    }
                    // color types: 0 grayscale, 1 and 2 RGB, 3 YCbCr, 4 CMYK, 5 YCCK
                    PixelFormat format;
                    switch (colorType) {
                        case 0:
                            format = PixelFormat.createGrayscale();
                            break;
                        case 1:
                        case 2:
                            colorType = 1;
                            format = PixelFormat.createRgb24Alternate();
                            break;
                        case 3:
                            format = PixelFormat.createYCbCr();
                            break;
                        case 4:
                            format = PixelFormat.createCmyk();
                            break;
                        case 5:
                            format = PixelFormat.createYcck();
                            break;
                        default:
                            throw new ArgumentOutOfRangeException();
                    }

                    result.setColorType(colorType);
                    decoder.setColorType(colorType);

                    /*
                     * Initialize settings.
                     */
                    decoder.setSettings(new ReadSettings());
                    decoder.getSettings().setPalette(null);
                    decoder.getSettings().setDepth(0);
                    decoder.getSettings().setColorModel((ScanColorModel) null);
                    // Precision and width are read unsigned; for example, 8-bit precision, 3
                    // components and width 640 give 8 * 3 * 640 = 15360.
                    decoder.getSettings().setLineCount((0xff & frameHeader.getPrecision()) * frameHeader.getComponents().length * (0xffff & frameHeader.getImageWidth()));
                    decoder.getSettings().setFormat(format);

                    decoder.getState().setFrameHeader(frameHeader);
                    // The 0xffff mask keeps a stored width of 0xFFFF at 65535 instead of a
                    // negative value.
                    result.setWidth(0xffff & frameHeader.getImageWidth());
                    result.setHeight(0xffff & frameHeader.getImageHeight());
                    result.setScanData(new ScanPipeline(decoder));

                    // Only when the decoder state's buffer holds bytes does the result get an EXIF
                    // stream over that buffer, rewound, plus an sRGB profile as its thumbnail
                    // stream.
                    if (decoder.getState().getBuffer().available() > 0) {
                        decoder.getState().getBuffer().seek(0L, 0);
                        result.setExifStream(new ImageStreamWrapper(decoder.getState().getBuffer()));
                        result.setThumbnailStream(ColorProfiles.createSrgbProfile());
                    }
                    break;
                case (byte) 0xc3:
                case (byte) 0xc5:
                case (byte) 0xc6:
                case (byte) 0xc7:
                case (byte) 0xc9:
                case (byte) 0xca:
                case (byte) 0xcb:
                case (byte) 0xcd:
                case (byte) 0xce:
                case (byte) 0xcf:
                    throw new NotSupportedException(StringFormatter.format("Format {0} is not supported", new Object[]{marker}));

                case (byte) 0xd9:
                    // End-of-image before start-of-scan means there is no scan data to decode.
                    throw new InitializationException("Cannot parse file.", new InvalidFormatException("Not enough data in stream."));
                case (byte) 0xda:
                    // Nothing past the marker is read here, so the scan header stays in the stream
                    // for the pipeline.
                    finish = true;
                    break;
                case (byte) 0xee:
                    adobeHeader = AdobeHeader.read(decoder.getState().getReader());
                    break;
                case (byte) 0xe0:
                    if (!jfifLoaded) {
                        jfifHeader = JfifHeader.read(decoder.getState().getReader());
                        jfifLoaded = true;
                    } else {
                        skipSegment(decoder.getState().getReader());
                    }
                    break;
                case (byte) 0xe1:
                    // A null result leaves exifLoaded false, so the next APP1 segment is tried
                    // too; a RuntimeException is swallowed and the flag is recomputed the same
                    // way.
                    try {
                        if (!exifLoaded) {
                            exifData = readExif(decoder.getState().getReader());
                            exifLoaded = exifData == null ? false : true;
                        } else {
                            skipSegment(decoder.getState().getReader());
                        }
                    } catch (RuntimeException err) {
                        exifLoaded = exifData == null ? false : true;
                    } finally {
                        exifLoaded = exifData == null ? false : true;
                    }
                    break;
                case (byte) 0xe2:
                    iccReader.read(decoder.getState().getReader());
                    break;
                case (byte) 0xfe:
                    // Each byte is widened to the char with the same code, 0 to 255; a length of 2
                    // gives an empty comment.
                    int[] segmentLength = new int[]{0};
                    decoder.getState().getReader().readWord(segmentLength);
                    int segLength = segmentLength[0];
                    segLength = segLength - 2;
                    chars = new char[segLength];
                    for (int i = 0; i < segLength; i++) {
                        int[] ch = new int[]{0};
                        decoder.getState().getReader().readByte(ch);
                        chars[i] = (char) ch[0];
                    }
                    break;
                // 0xFF and every unlisted marker are skipped as length-prefixed segments; continue
                // in the default case acts like break inside this loop.
                case (byte) 0xff:
                    skipSegment(decoder.getState().getReader());
                    break;
                default:
                    skipSegment(decoder.getState().getReader());
                    continue;
            }
        }

        result.setJfifHeader(jfifHeader);
        result.setExifData(exifData);
        result.setComment(StringFormatter.fromChars(chars));

        return result;
    }

    /**
     * The length word includes its own two bytes, so a length of 16 skips 14 payload bytes.
     */
    public static void skipSegment(JpegByteReader reader) {
        int[] segmentLength = new int[]{0};
        reader.readWord(segmentLength);
        int segLength = segmentLength[0];
        segLength = segLength - 2;
        reader.skipBytes(segLength);
    }

    public RasterImage decode(SubStream stream, ColorPair pair) {
        return readImage(stream, pair);
    }

    /**
     * 1 component gives grayscale. With 3 components, a JFIF header gives YCbCr; failing that, an
     * Adobe transform of 0 gives RGB type 1 and any other transform YCbCr; failing that, component
     * identifiers 0x52, 0x47, 0x42 in order give RGB type 2, and anything else YCbCr. With 4
     * components the result is CMYK unless an Adobe header has a nonzero transform, which gives
     * YCCK. Other counts, such as 2, throw.
     */
    private static int chooseColorSpace(FrameHeader frameHeader, AdobeHeader adobeHeader, JfifHeader jfifHeader) {
        int colorType = 0;
        switch (frameHeader.getComponents().length) {
            case 1:
                colorType = 0;
                break;
            case 3:
                if (jfifHeader != null) {
                    colorType = 3;
                } else if (adobeHeader != null) {
                    if ((0xff & adobeHeader.getTransform()) == 0) {
                        colorType = 1;
                    } else {
                        colorType = 3;
                    }
                } else if ((0xff & frameHeader.getComponents()[0].getIdentifier()) == 0x52 &&
                        (0xff & frameHeader.getComponents()[1].getIdentifier()) == 0x47 &&
                        (0xff & frameHeader.getComponents()[2].getIdentifier()) == 0x42) {
                    colorType = 2;
                } else {
                    colorType = 3;
                }
                break;
            case 4:
                if (adobeHeader != null) {
                    switch (adobeHeader.getTransform()) {
                        case 0:
                            colorType = 4;
                            break;
                        case 2:
                            colorType = 5;
                            break;
                        default:
                            colorType = 5;
                            break;
                    }
                } else {
                    colorType = 4;
                }
                break;
            default:
                throw new NotSupportedException("Following jpeg colorspace is not supported yet.");
        }
        return colorType;
    }
}
