/*
 * Turns a raster into recognized text through a fixed pipeline: validate the configured blocks,
 * binarize and filter, optionally correct skew and remove non-text, split the page into text
 * blocks, then build a tree of block, line, part and symbol nodes and classify each symbol.
 * Symbols are recognized by a per-line bitmap recognizer, falling back to the network recognizer
 * from init; whitelist filtering and spelling correction follow. Notifiers receive text as each
 * level completes. init and setConfig must both run before recognizeImage; resolution,
 * lastNonTextBlocks, preprocessedImages and spellCorrector persist between calls.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.INotifier;
import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.OCRConfig;
import com.aspose.ocr.PreprocessedImages;
import com.aspose.ocr.filters.Filter;

/*
 * Class that consequently selects segments and transforms it to symbols, 
 * words, lines
 */
class RecognizerImpl
        implements TextRecognizer
{
    /*
     * Minimal blob image width at which language segmentation is applied
     */
    private static int minTextHeight = 5;

    /* 
     * OCR Configuration - set of options which controls recognition process
     */
    private OCRConfig config = null;

    @Override
    public OCRConfig getConfig()
    {
        return config;
    }

    @Override
    public void setConfig(OCRConfig value)
    {
        config = value;
    }

    private ILanguage language = null;

    private DataSource settings = null;

    /**
     * Network recognizer set by init; used for symbol fallback, the language segmenter and line
     * post-processing.
     */
    private Recognizer recognizer = null;

    /**
     * Created on the first line that needs spelling correction and then kept for every later line
     * and call, including after init switches language.
     */
    private SpellCorrector spellCorrector = null;

    /**
     * Set by each recognize call and kept afterwards; used by the typeface classifier and when
     * building each line's bitmap recognizer.
     */
    private double resolution = 120;

    /**
     * Grows the notifier array by one, then files the notifier in the first matching typed list in
     * the order CharTextBuilder, TextPartBuilder, TextPartsCollector, MergingTextBuilder; a
     * notifier of none of these types is only kept in the array, and adding the same one twice
     * files it twice.
     */
    @Override
    public void addNotifier(INotifier notifier)
    {
        INotifier list[] = new INotifier[notifiers.length + 1];
        for (int i = 0; i < notifiers.length; i++)
        {
            list[i] = notifiers[i];
        }
        list[notifiers.length] = notifier;
        notifiers = list;
        if (ObjectUtils.isInstance(notifier, CharTextBuilder.class))
        {
            if (charBuilders == null) charBuilders = new ObjectList<CharTextBuilder>();
            charBuilders.add(ObjectUtils.<CharTextBuilder>cast(notifier, CharTextBuilder.class));
        }
        else if (ObjectUtils.isInstance(notifier, TextPartBuilder.class))
        {
            if (partBuilders == null) partBuilders = new ObjectList<TextPartBuilder>();
            partBuilders.add(ObjectUtils.<TextPartBuilder>cast(notifier, TextPartBuilder.class));
        }
        else if (ObjectUtils.isInstance(notifier, TextPartsCollector.class))
        {
            if (partsCollectors == null) partsCollectors = new ObjectList<TextPartsCollector>();
            partsCollectors.add(ObjectUtils.<TextPartsCollector>cast(notifier, TextPartsCollector.class));
        }
        else if (ObjectUtils.isInstance(notifier, MergingTextBuilder.class))
        {
            if (mergingBuilders == null) mergingBuilders = new ObjectList<MergingTextBuilder>();
            mergingBuilders.add(ObjectUtils.<MergingTextBuilder>cast(notifier, MergingTextBuilder.class));
        }
    }

    /*
     * Attached notifiers for recognition
     */
    private INotifier[] notifiers = new INotifier[0];
    /*
     * Images captured at successive preprocessing stages
     */
    private PreprocessedImages preprocessedImages = new PreprocessedImages();

    /**
     * Blocks that the previous call's non-text removal appended to the config; removed at the
     * start of the next call so they do not pile up across calls.
     */
    private IRecognitionBlock[] lastNonTextBlocks = new IRecognitionBlock[0];

    @Override
    public PreprocessedImages getPreprocessedImages()
    {
        return preprocessedImages;
    }

    /**
     * Each typed notifier list stays null until a notifier of that type is added, and
     * recognizeImage skips notification for a null list.
     */
    private IndexedList<CharTextBuilder> charBuilders = null;

    private IndexedList<TextPartsCollector> partsCollectors = null;

    private IndexedList<TextPartBuilder> partBuilders = null;

    private IndexedList<MergingTextBuilder> mergingBuilders = null;

    /**
     * Leaves language, settings and recognizer null, so recognizeImage throws until init is
     * called.
     */
    RecognizerImpl()
    {
    }

    RecognizerImpl(ILanguage language, DataSource settings)
    {
        init(language, settings);
    }

    /**
     * Can be called again to switch language or data source; it replaces the network recognizer
     * but not an already created spellCorrector.
     */
    public void init(ILanguage language, DataSource settings)
    {
        this.language = language;
        this.settings = settings;
        //get recognizer for this source settings
        recognizer = RecognizerFactory.fromNetwork(this.settings, this.language);
    }

    /*
     * Image factorized application of recognition engine
     */
    public IRecognizedText recognizeImage(ArgbRaster image)
    {
        // Fails with IllegalArgumentException when init has not run; config is also read below
        // without a null check, so setConfig must have been called.
        if (language == null || settings == null || recognizer == null)
            throw new IllegalArgumentException("Initialize instane first, use Init(...) method");
        // A null image returns an empty result without touching config or preprocessedImages.
        if (image == null)
            return RecognizedTextFactory.empty();
        // Drops blocks added by the previous call's non-text removal before they are validated or
        // reused.
        for (IRecognitionBlock b : lastNonTextBlocks) this.getConfig().getRecognitionBlocks().remove(b);

        // Every block must lie within the image: a negative left or top, or a right or bottom
        // beyond the width or height, throws; a right edge equal to the width passes.
        for (IRecognitionBlock block : this.getConfig().getRecognitionBlocks())
        {
            if (IntRect.fromRectangle(block.getRectangle()).getLeft() < 0) throw new ArgumentOutOfRangeException("recognition block", "Recognition block left edge exceeds image border.");
            if (IntRect.fromRectangle(block.getRectangle()).getTop() < 0) throw new ArgumentOutOfRangeException("recognition block", "Recognition block top edge exceeds image border.");
            if (IntRect.fromRectangle(block.getRectangle()).getRight() > image.getWidth()) throw new ArgumentOutOfRangeException("recognition block", "Recognition block right edge exceeds image border.");
            if (IntRect.fromRectangle(block.getRectangle()).getBottom() > image.getHeight()) throw new ArgumentOutOfRangeException("recognition block", "Recognition block bottom edge exceeds image border.");
        }
        // Working list of blocks; it is rebuilt and extended below, and its entries are finally
        // matched by index to the configured blocks.
        ObjectList<IRecognitionBlock> map = new ObjectList<IRecognitionBlock>(); // list of recognizing rectangles
        // clipping off recognition blocks that should not be segmented; the result image is used only for
        // segmentation.
        if (!this.getConfig().getDetectTextRegions() && this.getConfig().getRecognitionBlocks() != null &&
                this.getConfig().getRecognitionBlocks().size() > 0)
        {
            // Only pixels inside RecognizingBlock rectangles are copied into the new raster;
            // everything else keeps the new raster's initial content, so later stages see source
            // pixels only in those areas.
            ColorRaster image2 = new ColorRaster(image.getWidth(), image.getHeight());
            for (IRecognitionBlock map2 : this.getConfig().getRecognitionBlocks())
            {
                if (ObjectUtils.isInstance(map2, RecognizingBlock.class))
                {
                    IntRect block = IntRect.fromRectangle(map2.getRectangle());
                    for (int x = 0; x < block.getWidth(); x++)
                    {
                        for (int y = 0; y < block.getHeight(); y++)
                        {
                            image2.setPixel(block.getX() + x, block.getY() + y, image.pixelAt(block.getX() + x, block.getY() + y));
                        }
                    }
                }
            }
            // From here on the clipped raster replaces the input for the whole pipeline, not only
            // for segmentation.
            image = image2;
        }
        ArgbRaster image2;
        // With colored background enabled the image is quantized with the configured palette size;
        // otherwise it is converted straight to a boolean matrix.
        if (this.getConfig().getProcessColoredBackground()) {
            image2 = FilterApplier.applyFilter(FilterFactory.createThresholdFilter(this.getConfig().getQuantizationPalleteSize()), image);
        }
        else
            image2 = RasterConverter.toBoolMatrix(image);
        // Each stage stores a snapshot in preprocessedImages, overwriting the one from the
        // previous call.
        preprocessedImages.setBinarizedImage(Bitmap.toBufferedImage(RasterConverter.encodeTiles(image2)));

        // Correction filters run in configured order, each on the previous filter's output.
        for (Filter filter : this.getConfig().getCorrectionFilters().getFilters())
        {
            image2 = FilterApplier.applyFilter(filter, image2);
        }

        preprocessedImages.setFilteredImage(Bitmap.toBufferedImage(RasterConverter.encodeTiles(image2)));
        // finding skew angled line

        if (this.getConfig().getAdjustRotation() != 2)
        {
            // Any adjust-rotation value other than 2 runs skew correction with the block
            // rectangles passed as a mask.
            Filter filter = FilterFactory.createSkewFilter(this.getConfig().getAdjustRotation(), this.getConfig()
                    .getAdjustRotationAngle(), this.getConfig().getAdjustUpsideDownRotation());

            // Block rectangles are collected by index so the rebuilt map below keeps the
            // configured order.
            IndexedList<IntRect> intRects = new ObjectList<IntRect>(this.getConfig().getRecognitionBlocks().size());
            for (int i = 0; i < this.getConfig().getRecognitionBlocks().size(); i++)
            {
                intRects.add(IntRect.fromRectangle(((IRecognitionBlock) this.getConfig().getRecognitionBlocks().get(i))
                        .getRectangle()));
            }
            image2 = ObjectUtils.<SkewCorrectionFilter>cast(filter, SkewCorrectionFilter.class).applyWithMask(image2, intRects);

            // map is rebuilt from intRects after the filter ran, keeping each block's kind by
            // index; every block that is not a NonRecognizingBlock becomes a RecognizingBlock.
            for (int i = 0; i < this.getConfig().getRecognitionBlocks().size(); i++)
            {
                if (ObjectUtils.isInstance(this.getConfig().getRecognitionBlocks().get(i), NonRecognizingBlock.class)) map.add(new NonRecognizingBlock(intRects.get(i).copy()));
                else
                    map.add(new RecognizingBlock(intRects.get(i).copy()));
            }
        }
        else
        {
            // A copy, so the removals and additions on map below leave the configured blocks as
            // they are.
            map = new ObjectList<IRecognitionBlock>(this.getConfig().getRecognitionBlocks());
        }
        preprocessedImages.setSkewCorrectedImage(Bitmap.toBufferedImage(RasterConverter.encodeTiles(image2)));
        // cutting off text regions and applying settings
        IRecognitionBlock[] blocks = new IRecognitionBlock[0];
        // Non-text removal hands over its detected blocks through RecognitionBlockSource; any
        // RuntimeException there, a failed cast included, is rethrown as NotImplementedException.
        if (this.getConfig().getRemoveNonText())
        {
            Filter filter = FilterFactory.createFlagFilter(this.getConfig().getDeleteTableLines());
            image2 = FilterApplier.applyFilter(filter, image2);
            try
            {
                blocks = ((RecognitionBlockSource) filter).getBlocks();
            }
            catch (RuntimeException e)
            {
                throw new NotImplementedException("NonTextDetector does not implement ILayoutDetector interface!",e);
            }
        }
        preprocessedImages.setNonTextRemovedImage(Bitmap.toBufferedImage(RasterConverter.encodeTiles(image2)));

        // Blocks found by non-text removal are appended to the config and become part of the
        // recognition blocks copied back at the end; the next call removes them first.
        for (IRecognitionBlock b : blocks) this.getConfig().addRecognitionBlock(b);
        lastNonTextBlocks = blocks;

        // now we will create main blob that actually is text image
        TreeNode<Blob> root = BlobFactory.toBlobSequence(image2);
        // Blob types follow tree depth: 1 for the root, then 2 to 5 for the block, line, part and
        // symbol nodes created below.
        root.getValue().setBlobType(1);
        IndexedList<Blob> blobs = null;
        // Text blocks come from one of four paths: segmentation with or without configured blocks,
        // or, with segmentation off, the configured blocks or the whole image.
        if (this.getConfig().getDetectTextRegions())
        {
            if (map.size() > 0)
            {
                ObjectList<IntRect> nonRecognizedRects = new ObjectList<IntRect>();
                ObjectList<IntRect> recognizedRects = new ObjectList<IntRect>();
                int mapCount = map.size();
                // NonRecognizingBlocks stay in map; RecognizingBlocks are removed, with i stepped
                // back after each removal so the next entry is not skipped, because the
                // segmenter's blocks replace them.
                for (int i = 0; i < map.size(); i++)
                {
                    IRecognitionBlock curCorrectedRect = map.get(i);
                    if (ObjectUtils.isInstance(curCorrectedRect, NonRecognizingBlock.class))
                    {
                        nonRecognizedRects.add(IntRect.fromRectangle(curCorrectedRect.getRectangle()));
                    }
                    else if (ObjectUtils.isInstance(curCorrectedRect, RecognizingBlock.class))
                    {
                        recognizedRects.add(IntRect.fromRectangle(curCorrectedRect.getRectangle()));
                        map.remove(curCorrectedRect); //We won't need to add the rectangle in  the end.
                        --i;
                    }
                }

                // Both rectangle lists go to the filtered segmenter; the blocks of the blobs it
                // returns are appended after the kept NonRecognizingBlocks.
                blobs = SegmenterFactory.createFilteredSegmenter(this.getConfig().getDetectReadingOrder(), nonRecognizedRects, recognizedRects).segment(root.getValue());
                // as result, we need to referesh map with rectangles acquired by segmenter
                for (Blob r : blobs)
                {
                    map.add(r.getRecognitionBlock());
                }
            }
            else
            {
                // With no blocks given, the whole root blob is segmented and map is filled only
                // from the resulting blobs.
                blobs = SegmenterFactory.createSegmenter(this.getConfig().getDetectReadingOrder()).segment(root.getValue());
                // as result, we need to referesh map with rectangles acquired
                // by segmenter
                for (Blob r : blobs)
                {
                    map.add(r.getRecognitionBlock());
                }
            }
        }
        else
        {
            // w/out segmentation
            if (map.size() > 0)
            {
                // Without segmentation, blobs are cut straight from the configured blocks;
                // RecognizingBlocks are then removed from map and replaced by the blocks of those
                // blobs.
                blobs = BlobFactory.createBlobs(root.getValue().getImage(), map);

                //we want to exclude rectangles to recognize
                for (int i = 0; i < map.size(); i++)
                {
                    if (ObjectUtils.isInstance(map.get(i), RecognizingBlock.class))
                    {
                        map.removeAt(i);
                        i--;
                    }
                }

                // we need to add rectangles detected after segmentation
                for (Blob r : blobs)
                {
                    map.add(r.getRecognitionBlock());
                }
            }
            else
            {
                // segmentation disabled & no map provided
                blobs = BlobFactory.createBlobList(image2);
                // we have to fill-up rect segmentation information
                for (Blob r : blobs)
                {
                    map.add(r.getRecognitionBlock());
                }
            }
        }

        // An empty block list is treated as a fatal error rather than returning empty text.
        if (blobs == null || blobs.size() == 0)
            throw new ExceptionBase("Critical internal error: no text block detected");

        Bitmap temp = null;
        IndexedList<IntRect> blobRects = new ObjectList<IntRect>();
        for (Blob blob : blobs)
        {
            // Each text block becomes a level-2 child of root, and its bounds are copied for the
            // text-regions snapshot.
            root.addChild(new RecognitionNode(blob, 2));
            blobRects.add(blob.getBounds().copy());
        }
        //Converting image2 to a bitmap
        temp = RasterConverter.encodeTiles(image2);
        preprocessedImages.setTextRegionsImage(Bitmap.toBufferedImage(RegionDrawer.drawRegions(temp, blobRects)));
        // now we get a sequence of textlines
        Filter filter = null;
        // Segmenters, transforms and the result producer are created fresh for each call.
        Segmenter lineSegmenter = SegmenterFactory.createLineSegmenter();
        Segmenter symbolSegmenter = SegmenterFactory.createGridSegmenter();
        Segmenter simple = SegmenterFactory.createSimpleSegmenter();
        Segmenter languageSegmenter = SegmenterFactory.createLanguageSegmenter(recognizer, language);
        ElementTransform wordTransform = StrategyFactory.createDefaultStrategy();
        ElementTransform symbolTransform = StrategyFactory.createWordStrategy();
        ElementTransform lineTransform = StrategyFactory.createLineStrategy();
        TextResultProducer descriptor = StrategyFactory.createDescriptor();
        // splitting textblock to lines, lines to paths and paths to symbols;
        // final stage: classification of symbols and spell-check
        normalizeWhitelist();

        // normalizeWhitelist ran just before this loop, so the whitelist read inside holds no zero
        // characters; blocks not marked for recognition get no line, part or symbol nodes and
        // trigger no notifiers.
        for (int i = 0; i < root.getChildren().size(); i++)
        {
            TreeNode<Blob> lineNode = root.getChildren().get(i);
            if (lineNode.getValue().isToRecognize())

            {
                //prepare image for segmentation
                if (this.getConfig().getDeleteTableLines())
                {
                    // The base filter is created once on first use and reused for every block of
                    // this call.
                    if (filter == null) filter = FilterFactory.createBaseFilter();
                    lineNode.getValue().setImage(FilterApplier.applyFilter(filter, lineNode.getValue().getImage()));
                }

                // running line segmentation
                IndexedList<Blob> children = lineSegmenter.segment(lineNode.getValue());
                // Classification of typeface
                if (children.size() > 0)
                {
                    // The typeface of the whole block is classified from its first line only, at
                    // the current resolution; a block with no lines gets level 0.
                    int typeface2 = ClassifierFactory.createClassifier(resolution).classify(children.get(0));
                    lineNode.getValue().setLevel(typeface2);
                }
                else
                {
                    lineNode.getValue().setLevel(0);
                }
                for (int j = 0; j < children.size(); j++)
                {
                    Blob sign = children.get(j);
                    RecognitionNode signNode = new RecognitionNode(sign, 3);
                    lineNode.addChild(signNode);
                    Recognizer localRpp = null;
                    // Each line gets its own bitmap recognizer built from the line image and the
                    // current resolution.
                    localRpp = RecognizerFactory.fromBitmap(sign.getImage(), resolution);
                    // Lines are split into parts by the grid segmenter, and each part into symbol
                    // candidates by the simple segmenter.
                    IndexedList<Blob> parts = symbolSegmenter.segment(sign);
                    for (int k2 = 0; k2 < parts.size(); k2++)
                    {
                        Blob part = parts.get(k2);
                        RecognitionNode partnode = new RecognitionNode(part,
                                4);
                        signNode.addChild(partnode);
                        Iterable<Blob> children2 = simple.segment(part);
                        for (Blob sublet : children2)
                        {
                            // First pass over the candidates: each one gets the line recognizer's
                            // result.
                            OcrResult results = localRpp.recognize(sublet.getImage(), language);
                            sublet.setBlobInfo(new LineResultList(results));
                        }

                        for (Blob sublet : children2)
                        {
                            // Second pass: a candidate whose result has no items is recognized
                            // again by the network recognizer.
                            if (sublet.getBlobInfo().getItems().length == 0)
                            {
                                // nothing recognized locally, retry with the main recognizer
                                OcrResult sgmResult = recognizer.recognize(sublet.getImage(), language);
                                sublet.setBlobInfo(new LineResultList(sgmResult));
                            }
                            // A candidate at least minTextHeight (5) pixels wide whose first
                            // result is not eligible per SegmenterFactory.isEligible is split by
                            // the language segmenter; otherwise it is kept as a single blob.
                            IndexedList<Blob> possibleBlobs = null;
                            //here we should decide, if that is a letter or a word
                            if (sublet.getImage().getWidth() >= minTextHeight && !SegmenterFactory.isEligible(sublet.getBlobInfo().getItems()[0]))
                            {
                                // The language segmenter's pieces keep their own sizes; the first
                                // is moved to the candidate's origin and the rest are positioned
                                // after it.
                                possibleBlobs = languageSegmenter.segment(sublet);

                                //need to fix sublet box with head symbol
                                possibleBlobs.get(0).setBounds(
                                        new IntRect(sublet.getBounds().getX(), sublet.getBounds().getY(), possibleBlobs
                                                .get(0).getBounds().getWidth(), possibleBlobs.get(0)
                                                .getBounds().getHeight()));

                                // Pieces are laid left to right at the candidate's top edge, e.g.
                                // a candidate at (40,10) with pieces 8 and 6 wide places them at x
                                // 40 and 48.
                                if (possibleBlobs.size() > 1)
                                    for (int i3 = 1; i3 < possibleBlobs.size(); i3++)
                                    {
                                        possibleBlobs.get(i3).setBounds(new IntRect(
                                                possibleBlobs.get(i3 - 1).getBounds().getX() +
                                                        possibleBlobs.get(i3 - 1).getBounds().getWidth(),
                                                sublet.getBounds().getY(), possibleBlobs
                                                .get(i3).getBounds().getWidth(), possibleBlobs.get(i3)
                                                .getBounds().getHeight()));
                                    }

                            }
                            else
                            {
                                //skip language routines
                                possibleBlobs = new ObjectList<Blob>();
                                possibleBlobs.add(sublet);
                            }
                            // With a non-empty whitelist, characters outside it are removed; if a
                            // blob's first item is left with no characters, the network recognizer
                            // is run on that blob and its result is filtered again, even if that
                            // also comes back empty.
                            char[] whiteList = this.getConfig().getWhitelist();
                            if (whiteList != null && whiteList.length > 0) // filtered
                            {
                                for (Blob child : possibleBlobs)
                                {
                                    filterWhitelist(child.getBlobInfo().getItems(), whiteList);
                                    if (child.getBlobInfo().getItems()[0].getChars().length == 0)
                                    {
                                        OcrResult sgmResult = recognizer.recognize(child.getImage(), language);
                                        child.setBlobInfo(new LineResultList(sgmResult));
                                        // workaround for recognition to empty results
                                        filterWhitelist(child.getBlobInfo().getItems(), whiteList);
                                    }
                                }
                            }
                            for (Blob child : possibleBlobs)
                            {
                                RecognitionNode blobNode = new RecognitionNode(child,
                                        5);
                                // Each symbol goes to every character builder before any builder
                                // is flushed.
                                if (charBuilders != null)
                                {
                                    for (CharTextBuilder charBuilder : charBuilders)
                                    {
                                        charBuilder.append(descriptor.recognize(blobNode));
                                    }
                                    for (CharTextBuilder charBuilder : charBuilders)
                                    {
                                        charBuilder.flush();
                                    }
                                }

                                // Symbol nodes are attached at level 5 under the part after
                                // notification.
                                partnode.addChild(blobNode);
                            }

                        }
                        // now that is a time to select large symbols and process them as
                        // logical _words_
                        TreeNode<Blob> pathObject = symbolTransform.transform(partnode);

                        // Each transformed part is offered to every collector, then each collector
                        // completes.
                        if (partsCollectors != null)
                        {
                            {
                                for (TextPartsCollector joiner : partsCollectors)
                                {
                                    joiner.appendText(descriptor.recognize(pathObject));
                                }
                            }
                            for (TextPartsCollector joiner : partsCollectors)
                            {
                                joiner.complete();
                            }
                        }
                    }

                    //Symbols transform for path
                    TreeNode<Blob> lineObject = wordTransform.transform(signNode);
                    // Lines are merged into words by wordTransform, post-processed with the
                    // network recognizer, optionally spell-corrected, then sent to part builders
                    // in the same append-then-flush order.
                    LinePostProcessor.process(lineObject, language, recognizer);
                    if (this.getConfig().getDoSpellingCorrection())
                    {
                        if (spellCorrector == null) spellCorrector = SpellCorrectorFactory.create(language, settings);
                        lineObject.getValue().setBlobInfo(spellCorrector.correct(lineObject.getValue().getBlobInfo()));
                    }
                    if (partBuilders != null)
                    {
                        for (TextPartBuilder partBuilder : partBuilders)
                        {
                            partBuilder.append(descriptor.recognize(lineObject));
                        }
                        for (TextPartBuilder partBuilder : partBuilders)
                        {
                            partBuilder.flush();
                        }
                    }

                }

                // After all its lines, the block is transformed and passed to merging builders.
                TreeNode<Blob> blockObject = lineTransform.transform(lineNode);
                if (mergingBuilders != null)
                {
                    for (MergingTextBuilder notifier : mergingBuilders)
                    {
                        notifier.append(descriptor.recognize(blockObject));
                    }
                    for (MergingTextBuilder notifier : mergingBuilders)
                    {
                        notifier.flush();
                    }
                }
            }
        }

        // The final text is produced from the whole tree, including blocks that were not
        // recognized.
        IRecognizedText result = descriptor.recognize(root);
        //copying data of recognition
        for (int i = 0; i < this.getConfig().getRecognitionBlocks().size(); i++)
        {
            // Recognition data is copied by position: the i-th map entry goes to the i-th
            // configured block when b is non-null and map has an entry at i.
            RecognizingBlock b = ObjectUtils.<RecognizingBlock>cast(this.getConfig().getRecognitionBlocks().get(i), RecognizingBlock.class);
            if (b != null && i < map.size())
            {
                b.setRecognitionData(map.get(i).getRecognitionData());
            }
        }
        return result;

    }

    private void normalizeWhitelist()
    {
        // Removes zero characters and writes the result back, e.g. {'a', 0, 'b'} becomes {'a',
        // 'b'}; a null whitelist is left unchanged, and i steps back after each removal so
        // adjacent zeros are all caught.
        char[] whiteList = this.getConfig().getWhitelist();
        if (whiteList == null) return;

        for (int i = 0; i < whiteList.length; i++) // removing null characters
        {
            if (whiteList[i] == 0)
            {
                whiteList = removeCharAt(whiteList, i);
                i--;
            }
        }
        this.getConfig().setWhitelist(whiteList);
    }

    // Removes the characters that are not present in the whitelist
    private void filterWhitelist(OcrResult[] items, final char[] chars)
    {
        // For each result, characters absent from the whitelist are removed; i steps back after a
        // removal so the shifted next character is checked, and each check is a linear scan of the
        // whitelist.
        for (OcrResult result : items)
        {
            for (int i = 0; i < result.getChars().length; i++)
            {
                char resultCh = result.getChars()[i].getCharacter();
                boolean isInArray = false;
                int count3 = 0;
                while (count3 < chars.length)
                {
                    if (chars[count3] == resultCh)
                    {
                        isInArray = true;
                        count3++;
                        break;
                    }
                    count3++;
                }

                if (!isInArray)
                {
                    result.setChars(removeItemAt(result.getChars(), i));
                    i--;
                }
            }
        }
    }

    private static CharacterQuality[] removeItemAt(CharacterQuality[] chars, int index)
    {
        // Returns a copy one shorter without the entry at index, e.g. length 4 and index 1 keeps
        // entries 0, 2 and 3; index must be within the array, and an empty array fails on the
        // negative size.
        CharacterQuality[] newArray = new CharacterQuality[chars.length - 1];
        // Copy the first part of the source array, up to but not including the index:
        if (index > 0) System.arraycopy(chars, 0, newArray, 0, index);
        // Copy the last part of the source array, after the index: 
        if (index < chars.length - 1)
        {
            System.arraycopy(chars, index + 1, newArray, index, chars.length - index - 1);
        }
        return newArray;
    }

    private static char[] removeCharAt(char[] chars, int index)
    {
        // Same copy-without-one logic for char arrays, used to drop zero characters from the
        // whitelist.
        char[] newArray = new char[chars.length - 1];
        // Copy the first part of the source array, up to but not including the index:
        if (index > 0) System.arraycopy(chars, 0, newArray, 0, index);
        // Copy the last part of the source array, after the index: 
        if (index < chars.length - 1)
        {
            System.arraycopy(chars, index + 1, newArray, index, chars.length - index - 1);
        }
        return newArray;
    }

    @Override
    public IRecognizedText recognize(ArgbRaster image, float res)
    {
        // The resolution is stored before delegating and stays in effect for later calls of
        // recognizeImage.
        resolution = res;
        return recognizeImage(image);

    }
}
