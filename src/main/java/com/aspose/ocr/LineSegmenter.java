/*
 * Cuts a page image into per-line images and their rectangles for later recognition. When
 * recognition areas are set, every area must lie inside the page, and each area is binarized,
 * optionally line-combined and passed to AreaDetector. The line rectangles it finds are shifted to
 * page coordinates and cropped from the original image. If that produces no lines, the whole page
 * goes through the same detection, and if nothing is found the full image becomes a single line.
 * Lines are numbered consecutively, and all lines of one area share one RecognizeDataModelDsr.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;


import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Detects text lines on an image.
 */
class LineSegmenter extends LayoutAnalyzer
{           
    /**
     * Recognizes image text into lines.
     * 
     * @param imageLine Buffered image
     * @param settings Recognition settings.
     * @param resizeFactor Resize factor.
     * @return List of lines.
     * @throws IOException IO Exception.
     * @throws AsposeOCRException Aspose.OCR Exception.
     */
    @Override
    ArrayList<RecognizeDataModelLine> recognize(BufferedImage imageLine, RecognitionSettings settings, int resizeFactor) throws IOException, AsposeOCRException
    {
        boolean has_regions = ((settings.getRecognitionAreas() != null) && (settings.getRecognitionAreas().size() != 0));
        
        ArrayList<RecognizeDataModelLine> lines = new ArrayList<RecognizeDataModelLine>();
        // The binarized page is the input for the whole-page pass below, though it is reassigned
        // for each recognition area.
        BufferedImage binarizedPage = ImageUtils.binarizeToBytes(imageLine, true, 0);
        int line_number = 0;
        int fragment_count = 0;

        if (has_regions)
        {           
            Rectangle page_rectangle = new Rectangle(0, 0, imageLine.getWidth(), imageLine.getHeight());
            
            ArrayList<Rectangle> regions = settings.getRecognitionAreas();
            // This changes the caller's settings object, not a copy.
            settings.setDetectAreasMode(DetectAreasMode.LEAN);

            // Every area is checked before any is cropped, so one area outside the page throws
            // IllegalArgumentException and no lines are returned.
            for (Rectangle region : regions)
            {
                if (!page_rectangle.contains(region))
                {
                    throw new IllegalArgumentException("Image does not contain a rectangle.");
                }
            }

            for (Rectangle region : regions)
            {
                // getSubimage shares pixel data with its parent, so copying keeps later in-place
                // inversion from altering the page.
                BufferedImage regionImage = ImageUtils.copyImage(imageLine.getSubimage(region.x, region.y, region.width, region.height));
                binarizedPage = ImageUtils.binarizeToBytes(regionImage, true, 0);
                
                if (settings.getLinesFiltration())
                {
                    binarizedPage = ImageUtils.combineLines(binarizedPage, 3);
                }

                // One descriptor, numbered by fragment_count, is shared by every line of this
                // area.
                RecognizeDataModelDsr dsr = new RecognizeDataModelDsr(fragment_count);
                dsr.fragmentDsr = new Pair<RegionTypes, Rectangle>(RegionTypes.PARAGRAPH, region);

                ArrayList<Rectangle> line_rectangles = AreaDetector.detectTextBlocks(binarizedPage, settings.getLanguage());
                for (Rectangle lr : line_rectangles)
                {
                    // detectTextBlocks works on the cropped area, so its rectangles are shifted by
                    // the area origin before cropping from the full page.
                    Rectangle line_rectangle = new Rectangle(lr.x + region.x, lr.y + region.y, lr.width, lr.height);
                    BufferedImage lineImage = ImageUtils.copyImage(imageLine.getSubimage(line_rectangle.x, line_rectangle.y, line_rectangle.width, line_rectangle.height));
                    RecognizeDataModelLine resLine = new RecognizeDataModelLine(line_number);
                    resLine.dsr = dsr;
                    resLine.language = settings.getLanguage();
                    resLine.resizeFactor = resizeFactor;
                    // The image is cut at unscaled coordinates, while the stored rectangle is
                    // scaled by resizeFactor.
                    resLine.rectangleLine = BoundsUtils.scaleRectangle(line_rectangle, resizeFactor);

                    if (settings.getAutomaticColorInversion())
                    {
                        // A line detected as inverted is inverted in place and then binarized
                        // again.
                        if (ImageUtils.isInverted(lineImage, false))
                        {
                            ImageUtils.invertInts(lineImage);
                            lineImage = ImageUtils.binarizeToInts(lineImage, false, 0);
                        }
                    }

                    resLine.imageLine = lineImage;
                    lines.add(resLine);
                    line_number++;
                }

                fragment_count++;
            }
        }

        // Runs when no areas were given or when the areas produced no lines.
        if (lines.size() == 0)
        {
            if (settings.getLinesFiltration())
            {
                binarizedPage = ImageUtils.combineLines(binarizedPage, 3);
            }

            ArrayList<Rectangle> line_areas = AreaDetector.detectTextBlocks(binarizedPage, settings.getLanguage());
            RecognizeDataModelDsr dsr = new RecognizeDataModelDsr(fragment_count);
            dsr.fragmentDsr = new Pair<RegionTypes, Rectangle>(RegionTypes.PARAGRAPH, new Rectangle(0, 0, imageLine.getWidth(), imageLine.getHeight()));

            for (Rectangle line_area : line_areas)
            {
                BufferedImage lineImage = ImageUtils.copyImage(imageLine.getSubimage(line_area.x, line_area.y, line_area.width, line_area.height));
                RecognizeDataModelLine resLine = new RecognizeDataModelLine(line_number);
                resLine.dsr = dsr;
                resLine.language = settings.getLanguage();
                // Lines from this pass record resizeFactor 0, although their rectangles are still
                // scaled by resizeFactor.
                resLine.resizeFactor = 0;
                resLine.rectangleLine = BoundsUtils.scaleRectangle(line_area, resizeFactor);

                if (settings.getAutomaticColorInversion())
                {
                    if (ImageUtils.isInverted(lineImage, false))
                    {
                        ImageUtils.invertInts(lineImage);
                        lineImage = ImageUtils.binarizeToInts(lineImage, false, 0);
                    }
                }
                resLine.imageLine = lineImage;
                lines.add(resLine);
                line_number++;
            }

            // With no text blocks, the whole image is returned as one line covering the full page.
            if (line_areas.size() == 0)
            {
                RecognizeDataModelLine resLine = new RecognizeDataModelLine(line_number);
                resLine.dsr = dsr;
                resLine.language = settings.getLanguage();
                resLine.resizeFactor = 0;
                resLine.rectangleLine = BoundsUtils.scaleRectangle(new Rectangle(0, 0, imageLine.getWidth(), imageLine.getHeight()), resizeFactor);

                if (settings.getAutomaticColorInversion())
                {
                    if (ImageUtils.isInverted(imageLine, false))
                    {
                        // imageLine is the caller's image rather than a copy, so the inversion
                        // changes it in place.
                        ImageUtils.invertBytes(imageLine);
                        imageLine = ImageUtils.binarizeToInts(imageLine, false, 0);
                    }
                }
                resLine.imageLine = imageLine;
                lines.add(resLine);
            }
        }

        return lines;
    }
}
