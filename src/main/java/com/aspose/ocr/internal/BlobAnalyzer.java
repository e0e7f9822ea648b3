/*
 * Splits a binarized raster into connected components and labels each with a typographic class
 * from 0 to 5, by where its extent falls against four line bounds. The bounds are the first and
 * last inked entries of a projection histogram (top, bottom) and two inner marks, mba and mbd,
 * taken from the steepest rise and fall of that histogram. segment computes the bounds from the
 * image itself, while the extractBlobs overloads reuse bounds already stored on a Blob.
 * isUpperCase is a separate character test.
 */
package com.aspose.ocr.internal;

public class BlobAnalyzer {
    static Component[] segment(ArgbRaster bitmap) {

        Component[] blobs = BinaryImageUtils.getComponentShapes(RasterConverter.toBoolMatrix(bitmap));

        // Java has no out parameters, so each bound travels through a one-element array that
        // computeLineBounds writes and this method then unpacks.
        int top = 0, bottom = 0, mba = 0, mbd = 0;
        int[] top_ref = new int[]{top};
        int[] bottom_ref = new int[]{bottom};
        int[] mba_ref = new int[]{mba};
        int[] mbd_ref = new int[]{mbd};
        computeLineBounds(bitmap, top_ref, bottom_ref, mba_ref, mbd_ref);
        top = top_ref[0];
        bottom = bottom_ref[0];
        mba = mba_ref[0];
        mbd = mbd_ref[0];

        return classifyBlobs(bitmap, blobs, top, bottom, mba, mbd);
    }

    private static Component[] classifyBlobs(ArgbRaster bitmap, Component[] blobs, int top, int bottom, int mba, int mbd) {

        // Tolerance averages h/12 with its half-even rounding, h being the distance from top to
        // bottom; for h = 30, 2.5 and 2 give 2.25.
        double tolerance = ((double) MathUtil.abs(top - bottom) / 12.0 + RoundingUtils.roundHalfEven((double) MathUtil.abs(top - bottom) / 12.0)) / 2.0;
        boolean multiPartWord = (1.0 * MathUtil.abs(top - mba) / MathUtil.abs(mba - mbd) > 0.16);

        // Tests run in order and the first match sets the class; a blob matching none keeps
        // whatever typoclass it already had.
        for (Component blob : blobs) {
            blob.setScale(MathUtil.abs(mba - mbd));

            int a = blob.getMinCol();
            int d = a + blob.getWidth();


            // Unless the top-to-mba band exceeds 16 percent of the mba-to-mbd scale, a blob whose
            // scale is under twice its width is class 0 at once.
            if (!multiPartWord && blob.getScale() < 2 * MathUtil.abs(a - d)) {

                blob.setTypoclass(0);
                continue;
            }


            // Class 3 starts at mba (or below it by under half the scale while wider than half the
            // scale) and ends at mbd.
            if (((MathUtil.abs(a - mba) <= tolerance) || (mba < a && a - mba < blob.getScale() / 2 && (MathUtil.abs(a - d) > blob.getScale() / 2))) && (MathUtil.abs(d - mbd) <= tolerance)) {

                blob.setTypoclass(3);
                continue;
            }


            if ((MathUtil.abs(a - top) <= tolerance) && (MathUtil.abs(d - mbd) <= tolerance)) {

                blob.setTypoclass(1);
                continue;
            }


            if ((MathUtil.abs(a - mba) <= tolerance) && (MathUtil.abs(d - bottom) <= tolerance)) {


                blob.setTypoclass(2);
                continue;
            }


            if ((MathUtil.abs(a - top) <= tolerance) && (MathUtil.abs(bottom - d) <= tolerance)) {

                blob.setTypoclass(0);
                continue;
            }


            // Class 4 starts near top, or after top while ending by mba + 1, and ends more than
            // three tolerances away from mbd.
            if ((MathUtil.abs(a - top) <= 2 * tolerance || (a > top && d <= mba + 1)) && (MathUtil.abs(d - mbd) > 3 * tolerance)) {
                blob.setTypoclass(4);
                continue;
            }


            // Class 5 is set only if the start lies at least one tolerance past the midpoint of
            // mba and mbd.
            if ((a - (mba + mbd) / 2) >= tolerance) blob.setTypoclass(5);

        }
        return blobs;
    }

