/*
 * A filter that finds picture areas in a binarized image, blanks them and records each one as a
 * picture recognition block. apply converts the raster and runs extractBlocks on a copy, which
 * builds a coarse mask of dense areas and grows it with the source components that overlap it. It
 * then dilates and upsamples the mask to full size, clears the masked pixels and stores the mask's
 * components in blocks. getBlocks reflects the last apply call and is null before the first one.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.RecognitionBlock;
import com.aspose.ocr.filters.Filter;

import java.util.function.Predicate;

public class PictureBlockFilter extends Filter implements RecognitionBlockSource {
    @Override
    public IRecognitionBlock[] getBlocks() {
        return blocks;
    }

    private boolean invert = false;
    private IRecognitionBlock[] blocks;

    /**
     * Passing true turns off the inner-component fill in extractBlocks.
     */
    public PictureBlockFilter(boolean treatLinesAsText) {
        this.invert = treatLinesAsText;
    }

    @Override
    public ArgbRaster apply(ArgbRaster image) {
        ArgbRaster pixelGrid2;
        BooleanMatrix boolMatrix = RasterConverter.toBoolMatrix(image);
        pixelGrid2 = extractBlocks((BooleanMatrix) boolMatrix.copy(), !invert);
        return pixelGrid2 ;
    }

    private BooleanMatrix extractBlocks(BooleanMatrix sourceImage, boolean uniteShapes) {
        BooleanMatrix conjunction;
        BooleanMatrix sourceImageBw = sourceImage;
        BooleanMatrix image = sourceImageBw;
        // Two threshold-1 halvings put the working image at a quarter of each side; the mask below
        // is built at a sixteenth and doubled twice back to this scale.
        conjunction = BitmapUtils.downsampleThreshold(BitmapUtils.downsampleThreshold(image, (byte)1), (byte)1);
        sourceImageBw = conjunction;
        if (uniteShapes) {
            sourceImageBw = MorphologyOps.fillInnerComponents(conjunction);
        }
        BooleanMatrix filterMask = null;
        filterMask = MorphologyOps.createFilled(5, 5);
        // Halvings with thresholds 4 and 3 keep the dense parts, and opening with a 5x5 block
        // removes marks too small to contain it; padding realigns the result with sourceImageBw
        // after flooring losses.
        BooleanMatrix[] paddedPair = BitmapUtils.padToSameSize(
                sourceImageBw,
                BitmapUtils.upsample(
                        BitmapUtils.upsample(
                                MorphologyOps.open(
                                        BitmapUtils.downsampleThreshold(
                                                BitmapUtils.downsampleThreshold(sourceImageBw, (byte)4), (byte)3
                                        )
                                , filterMask))
                ));
        BooleanMatrix sourceImageBwExtended = paddedPair[0];
        BooleanMatrix maskExtendedLarge = paddedPair[1];
        Component[] maskExtendedLargeComps = null;
        maskExtendedLargeComps = BinaryImageUtils.getComponentShapes(maskExtendedLarge);
        Component[] sourceComponents = BinaryImageUtils.getComponentShapes(sourceImageBwExtended);
        // zArr collects the quarter-scale mask indexed [x][y], and the predicate below also writes
        // into it.
        boolean[][] zArr = new boolean[sourceImageBwExtended.getWidth()][sourceImageBwExtended.getHeight()];
        for (Component component : maskExtendedLargeComps) {
            for (GridPoint p : component.getParts()) {
                zArr[p.getX()][p.getY()] = true;
            }
            // Source components inside or overlapping a picture area are taken into the mask and dropped
            Predicate<Component> elim = new Predicate<Component>() {
                public boolean test(Component c) {
                    boolean eliminate = false;
                    // A source component that contains the mask component is dropped without
                    // adding its pixels, while one that only overlaps it is dropped and its pixels
                    // join the mask.
                    if (c != null && c.contains(component)) {
                        eliminate = true;
                    } else if (c != null && !c.contains(component) && component.overlaps(c)) {
                        for (GridPoint p : c.getParts()) {
                            if (!zArr[p.getX()][p.getY()]) {
                                zArr[p.getX()][p.getY()] = true;
                            }
                        }
                        eliminate = true;
                    }
                    return eliminate;
                }
            };
            // Swap removal: a hit is overwritten by the array's last slot, that slot is nulled,
            // and i-- re-tests the moved value. The array keeps its length, so nulls gather at the
            // end and the null checks in test skip them.
            for (int i = 0; i < sourceComponents.length; i++) {
                if (elim.test(sourceComponents[i])) {
                    sourceComponents[i] = sourceComponents[sourceComponents.length - 1];
                    sourceComponents[sourceComponents.length - 1] = null;
                    i--;
                }
            }
        }
        BooleanMatrix mask = MatrixFactory.createBoolMatrix(sourceImageBwExtended.getWidth(), sourceImageBwExtended.getHeight(), zArr);
        filterMask = MorphologyOps.createFilled(3, 3);
        // The dilated mask is doubled twice to full scale and padded against the original image,
        // so every index in the clearing loop is in range.
        BooleanMatrix[] mAssets = BitmapUtils.padToSameSize(
                image,
                BitmapUtils.upsample(
                        BitmapUtils.upsample(MorphologyOps.dilate(mask, filterMask))
                ));
        sourceImageBwExtended = mAssets[0];
        mask = mAssets[1];
        conjunction = sourceImage;
        // The first index runs over the width despite being named y; pixels are cleared in
        // sourceImage itself, which apply obtains from copy().
        for (int y = 0; y < conjunction.getWidth(); y++) {
            for (int x = 0; x < conjunction.getHeight(); x++) {
                if (mask.getCell(y, x)) {
                    conjunction.setCell(y, x, false);
                }
            }
        }
        this.blocks = toRecognitionBlocks(mask);
        return conjunction;
    }

    private static IRecognitionBlock[] toRecognitionBlocks(BooleanMatrix image) {
        Component[] shapes = BinaryImageUtils.getComponentShapes(image);
        IRecognitionBlock[] block = new IRecognitionBlock[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            Component element = shapes[i];
            // Each full-scale mask component passes its top row, left column, height and width.
            block[i] = RecognitionBlock.createPictureBlock(element.getMinRow(), element.getMinCol(), element.getHeight(), element.getWidth());
        }
        return block;
    }
}
