package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Represents a compound preprocessing filter.<br>
 * It is a list of filters applied to the image. Rotate, scale and skew filters are applied first, then the remaining filters in the order they were added. <br>
 */
public class PreprocessingFilter {

    /**
     * This is one shared mutable instance, so calling add on it changes it for every caller that
     * uses Empty.
     */
    public static final PreprocessingFilter Empty = new PreprocessingFilter();
    /**
     * Children in insertion order. Order only matters within each pass of apply.
     */
    ArrayList<PreprocessingFilter> filters;

    public PreprocessingFilter() {
        filters = new ArrayList<PreprocessingFilter>();
    }

    /**
     * Runs the children in two passes. Rotate, scale and deskew children run first, then all the
     * others. Each pass keeps the order in which the children were added, and each child receives
     * the previous child's output. For example, children added as [Median, Rotate, Invert] run as
     * Rotate, Median, Invert. With no children the input image is returned unchanged.
     */
    BufferedImage apply(BufferedImage image) throws AsposeOCRException {
        // geometric filters (rotate, scale, skew) run before all others
        List<PreprocessingFilter> rotateFilters = filters.stream().filter(f -> f instanceof RotateFilter || f instanceof ScaleFilter || f instanceof DeskewFilter).collect(Collectors.toList());
        // This is the exact complement of the first list, so every child runs exactly once.
        List<PreprocessingFilter> interpretFilters = filters.stream().filter(f -> (f instanceof  RotateFilter) == false && (f instanceof ScaleFilter) == false && (f instanceof DeskewFilter) == false).collect(Collectors.toList());
        for (PreprocessingFilter f : rotateFilters)
            image = f.apply(image);

        for (PreprocessingFilter f : interpretFilters)
            image = f.apply(image);
        return image;
    }

    /**
     * Creates a Binary filter for the whole image
     */
    public static PreprocessingFilter Binarize() {
        return new GrayscaleFilter();
    }

    /**
     * Creates a Binary filter for a specific image area
     *
     * @param region optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter Binarize(Rectangle region) {
        return new GrayscaleFilter(region);
    }

    /**
     * Creates an image resize filter
     *
     * @param width         target width
     * @param height        target height
     * @param interpolation resampling method used to resize the image
     */
    public static PreprocessingFilter Resize(int width, int height, InterpolationFilterType interpolation) {
        return new ResizeFilter(width, height, interpolation);
    }

    /**
     * Leaves the interpolation choice to ResizeFilter's own default.
     */
    public static PreprocessingFilter Resize(int width, int height) {
        return new ResizeFilter(width, height);
    }

    /**
     * Creates a filter that removes unwanted elements from the entire image
     */

    public static PreprocessingFilter BinarizeAndDilate() {
        return new RegionPreprocessingFilter();
    }

    /**
     * Creates a filter that removes unwanted elements from the selected image area
     *
     * @param region optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter BinarizeAndDilate(Rectangle region) {
        return new RegionPreprocessingFilter(region);
    }

    /**
     * Creates an Invert filter for entire image
     */
    public static PreprocessingFilter Invert() {
        return new RegionEnhanceFilter();
    }

    /**
     * Creates an Invert filter for selected image area
     *
     * @param region optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter Invert(Rectangle region) {
        return new RegionEnhanceFilter(region);
    }

    /**
     * Creates an image rotation filter
     *
     * @param angle Angle to rotate the image
     */
    public static PreprocessingFilter Rotate(float angle) {
        return new RotateFilter(angle);
    }

    /**
     * Creates an image rotation filter
     *
     * @param angle  Angle to rotate the image
     * @param region optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter Rotate(float angle, Rectangle region) {
        return new RotateFilter(angle, region);
    }

    /**
     * Creates an image scale PreprocessingFilter
     *
     * @param scale scale factor
     */
    public static PreprocessingFilter Scale(float scale) {
        return new ScaleFilter(scale);
    }

    /**
     * Creates an image scale PreprocessingFilter
     *
     * @param scale         scale factor
     * @param interpolation Resampling method used to scale the image
     */
    public static PreprocessingFilter Scale(float scale, InterpolationFilterType interpolation) {
        return new ScaleFilter(scale, interpolation);
    }

