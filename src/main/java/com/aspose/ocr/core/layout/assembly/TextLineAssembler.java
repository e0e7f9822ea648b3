package com.aspose.ocr.core.layout.assembly;

import com.aspose.ms.a.collections.ListHelper;
import com.aspose.ocr.geometry.FontStyle;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.core.pipeline.TextLineFactory;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.internal.ApplicationException;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;
import com.aspose.ocr.core.output.text.TextLine;

import java.util.ArrayList;

/// <summary>
/// Implementation of interface TextLineFactory. Merge recognized regions together into text lines.
/// </summary>
public final class TextLineAssembler implements TextLineFactory {
    private ArrayList results = new ArrayList();


    /**
     * Builds a TextLine for the regions from index i up to, but not including, count. Returns null
     * if assembly throws ApplicationException.
     */
    public TextLine create(String text, ArrayList charConfidences, Region[] regions, int i, int count, DrFontFamily family,
                           FontStyle style, float fontSize) {
        TextLine textLine = null;
        try {
            //Take text(char) position boundaries and font information from regions and put them in TextLine object
            textLine = assembleLine(text, charConfidences, regions, i, count, family, style, fontSize, false);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }

        return textLine;
    }

    private TextLine assembleLine(String text, ArrayList charConfidences, Region[] regions, int i, int count,
                                  DrFontFamily fontFamily, FontStyle fontStyle, float fontSize, boolean endReached) {
        TextLine result = null;

        //Fill missed char confidences with 1's
        float[] confidences = new float[text.length()];
        // Copies only as many confidences as both the list and the text provide. Each element must
        // be a Float, or the cast throws.
        for (int k = 0; k < charConfidences.size() && k < text.length(); ++k) {
            confidences[k] = (Float) charConfidences.get(k);
        }

        // Starts at charConfidences.size(), so when the list is longer than the text this loop
        // does nothing.
        for (int k = charConfidences.size(); k < text.length(); ++k) {
            confidences[k] = 1.0f;
        }

        //Put text, character positions and font parameters in TextLine class
        Rect[] charRects = new Rect[text.length()];
        int left = regions[i].getBox().getLeft();
        int realCount = count;
        // When count equals regions.length, there is no region after the line to take a left edge
        // from. The last region is used instead, and its right edge becomes the line's right
        // bound.
        if (realCount == regions.length) {
            endReached = true;
            --realCount;
        }

        // The right bound is normally the left edge of the first region after the line, so the
        // line box reaches up to its neighbour.
        int right = regions[realCount].getBox().getLeft();
        if (endReached) {
            right = regions[realCount].getBox().getRight();
        }

        // Top and bottom start at the extreme ints, so the first region always replaces them. For
        // an empty range (i == count) they stay at those extremes.
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int k = i; k < count; ++k) {
            if (top > regions[k].getBox().getTop()) {
                top = regions[k].getBox().getTop();
            }

            if (bottom < regions[k].getBox().getBottom()) {
                bottom = regions[k].getBox().getBottom();
            }

            // Character rects are stored relative to i, so charRects[0] is regions[i]. Slots past
            // count - i stay null.
            charRects[k - i] = regions[k].getBox();
        }

        Rect bounds = Rect.fromBounds(left, top, right, bottom).copy();

        result = new TextLine(text, confidences, bounds.copy(), fontFamily, fontSize);
        result.setFontStyle(fontStyle);
        result.setCharRects(charRects);

        // Every assembled line is also kept in this instance's results list, so the list grows
        // with each call.
        ListHelper.appendAndGetIndex(results, result);

        return result;
    }
}
