/*
 * Plain mutable holder that JpegReader.parseSegments fills while it walks the JPEG markers, and
 * that readImage then reads to build a JpegImage. Width, height, color type and scan pipeline are
 * set together when a frame header is met. The two wrapped streams are set only when the decoder
 * buffer holds data. The JFIF header, EXIF data and comment are set after the marker loop ends.
 * Fields that are never set stay null or zero.
 */
package com.aspose.ocr.internal;

public class JpegReadResult {

    private int width;
    private int height;
    private int colorType;
    private ScanPipeline scanData;
    private ImageStreamWrapper exifStream;
    private ImageStreamWrapper thumbnailStream;
    private JfifHeader jfifHeader;
    private ExifData exifData;
    private String comment;
    /**
     * Has a setter but no getter in this class; each frame marker overwrites it, so it holds the
     * last frame header parsed.
     */
    private FrameHeader frameHeader;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int value) {
        colorType = value;
    }

    public ScanPipeline getScanData() {
        return scanData;
    }

    public void setScanData(ScanPipeline value) {
        scanData = value;
    }

    public ImageStreamWrapper getExifStream() {
        return exifStream;
    }

    public void setExifStream(ImageStreamWrapper value) {
        exifStream = value;
    }

    public ImageStreamWrapper getThumbnailStream() {
        return thumbnailStream;
    }

    public void setThumbnailStream(ImageStreamWrapper value) {
        thumbnailStream = value;
    }

    public JfifHeader getJfifHeader() {
        return jfifHeader;
    }

    public void setJfifHeader(JfifHeader value) {
        jfifHeader = value;
    }

    public ExifData getExifData() {
        return exifData;
    }

    public void setExifData(ExifData value) {
        exifData = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String value) {
        comment = value;
    }

    public void setFrameHeader(FrameHeader value) {
        frameHeader = value;
    }

}
