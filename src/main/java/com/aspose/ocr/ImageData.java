/*
 * Holds one recognition input in one of several source forms (file path, BufferedImage, stream,
 * Base64 text or raw pixel array), together with the filters and input type to apply to it. Each
 * package-private constructor fills only the field for its own source form and leaves the others
 * null, so code that reads an instance has to pick the populated one. Among the constructors, only
 * the pixel-array one sets Width and Height.
 */
package com.aspose.ocr;

import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Basic data structure for images and recognition parameters
 */
public class ImageData {

    /**
     * Preprocessing filters to enhance recognition quality
     */
    public PreprocessingFilter Filters = PreprocessingFilter.Empty;

    /**
     * Image of current input
     */
    public BufferedImage Image;
    /**
     * Type of input
     */
    public InputType Type;
    /**
     * File path of current input
     */
    public String Source;
    /**
     * Data stream
     */
    InputStream stream;
    /**
     * Base64 encoded image
     */
    String base64;
    /**
     * Number of horizontal pixels
     */
    public int Width;
    /**
     * Number of vertical pixels
     */
    public int Height;

    /**
     * Raw pixel buffer. It is set only by the pixel-array constructor and is null for every other
     * source form.
     */
    int[] pixels;
    /**
     * Row length within pixels, as given by OcrInput.add(int[], ...). It may differ from Width.
     */
    int stride;

    /**
     * Offsets default to 0 and change only through the three five-argument constructors.
     */
    int offsetX = 0;
    int offsetY = 0;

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
        this.stream = stream;
        Filters = filters;
        Type = type;
    }

    /**
     * Base64 input needs no type argument, because Type is always forced to InputType.Base64.
     */
    ImageData(String base64, PreprocessingFilter filters) {
        this.base64 = base64;
        Filters = filters;
        Type = InputType.Base64;
    }

    /**
     * The four int parameters are stored unchanged as offsetX and offsetY. OcrInput passes its
     * Cyan/Magenta and NewWidth/NewHeight arguments into these slots.
     */
    ImageData(String source, PreprocessingFilter filters, InputType type, int offsetX, int offsetY) {
        Source = source;
        Filters = filters;
        Type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    ImageData(BufferedImage image, PreprocessingFilter filters, InputType type, int offsetX, int offsetY) {
        Image = image;
        Filters = filters;
        Type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    ImageData(InputStream stream, PreprocessingFilter filters, InputType type, int offsetX, int offsetY) {
        this.stream = stream;
        Filters = filters;
        Type = type;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Width and Height are set here and nowhere else among the constructors. The offsets stay at
     * 0.
     */
    ImageData(int[] pixels, int width, int height, int stride, PreprocessingFilter filters, InputType type) {
        this.pixels = pixels;
        this.stride = stride;
        this.Filters = filters;
        this.Type = type;
        this.Width = width;
        this.Height = height;
    }

    public InputStream getStream() {
        return stream;
    }
}