    /**
     * Creates a ToGrayscale filter for entire image
     */
    public static PreprocessingFilter ToGrayscale() {
        return new ImageTransformFilter();
    }

    /**
     * Creates a Threshold filter for entire image
     *
     * @param thresholdValue threshold value
     */
    public static PreprocessingFilter Threshold(int thresholdValue) {
        return new GrayscaleFilter(thresholdValue);
    }

    /**
     * Creates a Threshold filter for selected image area
     *
     * @param thresholdValue threshold value
     * @param region         optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter Threshold(int thresholdValue, Rectangle region) {
        return new GrayscaleFilter(thresholdValue, region);
    }

    /**
     * Creates a median filter for entire image
     */
    public static PreprocessingFilter Median() {
        return new MedianFilter();
    }

    /**
     * Creates a median filter for selected image area
     *
     * @param region optional image area where filter should be applied. If NULL, the filter will be applied to the whole image area
     */
    public static PreprocessingFilter Median(Rectangle region) {
        return new MedianFilter(region);
    }

    public static PreprocessingFilter AutoDenoising() {
        return new RegionPreprocessFilter();
    }

    public static PreprocessingFilter AutoDewarping() {
        return new AreaPreprocessingFilter();
    }

    public static PreprocessingFilter AutoDenoising(Rectangle region) {
        return new RegionPreprocessFilter(region);
    }

    public static PreprocessingFilter AutoSkew() {
        return new DeskewFilter();
    }

    public static PreprocessingFilter AutoSkew(Rectangle region) {
        return new DeskewFilter(region);
    }

    public static PreprocessingFilter ContrastCorrection() {
        return new BinarizationFilter();
    }

    public static PreprocessingFilter ContrastCorrection(Rectangle region) {
        return new BinarizationFilter(region);
    }

    /**
     * No null or duplicate check is made. A nested compound is neither a rotate, scale nor deskew
     * filter, so it runs in the second pass even if it holds geometric children itself.
     */
    public void add(PreprocessingFilter filter) {
        filters.add(filter);
    }

    /**
     * These type checks drive the warnings in RecognitionResult.validateSettings, for example when
     * both AutoSkew and Rotate are present.
     */
    boolean hasAutoSkew() {
        return filters.stream().anyMatch(f -> f instanceof DeskewFilter);
    }

    boolean hasRotate() {
        return filters.stream().anyMatch(f -> f instanceof RotateFilter);
    }

    boolean hasScale() {
        return filters.stream().anyMatch(f -> f instanceof ScaleFilter);
    }


    /**
     * Removes every deskew child. It does nothing when there is none.
     */
    void removeAutoSkew() {
        if (filters.stream().anyMatch(f -> f instanceof DeskewFilter)) {
            filters.removeIf(f -> f instanceof DeskewFilter);
        }
    }

    /**
     * Checks the first Rotate child, then the first Deskew child, then the first Scale child, each
     * overwriting the previous pick. When more than one is present, Scale wins over Deskew and
     * Deskew wins over Rotate. The result is null when none of these children exist, or when the
     * chosen child's stored image is still null.
     */
    BufferedImage getFilterImage() {
        BufferedImage image = null;
        Optional<RotateFilter> rotateFilter = filters.stream().filter(f -> f instanceof RotateFilter).map(f -> (RotateFilter) f).findFirst();
        if (rotateFilter.isPresent()) {
            image = rotateFilter.get().rotatedImage;
        }
        Optional<DeskewFilter> deskewFilter = filters.stream().filter(f -> f instanceof DeskewFilter).map(f -> (DeskewFilter) f).findFirst();
        if (deskewFilter.isPresent()) {
            image = deskewFilter.get().result;
        }
        Optional<ScaleFilter> scaleFilter = filters.stream().filter(f -> f instanceof ScaleFilter).map(f -> (ScaleFilter) f).findFirst();
        if (scaleFilter.isPresent()) {
            image = scaleFilter.get().lastImage;
        }
        return image;
    }

    /**
     * Also true when the list is null, not only when it is empty.
     */
    boolean isEmpty() {
        return filters == null || filters.size() == 0;
    }
}