    /**
     * Reuses the bounds stored with the node's Blob instead of recomputing them from pixels.
     */
    public static Component[] extractBlobs(TreeNode<Blob> node) {

        Component[] blobs = node.getComponents();
        BoundsInfo boundsInfo = node.getValue().getBoundsInfo();


        return classifyBlobs(node.getValue().getImage(), blobs, boundsInfo.getTop(), boundsInfo.getBottom(), boundsInfo.getMba(), boundsInfo.getMbd());
    }

    public static Component[] extractBlobs(Blob blob) {

        Component[] blobs = blob.getBlobs();
        BoundsInfo boundsInfo = blob.getBoundsInfo();


        return classifyBlobs(blob.getImage(), blobs, boundsInfo.getTop(), boundsInfo.getBottom(), boundsInfo.getMba(), boundsInfo.getMbd());
    }

    public static void computeLineBounds(ArgbRaster bitmap, int[] top, int[] bottom, int[] mba, int[] mbd) {

        int[] histogram = ImageAnalysis.verticalProjection(bitmap);


        // top and bottom are the first and last histogram entries greater than zero.
        top[0] = IntArrays.indexOfFirstPositive(histogram);
        bottom[0] = IntArrays.indexOfLastPositive(histogram);


        int[] histDiff = IntArrays.differences(histogram);
        // mbd is one past the index of the most negative difference.
        mbd[0] = IntArrays.indexOfMin(histDiff) + 1;


        // The copy has its first difference zeroed, so the later peak search skips index 0 while
        // mba1 still sees it.
        int[] hdTemp = histDiff.clone();

        hdTemp[0] = 0;


        int max_ref = 0;
        int[] max_ref2 = new int[]{max_ref};

        int mba1 = IntArrays.indexOfMaxStoringValue(histDiff, max_ref2);
        max_ref = max_ref2[0];

        max_ref2 = new int[]{0};
        int maxI2 = IntArrays.indexOfMaxStoringValue(hdTemp, max_ref2);
        max_ref = max_ref2[0];


        // A peak closer to bottom than to top is rejected and the next-highest tried, up to two
        // more times, now measured against mbd; if all fail, mba falls back to mba1 + 1.
        if (maxI2 - top[0] > bottom[0] - maxI2) {
            hdTemp[maxI2] = 0;
            int maxI3 = IntArrays.indexOfMax(hdTemp);
            if (maxI3 - top[0] > mbd[0] - maxI3) {
                hdTemp[maxI3] = 0;
                int maxI4 = IntArrays.indexOfMax(hdTemp);
                if (maxI4 - top[0] > mbd[0] - maxI4) {

                    mba[0] = mba1 + 1;
                } else {

                    mba[0] = maxI4;
                }
            } else {

                mba[0] = maxI3;
            }
        } else {

            mba[0] = maxI2;
        }


        // karSum covers rows from top up to mba, and limarSum the rows strictly between mba and
        // mbd.
        int karSum = 0;
        int limarSum = 0;
        for (int j = top[0]; j < mba[0]; j++) {
            karSum += histogram[j];
        }
        for (int j = mba[0] + 1; j < mbd[0]; j++) {
            limarSum += histogram[j];
        }


        // Integer division: 110 / 40 is 2, under 3, so mba moves to mba1, or to top if it already
        // was mba1.
        if (karSum != 0 && limarSum / karSum < 3) {

            if (mba[0] != mba1) {
                mba[0] = mba1;
            } else mba[0] = top[0];
        }


        // If the mba-to-mbd band is under 1.5 times the part below mbd, mbd becomes bottom: mba
        // 10, mbd 20, bottom 28 gives 10 < 12.
        if (mbd[0] - mba[0] < 1.5 * (bottom[0] - mbd[0])) {
            mbd[0] = bottom[0];
        }
    }

    /**
     * Listed digits and symbols give false; any other character is true when it equals its own
     * uppercase, so 'A' and '.' are true and 'a' is false.
     */
    public static boolean isUpperCase(char symbol) {

        if (("0123456789~!@#$%^&*()-=+/{}[]\\?<>").contains(Character.valueOf(symbol).toString()))
            return false;
        return symbol == Character.toUpperCase(symbol);
    }
}
