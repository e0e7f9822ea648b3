/*
 * Counts integer samples into fixed bins while tracking the lowest and highest value seen and the
 * tallest bin, then compares two histograms either coarsely, by range and peak, or bin by bin
 * under a shift. findBestShift calls computeShiftCost for each candidate shift, and one-element
 * arrays carry the extra results back to the caller.
 */
package com.aspose.ocr.internal;

public class Histogram
{
    private int[] counts;

    private int size;
    private int minValue;
    private int maxValue;

    private int peakCount;
    private int total;

    public int getRange() {
        return maxValue - minValue;
    }

    public int getPeakCount() {
        return peakCount;
    }

    public Histogram(int size)
    {
        this.size = size;
        this.counts = new int[this.size];
        this.total = 0;
        this.maxValue = 0;
        // minValue starts above any valid sample, so the first addSample replaces it; until then
        // getRange returns -size.
        this.minValue = this.size;
        this.peakCount = 0;
    }

    public void addSample(int value)
    {
        // value must lie in 0..size-1, or the array index throws.
        this.counts[value]++;
        this.total++;

        if (value < this.minValue) {
            this.minValue = value;
        }
        if (value > maxValue) {
            maxValue = value;
        }

        if (this.counts[value] > this.peakCount) {
            this.peakCount = this.counts[value];
        }
    }

    public int distanceTo(Histogram other)
    {
        // Check range and peak count as criterias
        return MathUtil.max(MathUtil.abs(getRange() - other.getRange()), MathUtil.abs(getPeakCount() - other.getPeakCount()));
    }

    public int computeShiftCost(Histogram other, int shift, int[] maxDifference)
    {
        int i = 0, j = 0;
        int cost = 0;
        maxDifference[0] = 0;

        // A positive shift starts j below zero, so with shift 2 this.counts[2] is paired with
        // other.counts[0]; a bin with no partner adds its full count. Only bins below each
        // maxValue are visited.
        if (shift > 0) {
            j = -shift;
        }
        if (shift < 0) {
            i = shift;
        }

        while (i < this.maxValue || j < other.maxValue)
        {
            int diff = 0;
            if (i < this.maxValue && j < other.maxValue && i >= 0 && j >= 0)
            {
                diff = MathUtil.abs(this.counts[i] - other.counts[j]);
            }
            else if (i >= 0 && i < this.maxValue)
            {
                diff = this.counts[i];
            }
            else if (j >= 0 && j < other.maxValue)
            {
                diff = other.counts[j];
            }

            if (diff > maxDifference[0]) {
                maxDifference[0] = diff;
            }
            cost += diff;

            i++;
            j++;
        }
        return cost;
    }

    public int findBestShift(Histogram other, int maxShift, int[] minCost, int[] maxDifference)
    {
        int minCostShift;
        int i;
        int costForShift;
        int maxDiffForShift = 0;

        // If every cost is 999 or more, the method returns shift 0 with minCost 999 and
        // maxDifference 0. Strict less-than keeps the most negative shift on ties.
        minCost[0] = 999;
        minCostShift = 0;
        maxDifference[0] = 0;

        for (i = -maxShift; i <= maxShift; ++i)
        {

            int[] arr = new int[1];
            arr[0] = maxDiffForShift;

            costForShift = computeShiftCost(other, i, arr);
            maxDiffForShift = arr[0];

            if (costForShift < minCost[0])
            {
                minCost[0] = costForShift;
                maxDifference[0] = maxDiffForShift;
                minCostShift = i;
            }
        }
        return minCostShift;
    }
}
