/*
 * Holds one labelled region: its label and pixel list come from the constructor, while every
 * measurement is stored later through setters and read back through getters. buildRegions sets the
 * ratio, and TextRegionDetector reads the fill ratio, area and points after ShapeAnalyzer.analyze
 * has run on the list. Numeric fields stay 0 and object fields null until set, so reading before
 * that analysis gives defaults.
 */
package com.aspose.ocr.internal.geometry;

import java.util.List;

class ConnectedRegion {
    private int label;
    private RegionStatistics stats;
    private RegionMoments moments;
    private RegionDescriptor descriptor;
    private QuarticCoefficients boundary;
    private double area;
    private PointD center;
    private Quadrilateral quad;
    private int index;
    private PointD[] points;
    private double roundness;
    private double solidity;
    private double extent;
    private double fillRatio;
    private double perimeter;
    private boolean visited;
    private List<LabeledPixel> pixels;
    /**
     * Region pixel count divided by image pixel count, set in buildRegions.
     */
    private double ratio;

    ConnectedRegion(int label, List<LabeledPixel> pixels) {
        this.label = label;
        // Stores the list reference itself, and getPixels returns that same list, so changes made
        // through either are shared.
        this.pixels = pixels;
        this.visited = false;
        index = 0;
    }

    RegionStatistics getStats() {
        return stats;
    }

    void setStats(RegionStatistics stats) {
        this.stats = stats;
    }

    void setMoments(RegionMoments moments) {
        this.moments = moments;
    }

    RegionDescriptor getDescriptor() {
        return descriptor;
    }

    void setDescriptor(RegionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    void setBoundary(QuarticCoefficients boundary) {
        this.boundary = boundary;
    }

    double getArea() {
        return area;
    }

    void setArea(double area) {
        this.area = area;
    }

    void setCenter(PointD center) {
        this.center = center;
    }

    void setQuad(Quadrilateral quad) {
        this.quad = quad;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored array itself; TextRegionDetector needs at least three points per region
     * and skips any region with fewer.
     */
    PointD[] getPoints() {
        return points;
    }

    void setPoints(PointD[] points) {
        this.points = points;
    }

    double getRoundness() {
        return roundness;
    }

    void setRoundness(double roundness) {
        this.roundness = roundness;
    }

    double getSolidity() {
        return solidity;
    }

    void setSolidity(double solidity) {
        this.solidity = solidity;
    }

    void setExtent(double extent) {
        this.extent = extent;
    }

    double getFillRatio() {
        return fillRatio;
    }

    void setFillRatio(double fillRatio) {
        this.fillRatio = fillRatio;
    }

    void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
    }

    List<LabeledPixel> getPixels() {
        return pixels;
    }

    void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
