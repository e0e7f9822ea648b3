/*
 * Groups a blob's components into lines by vertical gaps. A gap is the next component's top row
 * minus the current one's top row and height. The mean and spread of these gaps are derived, and a
 * new line starts wherever a gap stands well above the mean. Components whose rows overlap a
 * larger neighbour still join lines but are left out of the statistics.
 */
package com.aspose.ocr.internal;

class GapLineSegmenter implements Segmenter {
    @Override
    public IndexedList<Blob> segment(Blob blob) {
        IndexedList<Blob> out = new ObjectList();
        double mc, vc, mh, vh;
        int t, l, r, h;

        Component[] blobs = blob.getBlobs();
        mc = vc = mh = vh = 0;

        boolean[] skip = findOverlaps(blobs);

        for (int i = 0; i < blobs.length; i++) {
            if (!skip[i]) {
                if (i < blobs.length - 1) {
                    // Negative gaps, from components that reach past the next one's top, are left
                    // out of the sums.
                    double dx = blobs[i + 1].getMinRow() - blobs[i].getMinRow() - blobs[i].getHeight();
                    if (dx >= 0) {
                        mc += dx;
                        vc += dx * dx;
                    }
                }

                mh += blobs[i].getHeight();
                vh += blobs[i].getHeight() * blobs[i].getHeight();
            }
        }

        // Turns the sums into a standard deviation and mean; the divisors use the full component
        // count whatever was summed.
        vc = MathUtil.sqrt((vc - mc * mc / (blobs.length - 1)) / (blobs.length - 2));
        mc /= (blobs.length - 1);
        vh = MathUtil.sqrt((vh - mh * mh / blobs.length) / (blobs.length - 1));
        mh /= blobs.length;

        // flag - a flag that is true when the first component of the current line is processed.
        // t, l, r - top, left, and right coordinates of the current line.
        // h - the height of the current line (the height of the highest symbol).
        // line - the symbols of the current line.
        boolean flag = false;
        t = l = r = h = 0;
        ObjectList<Component> line = new ObjectList<Component>();

        for (int i = 0; i < blobs.length; i++) {
            if (!flag) {
                flag = true;
                t = blobs[i].getMinRow();
                l = blobs[i].getMinCol();
                r = blobs[i].getMaxCol();
            } else {
                l = MathUtil.min(l, blobs[i].getMinCol());
                r = MathUtil.max(r, blobs[i].getMaxCol());
            }

            if ((blobs[i].getMaxRow() - t) > h) {
                h = blobs[i].getMaxRow() - t;
            }

            line.addItem(blobs[i]);

            // The last component always closes the current line, which also keeps blobs[i + 1]
            // below in range.
            if (i == (blobs.length - 1)) {
                out.add(BlobFactory.createBlobWithBlobs(blob.getImage(), new IntRect(t, l, h + 1, r - l + 1), line.toArray(new Component[0])));
                line = new ObjectList<Component>();
                break;
            }

            // The gap counted in standard deviations above the mean: with mean 10 and deviation 4,
            // a gap of 13 gives 0.75 and splits, while a gap of 12 gives 0.5 and does not.
            double dif = ((blobs[i + 1].getMinRow() - blobs[i].getMinRow() - blobs[i].getHeight()) - mc) / vc;

            // Gaps whose deviation is under 12% of the mean height are treated as even, so no
            // split happens and all components form one line.
            if (!(vc / mh < 0.12) && !skip[i] && dif >= 0.65466447) {
                flag = false;
                out.add(BlobFactory.createBlobWithBlobs(blob.getImage(), new IntRect(t, l, h + 1, r - l + 1), line.toArray(new Component[0])));
                line = new ObjectList<Component>();
                h = 0;
            }
        }
        return out;
    }

    /**
     * Of each adjacent pair with intersecting row ranges, flags the one with the smaller height
     * plus width, or the first on a tie; an already flagged component is not compared with its
     * successor.
     */
    private boolean[] findOverlaps(Component[] blobs) {
        boolean[] skip = new boolean[blobs.length];

        for (int i = 0; i < (blobs.length - 1); i++) {
            if (!skip[i]) {
                if ((blobs[i].getMaxRow() >= blobs[i + 1].getMinRow()) && (blobs[i].getMinRow() <= blobs[i + 1].getMaxRow())) {
                    if ((blobs[i].getHeight() + blobs[i].getWidth()) > (blobs[i + 1].getHeight() + blobs[i + 1].getWidth())) {
                        skip[i + 1] = true;
                    } else {
                        skip[i] = true;
                    }
                }
            }
        }
        return skip;
    }
}
