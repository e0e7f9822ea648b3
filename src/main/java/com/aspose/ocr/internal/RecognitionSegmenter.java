/*
 * Splits an image into groups by trial recognition. Candidate split positions come from curvature
 * peaks of two image profiles. The image is cut at those positions recursively, and a split is
 * kept only when each piece is recognized with quality above 0.9. A Blob's info list collects the
 * results made on it, and groups left with no character are recognized whole at the end.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

class RecognitionSegmenter implements Segmenter {
    private ILanguage language;
    private Recognizer recognizer;

    public RecognitionSegmenter(Recognizer recognizer, ILanguage language) {
        this.recognizer = recognizer;
        this.language = language;
    }

    @Override
    public IndexedList<Blob> segment(Blob blob) {
        return new ObjectList(ArrayWrapper.asList(splitIntoLines(blob.getImage())));
    }

    public Blob[] splitIntoLines(ArgbRaster image) {
        double rowPeak = 0;
        double colPeak = 0;
        double rowPeakAux = 0;
        double colPeakAux = 0;
        if (image == null) return null;
        ObjectList<Blob> blobs;
        Blob nb;
        blobs = new ObjectList();
        nb = BlobFactory.createBlob(image);

        // Images narrower than six pixels are not split; isRecognizable runs only so its result,
        // if any, is stored in the blob's info.
        if (image.getWidth() < 6) {
            isRecognizable(nb);
            blobs.add(nb);
            return blobs.toArray(new Blob[0]);
        }

        int[] histogramH = null;

        histogramH = ImageAnalysis.filterNoise(ImageAnalysis.horizontalProjection(image));

        int[] vPhist = null;
        vPhist = ImageAnalysis.rowExtent(image);
        double[] vPhistDerivC = null;
        double[] vPhistDerivBwC = new double[]{rowPeak};
        double[] vPhistDerivAux = new double[]{rowPeakAux};
        vPhistDerivC = ImageAnalysis.computeCurvature(vPhist, vPhistDerivBwC, vPhistDerivAux);
        rowPeak = vPhistDerivBwC[0];
        rowPeakAux = vPhistDerivAux[0];

        double[] derivC = null;
        double[] derivBwC = new double[]{colPeak};
        double[] derivAux = new double[]{colPeakAux};

        derivC = ImageAnalysis.computeCurvature(histogramH, derivBwC, derivAux);

        colPeak = derivBwC[0];
        colPeakAux = derivAux[0];

        // Each curvature counts only above 60% of the peak value reported back through its
        // one-element array.
        double hMax = rowPeak * 0.6;
        double hImCurLimit = colPeak * 0.6;

        IndexedList<Integer> peaks = new ObjectList();
        final double[] hImCur = new double[vPhistDerivC.length];

        for (int i = 0; i < hImCur.length; i++) {
            // Row-extent curvature is used where it is strong and the projection curvature weak,
            // and zero where both are weak; otherwise the projection curvature is used.
            if ((vPhistDerivC[i] > hMax) && (derivC[i] < hImCurLimit)) {
                hImCur[i] = vPhistDerivC[i];
            } else if ((vPhistDerivC[i] < hMax) && (derivC[i] < hImCurLimit)) {
                hImCur[i] = 0;
            } else {
                hImCur[i] = derivC[i];
            }

            // a peak directly after another one is suppressed
            int mm2 = i - 1;
            if (mm2 < 0) {
                mm2 = 0;
            }
            int mm3 = i - 2;
            if (mm3 < 0) {
                mm3 = 0;
            }
            // For i = 0 both indices clamp to 0, so index 0 is compared with itself and always
            // cleared and never becomes a peak. Nonzero values at 5, 6, 7 and 8 leave peaks at 5
            // and 8 only.
            if ((hImCur[mm2] != 0) || (hImCur[mm3] != 0)) {
                hImCur[i] = 0;
            }

            if (hImCur[i] != 0) {
                peaks.add((i));
            }
        }

        if (peaks.size() == 0) {
            isRecognizable(nb);
            blobs.addItem(nb);
            Blob[] resAr = new Blob[blobs.size()];
            for (int i = 0; i < blobs.size(); i++) {
                resAr[i] = blobs.get(i);
            }
            return resAr;
        }

        RegionQueue<Blob> groupsList = buildWordGroups(nb, peaks.size() - 1, peaks);
        ArrayWrapper groups = ArrayWrapper.wrap(new Blob[groupsList.size()]);
        groupsList.copyTo(groups, 0);

        if (groups.getLength() == 0) {
            isRecognizable(nb);
            blobs.addItem(nb);
            return ObjectUtils.castTo(blobs.toArray(), Blob[].class);
        }

        ArrayWrapper.reverse(groups);
        for (Blob blob : (Blob[]) ArrayWrapper.unwrap(groups)) {
            String s = blob.getBlobInfo().toString();
            // An empty info string means no stored result has a character, so the whole group
            // image is recognized and its result replaces the info list.
            if (StringFormatter.equalsString(s, StringFormatter.EMPTY)) {
                OcrResult result = recognizer.recognize(blob.getImage(), language);

                LineResultList resultSet = new LineResultList(result);
                blob.setBlobInfo(resultSet);
            }
        }
        return (Blob[]) ArrayWrapper.unwrap(groups);
    }

    /**
     * Returns the block alone when it is blank or already recognized well. Otherwise, at step i it
     * splits the next queued block at split i, and returns if every piece is recognizable and not
     * blank. If not, it sets one piece aside, merges the rest and retries them recursively with
     * one split fewer; it accepts that outcome only when every group's info text is non-empty. If
     * no step succeeds, all pieces are merged back into one block.
     */
    private RegionQueue<Blob> buildWordGroups(Blob currentBlock, int maxNumberOfDivisions, IndexedList<Integer> potentialSplits) {
        if (isBlank(currentBlock)) {
            RegionQueue<Blob> queue = new RegionQueue();
            queue.add(currentBlock);
            return queue;
        }
        boolean blankBlock = isRecognizable(currentBlock);
        Blob prev;
        Blob last;
        RegionQueue<Blob> list = new RegionQueue();
        list.add(currentBlock);
        if (blankBlock) return list;

        for (int i = 0; i <= maxNumberOfDivisions; i++) {
            final Blob[] bodies = ImageAnalysis.splitBlock(list.poll(), potentialSplits.get(i));
            for (int k = 0; k < bodies.length; k++)
                list.add(bodies[k]);

            ArrayWrapper groups = ArrayWrapper.wrap(new Blob[list.size()]);

            list.copyTo(groups, 0);
            boolean opresult = true;
            for (int j = 0; j < groups.getLength(); j++) {
                // isRecognizable runs on every queued piece at each step and appends a result
                // whenever it finds a character, so info lists grow across retries.
                opresult = (isRecognizable((Blob) groups.get_Item(j)));
                if (opresult == false || isBlank((Blob) groups.get_Item(j)) == true) {
                    opresult = false;
                    break;
                }
            }

            if (opresult)
                return list;

            last = prev = list.poll();

            // With no further split to try, the set-aside piece is merged with the next one and
            // the queue is returned.
            if ((maxNumberOfDivisions == 0) && (list.size() > 0)) {
                list.add(ImageAnalysis.mergeBlocks(list.poll(), prev));
                return list;
            }

            boolean state = false;
            if ((i != 0) && (list.size() > 0)) {
                Blob current = list.poll();
                while (list.size() > 0) {
                    current = ImageAnalysis.mergeBlocks(list.poll(), current);
                }

                list = buildWordGroups(current, i - 1, potentialSplits);
                state = true;
            }

            list.add(last);

            if (state) {
                ArrayWrapper blobsA255 = ArrayWrapper.wrap(new Blob[list.size()]);
                list.copyTo(blobsA255, 0);

                boolean canHasEmpty = true;
                for (int s = 0; s < blobsA255.getLength(); s++) {
                    canHasEmpty = (!StringFormatter.equalsString(((Blob) blobsA255.get_Item(s)).getBlobInfo().toString(), StringFormatter.EMPTY));
                    if (canHasEmpty == false) {
                        break;
                    }
                }
                if (canHasEmpty) {
                    return list;
                }
            }
        }

        Blob tmp = list.poll();
        while (list.size() > 0) {
            tmp = ImageAnalysis.mergeBlocks(list.poll(), tmp);
        }

        list.add(tmp);
        return list;
    }

    /**
     * Blank when ObjectUtils.ceilDiv of the set-cell count and 9, divided by the pixel count, is
     * at most 0.25.
     */
    private boolean isBlank(Blob b) {
        int whitesToBlacks = 0;
        int allCount = b.getImage().getWidth() * b.getImage().getHeight();
        final double whitesToBlacksRate = 0.25;
        BooleanMatrix rect = RasterConverter.toBoolMatrix(b.getImage());
        for (int r = 0; r < rect.getWidth(); r++) {
            for (int c = 0; c < rect.getHeight(); c++) {
                if (rect.getCell(r, c))
                    whitesToBlacks++;
            }
        }
        if ((ObjectUtils.ceilDiv(whitesToBlacks, 9) / allCount) <= whitesToBlacksRate) return true;
        return false;
    }

    /**
     * Blocks under three pixels wide are rejected without recognition. Reading the first character
     * throws when the result has none. That, or any RuntimeException from recognition, returns
     * false before anything is stored. Otherwise the result is appended to the blob's info, and
     * the block counts when quality exceeds 0.9.
     */
    private boolean isRecognizable(Blob blob) {
        final int minLen = 3;
        if (blob.getBounds().getWidth() < minLen) return false;

        ArgbRaster bitmap = ImageAnalysis.trimToContent(blob.getImage());
        OcrResult result;
        final float minConf = 0.9F;
        try {
            float h = 0;
            result = recognizer.recognize(bitmap, language);

            result.getChars()[0].getCharacter();
            h = result.getChars()[0].getQuality();
            blob.getBlobInfo().add(result);
            return h > minConf;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
