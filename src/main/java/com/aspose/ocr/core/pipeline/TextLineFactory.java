/*
 * Declares a single factory method building a TextLine from its text, a raw item list, regions
 * with a start and end index, and font settings.
 */
package com.aspose.ocr.core.pipeline;

import com.aspose.ocr.geometry.FontStyle;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.output.text.TextLine;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;

import java.util.ArrayList;

/** Provides way to create TextLine objects */
public interface TextLineFactory {
    TextLine create(String text, ArrayList items, Region[] regions, int startIndex, int endIndex,
            DrFontFamily fontFamily, FontStyle fontStyle, float fontSize);

}
