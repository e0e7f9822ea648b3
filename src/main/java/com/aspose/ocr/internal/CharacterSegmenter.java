/*
 * Splits an image of a line of text into per-character connected components, using the recognizer
 * and language given at construction to judge each candidate piece. segment builds one root
 * component and derives two second-difference profiles from the image. It merges them into a list
 * of cut positions and hands them to splitGlyphs, which cuts the component one point at a time and
 * merges pieces back when recognition is not confident or a piece is mostly empty. Each
 * recognition attempt appends its block to the component it examined. Components still left with
 * an empty block list are recognized once more before the array is returned.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

class CharacterSegmenter implements ComponentSplitter {

    private Recognizer recognizer;
    private ILanguage language;

    public CharacterSegmenter(Recognizer recognizer, ILanguage language) {
        this.recognizer = recognizer;
        this.language = language;
    }

    /**
     * Adapts segment to the splitter interface by segmenting the component's image and wrapping
     * the returned array in a list.
     */
    @Override
    public IndexableList<ConnectedComponent> split(ConnectedComponent connectedComponent) {
        ConnectedComponent[] glyphs = segment(connectedComponent.getImage());

        return new ObjectArrayList<>(ArrayHelper.asList(glyphs));
    }

    public ConnectedComponent[] segment(ImageSource image) {
        // A null image yields null rather than an empty array, so callers of segment must check
        // for it.
        if (image == null)
            return null;
        
        // A candidate cut must exceed 60% of the strongest peak of its profile; e.g. a significant
        // maximum of 50 gives a threshold of 30.
        final double VERTICAL_PEAK_COEF = 0.6;
        double significantMax1 = 0.0;
        double averageMax1 = 0.0;
        double significantMax2 = 0.0;
        double averageMax2 = 0.0;

        ConnectedComponent cc;

        //The resulting connected components extracted from image.
        ItemList glyphs = new ItemList();
        //Vector that keeps all pieces of one character to be concatenated at the end.
        ObjectStack<ConnectedComponent> currentConnComp;

        // The whole image becomes one component; each early exit below returns it as the only
        // glyph after one recognition pass stores its block in it.
        cc = BlockFactory.createRootBlock(image);

        // If the image has only one character (zoom is less then 1)
        if (image.getWidth() < 6) { // default width
            // isRecognizedConfidently is called here only for its side effect of adding the
            // recognized block to cc; its boolean is ignored.
            isRecognizedConfidently(cc);
            glyphs.addItem(cc);
            return TypeUtil.cast(glyphs.toArray(TypeUtil.typeOf(ConnectedComponent.class)), ConnectedComponent[].class);
        }

        //Extract histogram from the whole sentence.
        int[] histogram = ImageUtils.zeroSmallValues(ImageUtils.countRowPixels(image));

        // The peak values are returned through one-element arrays.
        double[] significantMax1Out = {significantMax1};
        // computeSecondDifference reports its maxima through these one-element arrays, and only
        // the values copied back out afterwards are used.
        double[] averageMax1Out = {averageMax1};
        double[] secondDiffHorizontally = ImageUtils.computeSecondDifference(ImageUtils.rowExtents(image), significantMax1Out, averageMax1Out);
        significantMax1 = significantMax1Out[0];
        averageMax1 = averageMax1Out[0];
        double[] significantMax2Out = {significantMax2};
        double[] averageMax2Out = {averageMax2};
        double[] secondDiffVertically = ImageUtils.computeSecondDifference(histogram, significantMax2Out, averageMax2Out);
        significantMax2 = significantMax2Out[0];
        averageMax2 = averageMax2Out[0];

        double minHorizontalThreshold = significantMax1 * VERTICAL_PEAK_COEF;
        double minVerticalThreshold = significantMax2 * VERTICAL_PEAK_COEF;

        IndexableList<Integer> cutPoints = new ObjectArrayList<>();

        double[] result = new double[secondDiffHorizontally.length];
        for (int i = 0; i < result.length; i++) {
            // Per position, a strong horizontal value with a weak vertical one keeps the
            // horizontal value, and two weak values give zero. Any other case, including a strong
            // vertical value or a value exactly at a threshold, takes the vertical value.
            if ((secondDiffHorizontally[i] > minHorizontalThreshold) && (secondDiffVertically[i] < minVerticalThreshold)) {
                result[i] = secondDiffHorizontally[i];
            } else if ((secondDiffHorizontally[i] < minHorizontalThreshold) && (secondDiffVertically[i] < minVerticalThreshold)) {
                result[i] = 0;
            } else {
                result[i] = secondDiffVertically[i];
            }
            // Clamping to 0 makes positions 0 and 1 compare against result[0]; at i = 0 result[0]
            // is tested against itself, so position 0 is zeroed whenever non-zero and never
            // becomes a cut point.
            int index1 = i - 1;
            if (index1 < 0)
                index1 = 0;
            int index2 = i - 2;
            if (index2 < 0)
                index2 = 0;

            // A kept non-zero value suppresses the next two positions, so cut points are at least
            // three apart; e.g. non-zero values at 4, 5 and 7 keep 4 and 7.
            if ((result[index1] != 0) || (result[index2] != 0))
                result[i] = 0;

            if (result[i] != 0)
                cutPoints.append(Integer.valueOf(i));
        }

        // With no cut point the whole image is returned as a single glyph, as in the narrow-image
        // case.
        if (cutPoints.size() == 0) {
            isRecognizedConfidently(cc);
            glyphs.addItem(cc);
            return TypeUtil.cast(glyphs.toArray(TypeUtil.typeOf(ConnectedComponent.class)), ConnectedComponent[].class);
        }

        //Splitting all glyphs of the word. Also, creating BlockList for every glyph.
        currentConnComp = splitGlyphs(cc, cutPoints.size() - 1, cutPoints);

        // splitGlyphs was given the index of the last cut point, so every cut may be tried; its
        // stack is copied out and then reversed before return.
        ConnectedComponent[] resConnComAr = new ConnectedComponent[currentConnComp.size()];
        currentConnComp.copyTo(resConnComAr, 0);
        if (resConnComAr.length == 0) {
            isRecognizedConfidently(cc);
            glyphs.addItem(cc);
            return TypeUtil.cast(glyphs.toArray(TypeUtil.typeOf(ConnectedComponent.class)), ConnectedComponent[].class);
        }

        ArrayHelper.reverse(ArrayHelper.wrapArray((Object) resConnComAr));

        // recognize glyphs in ConnectedComponent with digits inside, create blocklist to this connected components according to recognition
        //  and write them to output connected components array "resConnComAr" , write to correspond blocklist of that connected component
        for (ConnectedComponent connCom : resConnComAr) {
            // Components whose block list still prints as empty are recognized once on their
            // untrimmed image and given a new list holding just that block. These include sparse
            // pieces, pieces under 3 pixels high and pieces whose recognition threw.
            if (StringHelper.areEqual(connCom.getBlockList().toString(), StringHelper.EMPTY)) {
                Block charBl = recognizer.recognize(connCom.getImage(), language);
                connCom.setBlockList(new BlockList(charBl));
            }
        }
        return resConnComAr;
    }

    /**
     * Tries cut points 0 to index on cc, cutting the top stack piece at the next point and
     * accepting the stack once every piece is confidently recognized and not sparse. Otherwise it
     * merges pieces back, possibly re-running itself on the merged rest with fewer cuts. As a last
     * resort it returns everything joined into one component.
     */
    private ObjectStack<ConnectedComponent> splitGlyphs(ConnectedComponent cc, int index, IndexableList<Integer> cutPoints) {
        // A sparse component is returned whole, without any recognition attempt.
        if (isSparse(cc)) {
            ObjectStack<ConnectedComponent> result = new ObjectStack<>();
            result.push(cc);
            return result;
        }

        // A confident result leaves cc unsplit; either way the recognized block has already been
        // added to cc's block list.
        boolean isRecognizedConfidently = isRecognizedConfidently(cc);

        ObjectStack<ConnectedComponent> result = new ObjectStack<>();
        result.push(cc);
        if (isRecognizedConfidently)
            return result;

        for (int i = 0; i <= index; i++) {

            ConnectedComponent[] parts;
            //index represents index of the element in the histogram to cut the conn. component.
            //Cut starts from the beginning of the line.
            ConnectedComponent b = result.pop();
            // Cut points are used in list order, and each is applied to whichever piece is
            // currently on top of the stack.
            int number = cutPoints.getItem(i).intValue();
            parts = ImageUtils.splitLine(b, number);
            //Split the vector
            for (int j = 0; j < parts.length; j++)
                result.push(parts[j]);

            // Every piece on the stack is re-checked each round, so pieces kept from earlier
            // rounds are recognized again and gain another block each time.
            ConnectedComponent[] parts2 = new ConnectedComponent[result.size()];
            result.copyTo(parts2, 0);
            boolean success = true;
            for (int j = 0; j < parts2.length; j++) {
                success = isRecognizedConfidently(parts2[j]);
                if (!success || isSparse(parts2[j])) {
                    success = false;
                    break;
                }
            }

            if (success) return (result);

            // On failure the top piece is held out while the pieces below are merged or re-split,
            // then pushed back on top.
            ConnectedComponent checked = result.pop();

            // With only one cut allowed, the held piece is joined back to the piece below and that
            // single component is returned.
            if ((index == 0) && (result.size() > 0)) {
                result.push(ImageUtils.concatenateHorizontally(result.pop(), checked));
                return result;
            }

            boolean removed = false;
            // From the second cut on, everything below the held piece is joined and re-split
            // recursively using only cut points 0 to i - 1; at i = 0 nothing is merged and the
            // loop moves to the next cut.
            if ((i != 0) && (result.size() > 0)) {
                ConnectedComponent current = result.pop();
                while (result.size() > 0) {
                    ConnectedComponent next = result.pop();
                    current = ImageUtils.concatenateHorizontally(next, current);
                }
                result = splitGlyphs(current, i - 1, cutPoints);
                removed = true;
            }
            result.push(checked);

            // After a recursive re-split the stack is accepted when every piece has some
            // recognized block, a looser test than the confidence check above.
            if (removed) {
                ConnectedComponent[] conns = new ConnectedComponent[result.size()];
                result.copyTo(conns, 0);
                boolean complex = true;
                for (int j = 0; j < conns.length; j++) {
                    complex = !StringHelper.areEqual(conns[j].getBlockList().toString(), StringHelper.EMPTY);
                    if (!complex) break;
                }
                if (complex) return (result);
            }
        }
        //To get last element in the vector.
        ConnectedComponent temp = result.pop();
        //Concatenate rest of components with this last one.
        while (result.size() > 0) {
            // When no round succeeded, all remaining pieces are joined into one component, so the
            // caller gets a single glyph.
            ConnectedComponent newCurr = result.pop();
            temp = ImageUtils.concatenateHorizontally(newCurr, temp);
        }
        result.push(temp);

        return result;
    }

    /**
     * A component is sparse when at most a quarter of its area is set pixels; a 10 by 10 image
     * with 25 set bits gives 0.25 and is sparse, while 26 is not. With zero area the ratio is NaN
     * or infinite, both failing the test.
     */
    private boolean isSparse(ConnectedComponent cc) {
        int count = 0;

        int size = cc.getImage().getWidth() * cc.getImage().getHeight();
        double SPARSE_COEFFICIENT = 0.25;

        BinaryImage bImg = ImageConverter.toBinaryImage(cc.getImage());

        for (int i = 0; i < bImg.getRowCount(); i++) {
            for (int j = 0; j < bImg.getColumnCount(); j++) {
                if (bImg.getBit(i, j) == true)
                    count++;
            }
        }

        if (count / (double) size <= SPARSE_COEFFICIENT)  // don't recognize it
            return true;
        return false;
    }

    private boolean isRecognizedConfidently(ConnectedComponent cc) {
        float CHARACTER_RECOGNITION_CONFIDENCE = 0.9f;
        // Components under 3 pixels high are rejected before recognition, so their block list
        // gains nothing.
        if (cc.getBounds().getHeight() < 3) // image's height < 3 pixels
            return false;

        ImageSource trimmed = ImageUtils.trimImage(cc.getImage());

        boolean confident;
        float confidence;
        Block bGlihp;

        // Any runtime exception, such as a block with no results, makes the answer false and skips
        // adding the block.
        try {
            bGlihp = recognizer.recognize(trimmed, language);

            bGlihp.getResults()[0].getCharacter();
            confidence = bGlihp.getResults()[0].getConfidence();
            // The block is stored before the confidence test, so low-confidence results are kept
            // too and later count as recognized in splitGlyphs' block-list test.
            cc.getBlockList().addBlock(bGlihp);

            // Confidence must be strictly above 0.9; exactly 0.9 counts as not confident.
            if (confidence > CHARACTER_RECOGNITION_CONFIDENCE)
                confident = true;
            else
                confident = false;
        } catch (RuntimeException e) {
            confident = false;
        }

        return confident;
    }
}
