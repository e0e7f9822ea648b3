/*
 * Two-color state shared by run-length decoding. Index 0 of colors and weights is white when
 * whiteIsZero is set and black otherwise, and colorIndex alternates between 0 and 1 as
 * advanceColor moves runCount to the next run.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class RunLengthState
{
    protected final int[] colors;
    private final int[] weights;
    protected int[] runs;
    protected int runCount;
    protected int colorIndex;

    public RunLengthState(int width, boolean whiteIsZero)
    {
        if (whiteIsZero)
        {
            this.colors = new int[]{Color.WHITE.getRGB(), Color.BLACK.getRGB()};
            this.weights = new int[]{100 * 255, 0};
        }
        else
        {
            this.colors = new int[]{Color.BLACK.getRGB(), Color.WHITE.getRGB()};
            this.weights = new int[]{0, 100 * 255};
        }
        // runCount indexes this array, so it must stay at or below width within a row.
        this.runs = new int[width + 1];
    }

    public int getColorValue()
    {
        return this.weights[this.colorIndex];
    }

    public int getNextColorIndex()
    {
        // Returns the other index without changing state: 0 gives 1, 1 gives 0.
        int i = this.colorIndex + 1;
        if (i > 1)
        {
            i = 0;
        }
        return i;
    }

    public int getColorIndex()
    {
        return colorIndex;
    }

    public int[] getRuns()
    {
        return runs;
    }

    public void resetColor()
    {
        colorIndex = 0;
    }

    public void advanceColor()
    {
        runCount++;
        colorIndex++;
        if (colorIndex == 2)
        {
            colorIndex = 0;
        }
    }

}
