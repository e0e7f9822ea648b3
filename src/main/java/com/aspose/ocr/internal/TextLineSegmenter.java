/*
 * Splits a bitmap into candidate sequences of pieces by a bounded recursive search over column
 * ranges. From each start column it widens a vertical band one column at a time, crops the rows
 * holding non-white pixels, keeps the largest connected component and passes it to the
 * PageSource's normalizeLine. The lowest-scoring piece for each normalized result becomes a
 * branch, which extends a new SegmentPath built from the current one and recurses from a later
 * start column. segment() sets imageSource before the recursion runs, and it returns the images of
 * every finished path that has more than one piece.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public class TextLineSegmenter {
    /**
     * Set by segment() on each call and read by collectLineSplits for normalizeLine.
     */
    private PageSource imageSource;

    // Recursive
    void collectLineSplits(Bitmap image, int startLinePos, SegmentPath currentPath, ObjectArrayList<SegmentPath> result, int depth) {
        // Searches from startLinePos and either recurses into every candidate found or, when none
        // is found, adds currentPath to result if it has at least one image.
        NamedArgbColor bwcolor = new NamedArgbColor();
        // These three values carry over between bands: each call below receives the previous
        // values in a one-element array and stores what is written back.
        int bestScore = 0;
        int bestDelta = 0;
        int bestOffset = 0;
        // Candidates are keyed by the normalized bitmap, so bands that normalize to the same key
        // compete for one entry.
        HashMapAdapter<Bitmap, LineCandidate> line = new HashMapAdapter();

        // lineHeight is the band's first column; up to four start columns are tried, each below
        // width - 1.
        for (int lineHeight = startLinePos; lineHeight < startLinePos + 4 && lineHeight < image.getWidth() - 1; ++lineHeight) {
            // Depth 5 or 10 collected paths stop the search. Such a call finds no candidates and
            // then adds its own path if it has images, so result can still grow past 10.
            if (depth >= 5) {
                break;
            }

            if (result.size() >= 10) {
                break;
            }

            // currentPos is the band's last column, so curWidth grows from 1; for example,
            // lineHeight 3 and currentPos 7 give a five-column band.
            for (int currentPos = lineHeight; currentPos < image.getWidth(); ++currentPos) {
                int curWidth = currentPos - lineHeight + 1;

                // first row of the band that has a non-white pixel
                int minJ = -1;
                // A pixel counts as ink when any of red, green or blue, converted to int, is not
                // 255.
                for (int j = 0; j < image.getHeight() && minJ == -1; j++)
                    for (int i = lineHeight; i < lineHeight + curWidth && minJ == -1; i++) {
                        image.getPixel(i, j).copyTo(bwcolor);
                        if (TypeUtil.castToInt32(bwcolor.getRed(), 6) != 255 || TypeUtil.castToInt32(bwcolor.getGreen(), 6) != 255 ||
                                TypeUtil.castToInt32(bwcolor.getBlue(), 6) != 255) {
                            minJ = j;
                        }
                    }

                if (minJ != -1) {
                    // last row of the band that has a non-white pixel
                    int j = image.getHeight() - 1;
                    int maxJ = -1;
                    // Scans upward from the bottom row, stopping at minJ, for the last inked row.
                    for (; j >= minJ && maxJ == -1; j--) {
                        for (int i = lineHeight; i < lineHeight + curWidth && maxJ == -1; i++) {
                            image.getPixel(i, j).copyTo(bwcolor);
                            if (TypeUtil.castToInt32(bwcolor.getRed(), 6) != 255 || TypeUtil.castToInt32(bwcolor.getGreen(), 6) != 255 ||
                                    TypeUtil.castToInt32(bwcolor.getBlue(), 6) != 255) {
                                maxJ = j;
                            }
                        }
                    }

                    if (maxJ != -1) {
                        int dy = maxJ - minJ + 1;
                        // Only bands whose inked rows span more than half the image height and
                        // more than 9 rows are kept; in a 40-row image, for example, dy must be at
                        // least 21.
                        if (dy > image.getHeight() / 2 && dy > 9) {
                            // The inked rows of the band are copied into a new bitmap of curWidth
                            // by dy.
                            Bitmap curBand = new Bitmap(curWidth, dy);
                            Graphics g = Graphics.fromImage(curBand);
                            g.drawImage(image, new DrawRect(0, 0, curWidth, dy),
                                    new DrawRect(lineHeight, minJ, curWidth, dy), 2);
                            g.dispose();

                            int[] curLinkCtr = new int[]{bestDelta};
                            int[] deltaOut = new int[]{bestOffset};
                            Bitmap curBand0 = extractMainComponent(curBand, curLinkCtr);
                            bestDelta = curLinkCtr[0];

                            // The component image must be taller than 9 rows, and so must the
                            // normalized result below.
                            if (curBand0 != null && curBand0.getHeight() > 9) {
                                int[] scoreOut = new int[]{bestScore};
                                Bitmap curBand1 = imageSource.normalizeLine(curBand0, deltaOut, scoreOut, true);
                                bestOffset = deltaOut[0];
                                bestScore = scoreOut[0];
                                if (curBand1.getHeight() > 9) {
                                    // A normalized bitmap that is the same object as its input is
                                    // not recorded.
                                    if (curBand1 != curBand0) {
                                        if (!line.hasKey(curBand1)) {
                                            line.addItem(curBand1,
                                                    new LineCandidate(currentPos, bestScore, curBand0, bestDelta));
                                        } else {
                                            // A lower score replaces the stored candidate's score,
                                            // first and last positions, image and link offset.
                                            LineCandidate candidate = line.getItem(curBand1);
                                            if (bestScore < candidate.score) {
                                                if (bestScore < candidate.score) {
                                                    candidate.firstPos = currentPos;
                                                }

                                                candidate.score = bestScore;
                                                candidate.lastPos = currentPos;
                                                candidate.image = curBand0;
                                                candidate.linkOffset = bestDelta;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (line.size() > 0) {
            Iterator<KeyValuePair<Bitmap, LineCandidate>> iterator = line.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<Bitmap, LineCandidate> kvp = iterator.next();
                    LineCandidate cand = kvp.getValue();
                    // The next search starts at lastPos minus linkOffset, or midway between
                    // firstPos and lastPos when linkOffset is 0, and always after startLinePos.
                    // For example, firstPos 20 and lastPos 30 give 25 with offset 0 and 26 with
                    // offset 4; with startLinePos 30, a result of 26 becomes 31.
                    int curStartPos = cand.lastPos - cand.linkOffset;
                    if (cand.linkOffset == 0) curStartPos = (cand.lastPos + cand.firstPos) / 2;
                    if (curStartPos <= startLinePos) curStartPos = startLinePos + 1;
                    // Each branch builds a new SegmentPath from currentPath before adding its own
                    // image and score.
                    SegmentPath nsp = new SegmentPath(currentPath);
                    nsp.images.addItem(cand.image);
                    nsp.scores.addItem(cand.score);
                    nsp.lastPos = cand.lastPos;
                    collectLineSplits(image, curStartPos, nsp, result, depth + 1);
                }
            } finally {
                if (TypeUtil.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else if (currentPath.images.size() > 0) {
            result.addItem(currentPath);
        }
    }

    /**
     * Runs the search from column 0 at depth 0 and turns each found path with two or more images
     * into a list of its bitmaps; single-image paths are dropped.
     */
    public ObjectArrayList<ObjectArrayList<Bitmap>> segment(PageSource imgSource, Bitmap image) {
        this.imageSource = imgSource;
        ObjectArrayList<ObjectArrayList<Bitmap>> temp = new ObjectArrayList();
        ObjectArrayList<SegmentPath> result = new ObjectArrayList();
        collectLineSplits(image, 0, new SegmentPath(), result, 0);

        Iterator<SegmentPath> iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                SegmentPath path = iterator.next();
                if (path.images.size() > 1) {
                    ObjectArrayList<Bitmap> lineBitmaps = new ObjectArrayList();
                    lineBitmaps.addRange(path.images);
                    ObjectArrayList<Integer> curDiff = new ObjectArrayList();
                    temp.addItem(lineBitmaps);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return temp;
    }

    /**
     * Finds 8-connected components, ordered by bounding-box area, and returns the mask of the
     * largest. With zero or one component, it returns the input image unchanged and writes 0 to
     * curLinkCtr[0].
     */
    private Bitmap extractMainComponent(Bitmap image, int[] curLinkCtr) {
        Bitmap mainComponent = image;
        SortedComponentMap sorted = new SortedComponentMap();
        ComponentFinder cf = new ComponentFinder();
        cf.setEightConnected(true);
        cf.setFindHoles(false);

        RgbImage rgbImage = ImageConverter.toRgbImage(image);
        int s = 0;
        for (ConnectedComponent cc : cf.findComponents(rgbImage))
            sorted.add(cc.getBounds().getWidth() * cc.getBounds().getHeight(), cc);

        curLinkCtr[0] = s;
        if (sorted.size() > 1) {
            // the component with the largest area becomes the result
            Object largestKey = sorted.getKeys().get(sorted.size() - 1);
            ConnectedComponent cc = (ConnectedComponent) sorted.get(largestKey);
            mainComponent = ImageConverter.toBitmap(cc.getMask());

            int s1 = 0;
            // For the other components, curLinkCtr[0] becomes the greatest height among those
            // whose right bound equals the image width, or 0 if none touch that edge.
            for (int i = 0; i < sorted.size() - 1; i++) {
                ConnectedComponent cc2 = (ConnectedComponent) sorted.getValues().get(i);
                if (cc2.getBounds().getRight() == image.getWidth() && cc2.getBounds().getHeight() > s1) {
                    s1 = cc2.getBounds().getHeight();
                }
            }

            curLinkCtr[0] = s1;
        }

        return mainComponent;
    }
}
