/*
 * Acts as a composite: a filter holds child filters, and apply passes the image through each child
 * in insertion order, feeding each output into the next. Static factories return concrete
 * subclasses, and callers chain them with add. The package-private helpers detect or strip
 * children by subclass type, so they depend on which subclass each factory returns.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class PreprocessingFilter {
    /**
     * A single shared instance; calling add on it changes the pipeline for every holder of Empty.
     */
    public static final PreprocessingFilter Empty = new PreprocessingFilter();
    ArrayList<PreprocessingFilter> filters = new ArrayList<PreprocessingFilter>();

    /**
     * Only direct children are iterated, and each child's own apply decides what happens; with no
     * children the input image is returned unchanged.
     */
    BufferedImage apply(BufferedImage image) {
        for (PreprocessingFilter filter : filters) {
            image = filter.apply(image);
        }
        return image;
    }

    public static PreprocessingFilter Binarize() {
        return new ThresholdFilter();
    }

    public static PreprocessingFilter Binarize(Rectangle region) {
        return new ThresholdFilter(region);
    }

    public static PreprocessingFilter Resize(int width, int height, InterpolationFilterType interpolationFilterType) {
        return new ResizeFilter(width, height, interpolationFilterType);
    }

    public static PreprocessingFilter Resize(int width, int height) {
        return new ResizeFilter(width, height);
    }

    public static PreprocessingFilter BinarizeAndDilate() {
        return new BinarizeAndDilateFilter();
    }

    public static PreprocessingFilter BinarizeAndDilate(Rectangle region) {
        return new BinarizeAndDilateFilter(region);
    }

    public static PreprocessingFilter Invert() {
        return new InvertFilter();
    }

    public static PreprocessingFilter Invert(Rectangle region) {
        return new InvertFilter(region);
    }

    /**
     * Both Rotate factories build BrightnessFilter instances that carry the angle.
     */
    public static PreprocessingFilter Rotate(float angle) {
        return new BrightnessFilter(angle);
    }

    public static PreprocessingFilter Rotate(float angle, Rectangle region) {
        return new BrightnessFilter(angle, region);
    }

    public static PreprocessingFilter Scale(float coefficient) {
        return new ScaleFilter(coefficient);
    }

    public static PreprocessingFilter Scale(float coefficient, InterpolationFilterType interpolationFilterType) {
        return new ScaleFilter(coefficient, interpolationFilterType);
    }

    /**
     * ToGrayscale builds a NormalizeFilter.
     */
    public static PreprocessingFilter ToGrayscale() {
        return new NormalizeFilter();
    }

    public static PreprocessingFilter Threshold(int threshold){
        return new ThresholdFilter(threshold);
    }

    public static PreprocessingFilter Threshold(int threshold, Rectangle region){
        return new ThresholdFilter(threshold, region);
    }

    public static PreprocessingFilter Median(){
        return new RegionMedianFilter();
    }

    public static PreprocessingFilter Median(Rectangle region){
        return new RegionMedianFilter(region);
    }
    public static PreprocessingFilter AutoDenoising() {
        return new AutoDenoisingFilter();
    }

    /**
     * AutoDewarping builds an AutoCropFilter, which is the type hasAutoDewarping looks for.
     */
    public static PreprocessingFilter AutoDewarping() {
        return new AutoCropFilter();
    }

    public static PreprocessingFilter AutoDenoising(Rectangle region) {
        return new AutoDenoisingFilter(region);
    }

    public static PreprocessingFilter AutoSkew() {
        return new AutoSkewFilter();
    }

    public static PreprocessingFilter AutoSkew(Rectangle region) {
        return new AutoSkewFilter(region);
    }

    /**
     * ContrastCorrection builds a RegionPreprocessingFilter, which is the type
     * removeContrastCorrection strips.
     */
    public static PreprocessingFilter ContrastCorrection() {
        return new RegionPreprocessingFilter();
    }
    public static PreprocessingFilter ContrastCorrection(Rectangle region) {
        return new RegionPreprocessingFilter(region);
    }
    public void add (PreprocessingFilter filter) {
        filters.add(filter);
    }

    /**
     * Inspects direct children only, not filters nested inside them.
     */
    boolean hasAutoDewarping(){
        return filters.stream().anyMatch(filter -> filter instanceof AutoCropFilter);
    }

    /**
     * Removes every direct AutoDenoisingFilter child; the anyMatch test only skips removeIf when
     * there is none, and the outcome is the same either way.
     */
    void removeAutoDenoising() {
        if (filters.stream().anyMatch(filter -> filter instanceof AutoDenoisingFilter)){
            filters.removeIf(filter -> filter instanceof AutoDenoisingFilter);
        }
    }
    void removeAutoSkew() {
        if (filters.stream().anyMatch(filter -> filter instanceof AutoSkewFilter)){
            filters.removeIf(filter -> filter instanceof AutoSkewFilter);
        }
    }
    void removeContrastCorrection(){
        if (filters.stream().anyMatch(filter -> filter instanceof RegionPreprocessingFilter)){
            filters.removeIf(filter -> filter instanceof RegionPreprocessingFilter);
        }
    }

    /**
     * Counts only direct children, so a child that is itself an empty composite still makes this
     * false.
     */
    boolean isEmpty() {
        if (filters == null || filters.size() == 0) {
            return true;
        }
        return false;
    }
}
