package com.aspose.ocr;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The object containing files, streams or images which will be used in recognition and further image saver
 */
public class OcrInput implements Iterable<ImageData> {


    ArrayList<ImageData> images = new ArrayList<>();
    /**
     * Every image added later inherits this type, except images added with addBase64.
     */
    InputType inputType = InputType.SingleImage;

    /**
     * Filters which will be used on all images inside this input when it will be recognized or preprocessed. To make an individual
     * filter selection for each image use ImageData.Filters
     */
    PreprocessingFilter filters = null;

    /**
     * Constructor providing general type of input and preprocessing filters for all images
     *
     * @param inputType Type of input
     * @param filters   Filters used for preprocessing
     */
    public OcrInput(InputType inputType, PreprocessingFilter filters) {
        this.inputType = inputType;
        this.filters = filters;
    }
    /**
     * Constructor providing general type of input with empty preprocessing filters
     *
     * @param inputType Type of input
     */
    public OcrInput(InputType inputType) {
        // Uses the shared Empty filter instance, so clearing its list in place changes it for
        // every holder.
        this.inputType = inputType;
        filters = PreprocessingFilter.Empty;
    }

    /**
     * Updates filters used on recognized or processed images inside input
     *
     * @param filters Filters to set
     */
    public void replaceFilters(PreprocessingFilter filters) {
        // An empty filter set clears the current list in place and adds it, keeping the existing
        // object when one is set; any other value, including null, replaces the reference.
        if (filters != null && filters.filters.size() == 0 && this.filters != null) {
            this.filters.filters.clear();
            this.filters.add(filters);
        } else {
            this.filters = filters;
        }
        // Every image held so far gets the new filters, including any that had individual filters.
        for (ImageData image : images) {
            image.Filters = this.filters;
        }
    }

    /**
     * Clear all filters in input
     */
    public void clearFilters() {
        // After this, images added later also carry null filters until replaceFilters is called.
        filters = null;
        for (ImageData image : images) {
            image.Filters = null;
        }
    }

    /**
     * Appends image from active path
     *
     * @param path
     */
    public void add(String path) {
        images.add(new ImageData(path, filters, inputType));
    }

    /**
     * Appends BufferedImage
     *
     * @param image
     */
    public void add(BufferedImage image) {
        images.add(new ImageData(image, filters, inputType));
    }

    /**
     * Appends image from active path
     *
     * @param path
     * @param Cyan
     * @param Magenta
     */
    public void add(String path, int Cyan, int Magenta) {
        // Cyan and Magenta are stored as the image's X and Y offsets.
        images.add(new ImageData(path, filters, inputType, Cyan, Magenta));
    }

    /**
     * Appends BufferedImage
     *
     * @param image
     * @param Cyan
     * @param Magenta
     */
    public void add(BufferedImage image, int Cyan, int Magenta) {
        images.add(new ImageData(image, filters, inputType, Cyan, Magenta));
    }

    /**
     * Appends image inside input.
     *
     * @param pixels Image pixels
     * @param width   Image width
     * @param height   Image height
     * @param stride Row length among image pixels
     */
    public void add(int[] pixels, int width, int height, int stride) {
        images.add(new ImageData(pixels, width, height, stride, filters, inputType));
    }

    /**
     * Appends image from stream
     *
     * @param stream
     */
    public void add(InputStream stream) {
        images.add(new ImageData(stream, filters, inputType));
    }

    /**
     * Appends image from stream
     *
     * @param stream
     * @param NewWidth
     * @param NewHeight
     */
    public void add(InputStream stream, int NewWidth, int NewHeight) {
        // NewWidth and NewHeight are stored as offsets, not as a size.
        images.add(new ImageData(stream, filters, inputType, NewWidth, NewHeight));
    }

    /**
     * Appends image in Base64 format
     *
     * @param base64
     */
    public void addBase64(String base64) {
        images.add(new ImageData(base64, filters));
    }

    /**
     * Adds the item as given, without applying this input's filters or type.
     */
    void addImage(ImageData i) {
        images.add(i);
    }

    /**
     * Clears input data and closes its streams
     */
    public void clear() {
        // Closes only streams this input holds; paths, images and pixel arrays need no release.
        for (ImageData inputData : images) {
            if (inputData.stream != null) {
                try {
                    inputData.stream.close();
                } catch (IOException e) {
                    Logging.logError(ErrorMessages.streamCloseFailed);
                }
            }
        }
        images.clear();
    }

    /**
     * Returns the number of added inputs
     *
     * @return input count
     */
    public int size() {
        return images.size();
    }

    public ImageData get(int index) {
        return images.get(index);
    }

    @Override
    public Iterator<ImageData> iterator() {
        // Iterates over the live list, so adding images during iteration affects what is iterated.
        return new ImageIterator<ImageData>(images);
    }

    void appendInput(OcrInput input)
    {
        // Shares the other input's ImageData objects instead of copying them.
        images.addAll(input.images);
    }
}
