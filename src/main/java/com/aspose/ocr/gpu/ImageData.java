package com.aspose.ocr.gpu;

import com.aspose.ocr.InputType;

import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * One entry of an {@link OcrInput}: a path, an image, a stream, raw pixels or Base64 text, with
 * the filters and input type it was added with. For documents and folders, startIndex and count
 * select the pages or files to read (a count of 0 means all).
 */
public class ImageData {

    /**
     * Filters starts as Empty, and only the no-argument constructor keeps that. Every other
     * constructor replaces it with the filters passed in.
     */
    public PreprocessingFilter Filters = PreprocessingFilter.Empty;
    public BufferedImage Image;
    public InputType Type;
    public String Source;
    public int Width;
    public int Height;

    /**
     * Each constructor fills one payload: Source, Image, rawData, base64Data, or pixels with Width
     * and Height. The other payload fields stay null or 0.
     */
    InputStream rawData;
    String base64Data;
    int[] pixels;
    int pixelFormat;
    int startIndex = 0;
    int count = 0;

    ImageData() {
    }

    ImageData(String source, PreprocessingFilter filters, InputType type) {
        Source = source;
        Filters = filters;
        Type = type;
    }

    ImageData(BufferedImage image, PreprocessingFilter filters, InputType type) {
        Image = image;
        Filters = filters;
        Type = type;
    }

    ImageData(InputStream stream, PreprocessingFilter filters, InputType type) {
        rawData = stream;
        Filters = filters;
        Type = type;
    }

    /**
     * Base64 text always gets InputType.Base64. This signature differs from the path constructor
     * only by the missing type argument.
     */
    ImageData(String base64, PreprocessingFilter filters) {
        base64Data = base64;
        Filters = filters;
        Type = InputType.Base64;
    }

    /**
     * The paged constructors delegate first and then set the range, so startIndex and count
     * replace the defaults of 0.
     */
    ImageData(String source, PreprocessingFilter filters, InputType type, int startIndex, int count) {
        this(source, filters, type);
        this.startIndex = startIndex;
        this.count = count;
    }

    ImageData(BufferedImage image, PreprocessingFilter filters, InputType type, int startIndex, int count) {
        this(image, filters, type);
        this.startIndex = startIndex;
        this.count = count;
    }

    ImageData(InputStream stream, PreprocessingFilter filters, InputType type, int startIndex, int count) {
        this(stream, filters, type);
        this.startIndex = startIndex;
        this.count = count;
    }

    /**
     * Width and Height are set only here. For every other kind of entry they stay 0.
     */
    ImageData(int[] pixels, int width, int height, int pixelFormat, PreprocessingFilter filters, InputType type) {
        this.pixels = pixels;
        this.pixelFormat = pixelFormat;
        Width = width;
        Height = height;
        Filters = filters;
        Type = type;
    }
}
