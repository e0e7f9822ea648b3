/*
 * Holds summary values for one region, attached through ConnectedRegion.setStats and read back
 * through its getter. It computes nothing and checks nothing: every field is set on its own and
 * stays 0.0 until then.
 */
package com.aspose.ocr.internal.geometry;

class RegionStatistics {
    private double mean;
    private double variance;
    /**
     * Not derived from variance; setting one leaves the other unchanged.
     */
    private double stdDev;
    private double min;
    private double max;
    /**
     * Not derived from min and max; a caller that changes either must set this too.
     */
    private double range;
    private double median;
    private double skewness;
    private double kurtosis;
    private double energy;
    private double entropy;
    private double contrast;
    private double homogeneity;

    double getMean() {
        return mean;
    }

    /**
     * Setters accept any double, including NaN and infinities.
     */
    void setMean(double mean) {
        this.mean = mean;
    }

    double getVariance() {
        return variance;
    }

    void setVariance(double variance) {
        this.variance = variance;
    }

    double getStdDev() {
        return stdDev;
    }

    void setStdDev(double stdDev) {
        this.stdDev = stdDev;
    }

    double getMin() {
        return min;
    }

    void setMin(double min) {
        this.min = min;
    }

    double getMax() {
        return max;
    }

    void setMax(double max) {
        this.max = max;
    }

    double getRange() {
        return range;
    }

    void setRange(double range) {
        this.range = range;
    }

    double getMedian() {
        return median;
    }

    void setMedian(double median) {
        this.median = median;
    }

    double getSkewness() {
        return skewness;
    }

    void setSkewness(double skewness) {
        this.skewness = skewness;
    }

    double getKurtosis() {
        return kurtosis;
    }

    void setKurtosis(double kurtosis) {
        this.kurtosis = kurtosis;
    }

    double getEnergy() {
        return energy;
    }

    void setEnergy(double energy) {
        this.energy = energy;
    }

    double getEntropy() {
        return entropy;
    }

    void setEntropy(double entropy) {
        this.entropy = entropy;
    }

    double getContrast() {
        return contrast;
    }

    void setContrast(double contrast) {
        this.contrast = contrast;
    }

    double getHomogeneity() {
        return homogeneity;
    }

    void setHomogeneity(double homogeneity) {
        this.homogeneity = homogeneity;
    }
}
