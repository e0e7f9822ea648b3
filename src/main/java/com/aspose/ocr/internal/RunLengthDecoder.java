/*
 * Turns two-color run lengths into ARGB pixels for one rectangular region of a bilevel image,
 * packed row after row into an output array. decodeRuns must run first to hand over that array.
 * The caller then feeds runs with addPixels, switches colors with the inherited advanceColor,
 * steps rows with startNextRow and jumps ahead with addRunPair. Only pixels from the region's top
 * row onward and inside its left-to-right span are written, and writing stops once the array is
 * full.
 */
package com.aspose.ocr.internal;

public class RunLengthDecoder extends RunLengthState
{
    private final int width;
    private final int top;
    private final int left;
    private final int right;
    private PixelRect bounds = new PixelRect();
    private int currentRow;
    private int targetRow;
    /**
     * Columns consumed in the current row, counted from 0 across the full width.
     */
    private int runPixels;
    private int pixelIndex;
    private int fillValue;
    private int[] pixelBuffer;

    public RunLengthDecoder(PixelRect region, int width, int baseline, boolean whiteIsZero)
    {
        super(width, whiteIsZero);
        this.width = width;
        this.top = region.getTop();
        this.left = region.getLeft();
        this.right = region.getRight();
        currentRow = baseline;
        this.fillValue = colors[0];
    }

    public boolean isRunStart()
    {
        return runPixels == 0;
    }

    public boolean isRunComplete()
    {
        return runPixels >= width;
    }

    public boolean hasMoreRuns()
    {
        return pixelIndex < pixelBuffer.length;
    }

    public int getCurrentRow()
    {
        return currentRow;
    }

    public void decodeRuns(int[] output, PixelRect region)
    {
        // Until this call pixelBuffer is null, so hasMoreRuns and addPixels depend on it.
        pixelBuffer = output;
        region.copyTo(bounds);
        pixelIndex = 0;

        fillPending();


        // Copies again only when decoding stands in the region's top row past its left edge.
        if (currentRow != region.getTop() || runPixels <= region.getLeft())
        {
            return;
        }

        // replay the runs of the current row, skipping pixels left of the region
        int skipLeft = region.getLeft();
        int currentPos = 0;
        int colorIdx = 0;
        int remainingPixels = pixelBuffer.length - pixelIndex;
        int totalBits = 0;

        for (int i = 0; i < runs.length; i++)
        {
            int runLength = runs[i];
            int nextPos = currentPos + runLength;

            if (runLength > 0 && nextPos > skipLeft)
            {
                int pixelsToWrite = MathUtil.min(nextPos - skipLeft, remainingPixels);
                int component = colors[colorIdx];

                for (int j = 0; j < pixelsToWrite; j++)
                {
                    pixelBuffer[pixelIndex++] = component;
                }
                remainingPixels -= pixelsToWrite;
                if (remainingPixels <= 0)
                {
                    break;
                }
                skipLeft = nextPos;
            }

            colorIdx++;
            if (colorIdx == 2)
            {
                colorIdx = 0;
            }
            currentPos = nextPos;
            totalBits += runLength;
            // Stops after the runs that sum to the columns consumed so far.
            if (totalBits == runPixels)
            {
                break;
            }
        }

    }

    public void startNextRow()
    {
        currentRow++;
        runPixels = 0;
        colorIndex = 0;
        runs = new int[runs.length];
        runCount = 0;
    }

    public void addRunPair(int targetLine, int colorValue)
    {
        // Credits the rest of the row to the open run, then fills rows with colorValue up to
        // targetLine.
        this.runs[runCount] += width - runPixels;
        this.fillValue = colorValue;
        this.targetRow = targetLine;
        fillPending();
    }

    public void addPixels(int pixelCount)
    {
        // The run is clipped to the row end, while runPixels below grows by the full count.
        runs[runCount] += MathUtil.min(pixelCount, width - runPixels);

        if (pixelCount > 0)
        {
            if (currentRow >= top)
            {
                // With runPixels 10, count 15, left 5 and right 20 this writes columns 10 to 19; a
                // run wholly left of the region gives a negative length and writes nothing.
                int endX = MathUtil.min(pixelCount + runPixels, right);
                int startX = MathUtil.max(runPixels, left);
                int segmentLength = endX - startX;

                int writeLength = MathUtil.min(pixelBuffer.length - pixelIndex, segmentLength);
                if (writeLength > 0)
                {
                    int componentValue = colors[colorIndex];

                    int endPos = pixelIndex + writeLength;
                    while (pixelIndex < endPos)
                    {
                        pixelBuffer[pixelIndex] = componentValue;
                        pixelIndex++;
                    }
                }
            }
            runPixels += pixelCount;
        }

    }

    // fills the pixels up to the target row with the fill value
    private void fillPending()
    {
        if (currentRow < targetRow)
        {
            int baseline = bounds.getTop();

            // Pixels between the write position and the start of targetRow, counted in rows of the
            // region's width.
            int samplesTillTarget = (targetRow - baseline) * (right - left) - pixelIndex;
            int availableSpace = pixelBuffer.length - pixelIndex;
            int samplesToFill = MathUtil.min(samplesTillTarget, availableSpace);

            for (int i = 0; i < samplesToFill; i++)
            {
                pixelBuffer[pixelIndex++] = fillValue;
            }

            currentRow = pixelIndex / (right - left) + baseline;
            runPixels = pixelIndex % (right - left) + bounds.getLeft();
            // A fill that ends on targetRow's first column reads as the previous row complete.
            // With top 0, left 0, right 8, width 8 and targetRow 3, 24 pixels are written, then
            // currentRow becomes 2 and runPixels 8, so startNextRow reaches row 3.
            if (runPixels == bounds.getLeft() && targetRow == currentRow)
            {
                currentRow--;
                runPixels = width;
                fillValue = colors[0];
            }
        }
    }

}
