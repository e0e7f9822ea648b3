/*
 * Turns one page image into recognized text through a fixed pipeline: validate the configured
 * blocks, binarize or clean the background, run correction filters, optionally correct rotation
 * and strip non-text, lay out regions, and build a tree of rows, segments, words and character
 * pieces at levels 1 to 5. Pieces that the per-segment recognizer cannot read are registered as
 * bitmaps in a page source, grouped under key bitmaps, recognized once per key with the main
 * recognizer, and optionally split into two confidently recognized parts before the merge
 * collectors rebuild lines and text. Many per-page maps link pieces, registered bitmaps, key
 * bitmaps, cached results and word nodes; clearPageState replaces them at the start of each
 * recognize call, and setConfig must be called before recognize. The engine also passes itself to
 * line post-processing and spell checking, so stored characters and block marks are reachable
 * through the accessor methods.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.Filter;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.INotifier;
import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.IRecognizedText;
import com.aspose.ocr.OCRConfig;
import com.aspose.ocr.PreprocessedImages;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

/**
 * Provides API for recognition of images.
 */
public class RecognitionEngine implements CharAccessor, FlagAccessor, SpellCheckSource {
    /**
     * Supplies every option read during recognize; it starts null and recognize reads it directly,
     * so setConfig has to run before the first recognize call.
     */
    private OCRConfig config = null;
    /**
     * Set by initialize; recognize throws an ArgumentException while any of language, document or
     * recognizer is null.
     */
    private ILanguage language = null;
    private ResourceCollection document = null;
    /**
     * Main recognizer, used for key bitmaps, for whitelist re-recognition and as the fallback
     * whenever a per-segment recognizer returns no items.
     */
    private Recognizer recognizer = null;
    /**
     * Created on first use when spelling correction is enabled, then reused for later pages.
     */
    private SpellChecker spellChecker = null;
    /**
     * Resolution handed to the line classifier and to every per-segment recognizer.
     */
    private double dpi = 120;
    /**
     * Filled only when SavePreprocessedImages is on; getPreprocessedImages returns this same
     * instance, and each page overwrites the images stored in it.
     */
    private PreprocessedImages preprocessedImages = new PreprocessedImages();
    /**
     * Grows by one element per addNotifier call; the typed lists below stay null until a notifier
     * of that kind is added.
     */
    private INotifier[] notifiers = new INotifier[]{};
    private IndexableList<ImageNotifier> imageNotifiers = null;
    private IndexableList<SegmentNotifier> segmentNotifiers = null;
    private IndexableList<PageNotifier> pageNotifiers = null;
    private IndexableList<ResultNotifier> resultNotifiers = null;

    /**
     * Returns the character stored for the bitmap the component was recognized from.
     */
    @Override
    public char getChar(ConnectedComponent component) {
        // The lookup takes two steps, component to its key bitmap (componentSources, filled in
        // resolveSegments) and key to character, so every piece resolved to the same key reports
        // the same character; a miss at either step yields '\0'.
        char result = '\0';
        if (componentSources.containsKey(component)) {
            Bitmap source = (Bitmap) componentSources.get(component);
            if (bitmapChars.containsKey(source)) {
                result = bitmapChars.get(source).charValue();
            }
        }
        return result;
    }

    /**
     * Stores the character for the bitmap the component was recognized from.
     */
    @Override
    public void setChar(ConnectedComponent component, char value) {
        // A component with no recorded key is ignored; otherwise the character is stored against
        // the key and is therefore seen by every component sharing that key. Entries last until
        // clearPageState runs for the next page.
        if (componentSources.containsKey(component)) {
            Bitmap source = (Bitmap) componentSources.get(component);
            bitmapChars.put(source, Character.valueOf(value));
        }
    }

    /**
     * Returns whether the block was marked.
     */
    @Override
    public boolean isMarked(Block block) {
        // Only the presence of the key matters; the Boolean stored by markFlag is not read here.
        boolean result = false;
        if (blockFlags.containsKey(block)) {
            result = true;
        }
        return result;
    }

    /**
     * Marks the block.
     */
    @Override
    public void markFlag(Block block) {
        // Marking the same block twice just overwrites the entry, so marks do not count up; they
        // are cleared with the other page maps on the next page.
        blockFlags.put(block, Boolean.valueOf(true));
    }

    /**
     * Returns page images preprocessed to recognition.
     */
    @Override
    public PreprocessedImages getPreprocessedImages() {
        return preprocessedImages;
    }

    /**
     * Add notifier of recognition process.
     * 
     * @param notifier Notifier implementing interface.
     */
    @Override
    public void addNotifier(INotifier notifier) {
        // Builds an array one longer and switches the field to it, so adding n notifiers copies
        // O(n²) elements in total; adding the same notifier twice stores it twice.
        INotifier[] newArray = new INotifier[notifiers.length + 1];
        for (int j = 0; j < notifiers.length; j++) {
            newArray[j] = notifiers[j];
        }
        newArray[notifiers.length] = notifier;
        notifiers = newArray;
        // Only the first matching type in the order image, page, segment, result receives the
        // notifier, so one implementing several of these interfaces lands in a single typed list;
        // a notifier matching none is kept only in the array.
        if (TypeUtil.isInstance(notifier, ImageNotifier.class)) {
            if (imageNotifiers == null) {
                imageNotifiers = new ObjectArrayList<ImageNotifier>();
            }
            imageNotifiers.addItem(TypeUtil.cast(notifier, ImageNotifier.class));
        } else if (TypeUtil.isInstance(notifier, PageNotifier.class)) {
            if (pageNotifiers == null) {
                pageNotifiers = new ObjectArrayList<PageNotifier>();
            }
            pageNotifiers.addItem(TypeUtil.cast(notifier, PageNotifier.class));
        } else if (TypeUtil.isInstance(notifier, SegmentNotifier.class)) {
            if (segmentNotifiers == null) {
                segmentNotifiers = new ObjectArrayList<SegmentNotifier>();
            }
            segmentNotifiers.addItem(TypeUtil.cast(notifier, SegmentNotifier.class));
        } else if (TypeUtil.isInstance(notifier, ResultNotifier.class)) {
            if (resultNotifiers == null) {
                resultNotifiers = new ObjectArrayList<ResultNotifier>();
            }
            resultNotifiers.addItem(TypeUtil.cast(notifier, ResultNotifier.class));
        }
    }

    /**
     * Creates the engine.
     * 
     * @param language Selected language
     * @param resource Resource collection
     * @param debugMode Debug mode flag passed to the result builder
     */
    public RecognitionEngine(ILanguage language, ResourceCollection resource, boolean debugMode) {
        // initialize must run first: it builds the recognizer from the resources and language and
        // allocates the page maps that the accessor methods read.
        initialize(language, resource, debugMode);
        dictionary = new Dictionary();
    }

    /**
     * Returns the OCRConfig.
     */
    public OCRConfig getConfig() {
        return this.config;
    }

    /**
     * Sets the OCRConfig.
     */
    @Override
    public void setConfig(OCRConfig value) {
        this.config = value;
    }

    private void initialize(ILanguage language, ResourceCollection document, boolean debugMode) {
        this.language = language;
        this.document = document;
        // The factory needs both the resources and the language, so both fields are assigned
        // before this call.
        this.recognizer = RecognizerFactory.create(this.document, this.language);
        this.debugMode = debugMode;
        // Allocating the page maps here lets getChar, setChar and the flag methods work before the
        // first recognize call.
        clearPageState();
    }

    private void clearPageState() {
        // Every map linking pieces, bitmaps and keys is replaced by a fresh one, so nothing cached
        // for one page is looked up on the next; pageSourceB and bitmapLines stay null because
        // buildClusters fills them in resolveSegments.
        this.pageSourceA = new PageSource();
        this.pageSourceB = null;
        this.bitmapLines = null;
        this.componentBitmaps = new HashMapAdapter<ConnectedComponent, Bitmap>();
        this.bitmapComponents = new HashMapAdapter<Bitmap, ObjectArrayList<ConnectedComponent>>();
        this.componentNodes = new HashMapAdapter<ConnectedComponent, TreeNodeContract<ConnectedComponent>>();
        this.bitmapChildren = new HashMapAdapter<Bitmap, ObjectArrayList<ConnectedComponent>>();
        this.bitmapFlags = new HashMapAdapter<Bitmap, Boolean>();
        this.componentSources = new HashMapAdapter<ConnectedComponent, Bitmap>();
        this.bitmapBlocks = new HashMapAdapter<Bitmap, BlockList>();
        this.bitmapImages = new HashMapAdapter<Bitmap, ImageSource>();
        this.bitmapCollections = new HashMapAdapter<Bitmap, IndexableList<ConnectedComponent>>();
        this.bitmapChars = new HashMapAdapter<Bitmap, Character>();
        this.blockFlags = new HashMapAdapter<Block, Boolean>();
    }

    /**
     * Recognizes text from the image source.
     * 
     * @param source Image source.
     */
    @Override
    public IRecognizedText recognize(ImageSource source) {
        IRecognizedText result;
        // All three of language, resources and recognizer must be set; otherwise control falls
        // through to the ArgumentException at the end of the method.
        if (this.language != null && this.document != null && this.recognizer != null) {
            // A null source returns an empty result before any page state is reset or the config
            // is touched.
            if (source == null) {
                result = RecognizedTextFactory.createEmpty();
                return result;
            }
            // Page state is reset first, then the non-text blocks appended to the config by the
            // previous call are taken out, so they are neither validated nor treated as user
            // blocks on this page.
            clearPageState();
            for (IRecognitionBlock block : this.lastNonTextBlocks) {
                this.config.getRecognitionBlocks().remove(block);
            }
            // Each block must lie inside the source: left and top at least 0, right at most the
            // width, bottom at most the height. Example: on a 640x480 source a block spanning x
            // 600 to 650 fails the right-edge check, and the whole call throws before any image
            // work.
            for (IRecognitionBlock block : this.config.getRecognitionBlocks()) {
                if (DrawRect.fromRectangle(block.getRectangle()).getLeft() < 0) {
                    throw new ArgumentOutOfRangeException("recognition block",
                            "Recognition block left edge exceeds image border.");
                }
                if (DrawRect.fromRectangle(block.getRectangle()).getTop() < 0) {
                    throw new ArgumentOutOfRangeException("recognition block",
                            "Recognition block top edge exceeds image border.");
                }
                if (DrawRect.fromRectangle(block.getRectangle()).getRight() > source.getWidth()) {
                    throw new ArgumentOutOfRangeException("recognition block",
                            "Recognition block right edge exceeds image border.");
                }
                if (DrawRect.fromRectangle(block.getRectangle()).getBottom() > source.getHeight()) {
                    throw new ArgumentOutOfRangeException("recognition block",
                            "Recognition block bottom edge exceeds image border.");
                }
            }
            // blocks starts empty and, depending on the rotation and layout settings, collects the
            // block descriptions whose recognition data is copied back to the config at the end.
            ImageSource image = null;
            List blocks = new ObjectArrayList();
            if (!this.config.getDetectTextRegions() && this.config.getRecognitionBlocks() != null
                    && this.config.getRecognitionBlocks().size() > 0) {
                // keep only the pixels inside the text blocks
                ColorImage copy = new ColorImage(source.getWidth(), source.getHeight());
                // Only recognizing blocks are copied; pixels under non-recognizing blocks and
                // outside every block keep the new image's initial value. The copy has the
                // source's size, so block coordinates stay valid for every later step.
                for (IRecognitionBlock block : this.config.getRecognitionBlocks()) {
                    if (TypeUtil.isInstance(block, RecognizingBlock.class)) {
                        DrawRect rectangle = DrawRect.fromRectangle(block.getRectangle()).toRegion();
                        for (int j = 0; j < rectangle.getWidth(); j++) {
                            for (int j2 = 0; j2 < rectangle.getHeight(); j2++) {
                                copy.setPixel(rectangle.getX() + j, rectangle.getY() + j2,
                                        source.getPixel(rectangle.getX() + j, rectangle.getY() + j2));
                            }
                        }
                    }
                }
                source = copy;
            }
            // Either branch yields the working image: the colored-background filter is given the
            // configured palette size, otherwise the source is simply binarized.
            if (this.config.getProcessColoredBackground()) {
                image = FilterFactory.createBackgroundFilter(this.config.getQuantizationPalleteSize()).correct(source);
            } else {
                image = ImageConverter.toBinaryImage(source);
            }
            // Each stage's image is stored through its own setter right after that stage, only
            // when saving is enabled.
            if (this.config.getSavePreprocessedImages()) {
                this.preprocessedImages.setBinarizedImage(ImageConverter.toHandle(image));
            }
            // Correction filters run in the configured order, each one taking the previous
            // filter's output.
            Filter[] filters = this.config.getCorrectionFilters().getFilters();
            for (Filter filter : filters) {
                image = filter.correct(image);
            }
            if (this.config.getSavePreprocessedImages()) {
                this.preprocessedImages.setFilteredImage(ImageConverter.toHandle(image));
            }
            // 2 leaves the rotation and the configured blocks unchanged
            if (this.config.getAdjustRotation() != 2) {
                // Block rectangles are passed to the rotation corrector in config order so the
                // rotated rectangles it returns can be matched back by index.
                IndexableList<DrawRect> pageRegions = new ObjectArrayList<DrawRect>(
                        this.config.getRecognitionBlocks().size());
                for (int j = 0; j < this.config.getRecognitionBlocks().size(); j++) {
                    pageRegions.addItem(
                            DrawRect.fromRectangle(((IRecognitionBlock) this.config.getRecognitionBlocks().get(j))
                                    .getRectangle()));
                }
                // The corrector receives a binarized copy of the working image along with the
                // rotation mode, angle and upside-down setting, and its corrected image replaces
                // the working image.
                RotationCorrector rotationCorrector = new RotationCorrector(ImageConverter.toBinaryImage(image),
                        pageRegions, this.config.getAdjustRotation(), this.config.getAdjustRotationAngle(),
                        this.config.getAdjustUpsideDownRotation());
                image = rotationCorrector.correctedImage();
                // The block list is rebuilt from the rotated rectangles: entry j belongs to config
                // block j, non-recognizing blocks keep their kind and every other block becomes a
                // recognizing block. If the corrector returns no rectangles, blocks stays empty
                // and later steps treat the page as having no blocks.
                IndexableList<DrawRect> rotateRegions = rotationCorrector.getBlockRects();
                if (rotateRegions != null) {
                    for (int j = 0; j < this.config.getRecognitionBlocks().size(); j++) {
                        if (TypeUtil.isInstance(this.config.getRecognitionBlocks().get(j), NonRecognizingBlock.class)) {
                            blocks.add(new NonRecognizingBlock(((DrawRect) rotateRegions.getItem(j)).toRegion()));
                        } else {
                            blocks.add(new RecognizingBlock(((DrawRect) rotateRegions.getItem(j)).toRegion()));
                        }
                    }
                }
            } else {
                // With rotation left unchanged, the configured block list itself is used as the
                // block list.
                blocks = this.config.getRecognitionBlocks();
            }
            if (this.config.getSavePreprocessedImages()) {
                this.preprocessedImages.setRotatedImage(ImageConverter.toHandle(image));
            }
            IRecognitionBlock[] nonTextBlocks = new IRecognitionBlock[]{};
            // The non-text filter both cleans the image and reports the regions it removed; a
            // filter that cannot be cast to BlockProvider surfaces as NotImplementedException
            // carrying the cast failure as its cause.
            if (this.config.getRemoveNonText()) {
                Filter filter = FilterFactory.createNonTextFilter(this.config.getDeleteTableLines());
                image = filter.correct(image);
                try {
                    nonTextBlocks = ((BlockProvider) filter).getBlocks();
                } catch (RuntimeException e) {
                    throw new NotImplementedException(
                            "NonTextDetector does not implement ILayoutDetector interface!", e);
                }
            }
            if (this.config.getSavePreprocessedImages()) {
                this.preprocessedImages.setTextOnlyImage(ImageConverter.toHandle(image));
            }
            // Non-text blocks found by the filter are appended to the config and stay there until
            // the next call, which removes them first.
            for (IRecognitionBlock block : nonTextBlocks) {
                this.config.addRecognitionBlock(block);
            }
            this.lastNonTextBlocks = nonTextBlocks;
            // The whole processed page becomes the level-1 root; every region found below is
            // attached to it as a level-2 row.
            this.rootNode = BlockFactory.toBlockList(image);
            this.rootNode.getValue().setLevel(1);
            // Fresh region lists for this page; the word contractor receives both for every
            // segment.
            this.regionsA = new ObjectArrayList<DrawRect>();
            this.regionsB = new ObjectArrayList<DrawRect>();
            Iterable tree;
            // Exactly one of four layout paths fills tree and appends each region's result to
            // blocks: region detection guided by user blocks, plain region detection, splitting by
            // user blocks, or one whole-image block.
            if (this.config.getDetectTextRegions()) {
                if (blocks.size() > 0) {
                    ObjectArrayList<DrawRect> pictureRegions = new ObjectArrayList<DrawRect>();
                    ObjectArrayList<DrawRect> textRegions = new ObjectArrayList<DrawRect>();
                    // Recognizing blocks become text hints and are removed from blocks, with j
                    // stepped back so the element shifted into slot j is not skipped;
                    // non-recognizing blocks stay and become picture hints. Example: [text,
                    // picture, text] leaves [picture], one picture region and two text regions.
                    for (int j = 0; j < blocks.size(); j++) {
                        IRecognitionBlock block = (IRecognitionBlock) blocks.get(j);
                        if (TypeUtil.isInstance(block, NonRecognizingBlock.class)) {
                            pictureRegions.addItem(DrawRect.fromRectangle(block.getRectangle()));
                        } else if (TypeUtil.isInstance(block, RecognizingBlock.class)) {
                            textRegions.addItem(DrawRect.fromRectangle(block.getRectangle()));
                            blocks.remove(block);
                            j--;
                        }
                    }
                    // Detected regions are appended after the remaining picture blocks, so blocks
                    // ends as picture blocks followed by detector results.
                    tree = LayoutFactory.createRegionDetector(this.config.getDetectReadingOrder(), pictureRegions,
                            textRegions).detect(this.rootNode.getValue());
                    for (ConnectedComponent component : (Iterable<ConnectedComponent>) tree) {
                        blocks.add(component.getResult());
                    }
                } else {
                    tree = LayoutFactory.createDetector(this.config.getDetectReadingOrder())
                            .detect(this.rootNode.getValue());
                    for (ConnectedComponent component : (Iterable<ConnectedComponent>) tree) {
                        blocks.add(component.getResult());
                    }
                }
            } else if (blocks.size() > 0) {
                // Splitting uses the root component's own image and the current block list;
                // recognizing blocks are then dropped in place, advancing i only when nothing was
                // removed, and the split results are appended after the kept non-recognizing
                // blocks.
                tree = BlockFactory.splitIntoBlocks(this.rootNode.getValue().getImage(), blocks);
                for (int i = 0; i < blocks.size();) {
                    if (TypeUtil.isInstance(blocks.get(i), RecognizingBlock.class)) {
                        blocks.remove(i);
                    } else {
                        ++i;
                    }
                }
                for (ConnectedComponent component : (Iterable<ConnectedComponent>) tree) {
                    blocks.add(component.getResult());
                }
            } else {
                // Without detection and without blocks the whole processed image forms a single
                // region.
                tree = BlockFactory.createWholeImageBlock(image);
                for (ConnectedComponent component : (Iterable<ConnectedComponent>) tree) {
                    blocks.add(component.getResult());
                }
            }
            IndexableList<DrawRect> boxList = new ObjectArrayList<DrawRect>();
            // tree is walked a second time here, so each layout path has to return a collection
            // that can be iterated more than once; each region becomes a level-2 row and its box
            // is drawn on the saved regions image.
            for (ConnectedComponent component : (Iterable<ConnectedComponent>) tree) {
                this.rootNode.addChild(new TreeNode(component, 2));
                boxList.addItem(component.getBox().toRegion());
            }
            Bitmap originalHandle = ImageConverter.toHandle(image);
            if (this.config.getSavePreprocessedImages()) {
                this.preprocessedImages.setRegionsImage(OverlayRenderer.renderOverlays(originalHandle, boxList));
            }
            // Created lazily for the first root row when table lines are deleted, then reused for
            // later rows.
            Filter tableFilter = null;
            // Grouping goes row to segments, segment to words, word to character pieces; the word
            // grouper doubles as a contractor when it implements BlockContractor, which the null
            // check further down allows for.
            ReadingGrouper readingGrouper = LayoutFactory.createSegmentGrouper();
            ReadingGrouper contractHandler = LayoutFactory.createWordGrouper();
            BlockContractor blockContractor = TypeUtil.cast(contractHandler, BlockContractor.class);
            ReadingGrouper lineGrouper = LayoutFactory.createCharacterGrouper();
            // The main recognizer and language are handed to the layout factory before any
            // grouping runs.
            LayoutFactory.setRecognizer(this.recognizer, this.language);
            ContractCollector lineMerger = ContractFactory.createLineMerger();
            ContractCollector charMerger = ContractFactory.createCharMerger();
            ContractCollector textBuilder = ContractFactory.createTextBuilder();
            ResultBuilder resultBuilder = ContractFactory.createResultBuilder(this.debugMode);
            // Strips '\0' entries from the configured whitelist before any piece is filtered
            // against it.
            this.checkWhitelist();
            for (int i = 0; i < this.rootNode.getChildren().size(); i++) {
                TreeNodeContract row = (TreeNodeContract) this.rootNode.getChildren().getItem(i);
                // Only rows whose component reports isRoot are grouped; other rows get no
                // children, so resolveSegments finds no segments under them.
                if (((ConnectedComponent) row.getValue()).isRoot()) {
                    if (this.config.getDeleteTableLines()) {
                        if (tableFilter == null) {
                            tableFilter = FilterFactory.createTableLineFilter();
                        }
                        ((ConnectedComponent) row.getValue())
                                .setImage(tableFilter.correct(((ConnectedComponent) row.getValue()).getImage()));
                    }
                    IndexableList<ConnectedComponent> segments = readingGrouper.group((ConnectedComponent) row.getValue());
                    // The row's line index comes from classifying only its first segment at the
                    // engine dpi; a row without segments gets 0.
                    if (segments.size() > 0) {
                        int lineIndex = ClassifierFactory.create(this.dpi)
                                .classify((ConnectedComponent) segments.getItem(0));
                        ((ConnectedComponent) row.getValue()).setLineIndex(lineIndex);
                    } else {
                        ((ConnectedComponent) row.getValue()).setLineIndex(0);
                    }
                    for (int j = 0; j < segments.size(); j++) {
                        ConnectedComponent segment = (ConnectedComponent) segments.getItem(j);
                        TreeNodeContract segmentNode = new TreeNode(segment, 3);
                        row.addChild(segmentNode);
                        // One recognizer per segment, built from the segment image and dpi, reads
                        // every piece of that segment.
                        Recognizer segmentRecognizer = RecognizerFactory.createForImage(segment.getImage(), this.dpi);
                        IndexableList<ConnectedComponent> blockComponents = contractHandler.group(segment);
                        for (int j2 = 0; j2 < blockComponents.size(); j2++) {
                            ConnectedComponent blockComponent = (ConnectedComponent) blockComponents.getItem(j2);
                            TreeNodeContract blockNode = new TreeNode(blockComponent, 4);
                            segmentNode.addChild(blockNode);
                            Iterable<ConnectedComponent> pieceComponents = lineGrouper.group(blockComponent);
                            // All pieces of a word are recognized before any is registered, and
                            // pieceComponents is walked twice, so the grouper's result must be
                            // re-iterable.
                            for (ConnectedComponent pieceComponent : pieceComponents) {
                                pieceComponent.setBlocks(new BlockList(
                                        segmentRecognizer.recognize(pieceComponent.getImage(), this.language)));
                            }
                            for (ConnectedComponent pieceComponent : pieceComponents) {
                                ObjectArrayList<ConnectedComponent> tableComponents = new ObjectArrayList<ConnectedComponent>();
                                // A piece the segment recognizer returned no items for is
                                // registered as a bitmap with pageSourceA; the returned bitmap
                                // links the piece (componentBitmaps) and gathers every piece
                                // registered under it (bitmapComponents), which resolveSegments
                                // later resolves together.
                                if (pieceComponent.getBlock().getItems().length == 0) {
                                    Bitmap pieceHandle = ImageConverter.toHandle(pieceComponent.getImage());
                                    Bitmap pieceSource = this.pageSourceA.register(pieceHandle);
                                    this.componentBitmaps.add(pieceComponent, pieceSource);
                                    if (!this.bitmapComponents.containsKey(pieceSource)) {
                                        this.bitmapComponents.put(pieceSource, new ObjectArrayList<ConnectedComponent>());
                                    }
                                    this.bitmapComponents.get(pieceSource).addItem(pieceComponent);
                                }
                                // tableComponents is fresh and empty at this point, so each piece
                                // becomes exactly one level-5 node; componentNodes records the
                                // word node as its parent for phrase building in assignPageFlags.
                                if (tableComponents.size() == 0) {
                                    tableComponents.addItem(pieceComponent);
                                }
                                for (ConnectedComponent tableComponent : tableComponents) {
                                    TreeNodeContract charNode = new TreeNode(tableComponent, 5);
                                    blockNode.addChild(charNode);
                                    this.componentNodes.add(tableComponent, blockNode);
                                }
                            }
                        }
                        // Contraction runs once per segment, after all of its words and pieces are
                        // in the tree.
                        if (blockContractor != null) {
                            blockContractor.contract(segmentNode, row, this.regionsA, this.regionsB);
                        }
                    }
                }
            }
            // Unread pieces are resolved, split and merged into text only after every row has been
            // grouped, since the key bitmaps are built from all pieces registered on the page.
            resolveSegments(this.rootNode, charMerger, lineMerger, textBuilder);
            result = resultBuilder.build(this.rootNode);
            // Recognition data is copied back by index: config block i, when it is a recognizing
            // block, receives the data of blocks[i], provided blocks has that many entries.
            for (int i = 0; i < this.config.getRecognitionBlocks().size(); i++) {
                RecognizingBlock textBlock = TypeUtil.cast(this.config.getRecognitionBlocks().get(i), RecognizingBlock.class);
                if (textBlock != null && i < blocks.size()) {
                    textBlock.setRecognitionData(((IRecognitionBlock) blocks.get(i)).getRecognitionData());
                }
            }
            return result;
        }
        throw new ArgumentException("Initialize instane first, use Init(...) method");
    }

    private void checkWhitelist() {
        // A null whitelist means no filtering and leaves the config untouched.
        char[] whitelist = this.getConfig().getWhitelist();
        if (whitelist == null) {
            return;
        }
        // Each '\0' is removed and k stepped back so the character shifted into slot k is checked
        // too. Example: ['a','\0','\0','b'] removes at k=1, re-checks k=1, removes again and
        // stores ['a','b'].
        for (int k = 0; k < whitelist.length; k++) {
            if (whitelist[k] == '\0') {
                whitelist = removeCharAt(whitelist, k);
                k--;
            }
        }
        // The array is written back even when nothing was removed.
        this.getConfig().setWhitelist(whitelist);
    }

    /**
     * Removes from every block each CharacterScore whose character is not in the whitelist,
     * keeping the order of the rest; a block can end with no characters, which resolveSegments
     * checks for on the first block.
     */
    private void filterWhitelist(Block[] blocks, char[] whitelist) {
        for (Block block : blocks) {
            for (int j = 0; j < block.getCharacters().length; j++) {
                char character = block.getCharacters()[j].getChar();
                boolean find = false;
                for (int i = 0; i < whitelist.length; i++) {
                    if (whitelist[i] == character) {
                        find = true;
                        break;
                    }
                }
                // Stepping j back makes the next iteration read the entry that moved into slot j.
                // Example: characters a, x, b with whitelist {a, b} remove x at j=1, re-read b at
                // j=1 and leave a, b.
                if (!find) {
                    block.setCharacters(removeAt(block.getCharacters(), j));
                    j--;
                }
            }
        }
    }

    /**
     * Copies the entries before and after index into an array one shorter; index must lie inside
     * the array, and an empty array cannot be passed because the new length would be -1. Example:
     * [a, b, c] with index 1 copies a, then c into position 1, giving [a, c].
     */
    private static CharacterScore[] removeAt(CharacterScore[] array, final int index) {
        final CharacterScore[] newArray = new CharacterScore[array.length - 1];
        // The guards skip zero-length copies when the first or the last entry is removed.
        if (index > 0) {
            ArrayUtils.copy(ArrayUtils.wrap(array), 0, ArrayUtils.wrap(newArray), 0, index);
        }
        if (index < array.length - 1) {
            ArrayUtils.copy(ArrayUtils.wrap(array), index + 1, ArrayUtils.wrap(newArray), index,
                    array.length - index - 1);
        }
        return newArray;
    }

    /**
     * Same removal as removeAt for a char array; example: ['x','\0','y'] with index 1 gives
     * ['x','y'].
     */
    private static char[] removeCharAt(final char[] array, final int index) {
        final char[] newArray = new char[array.length - 1];
        if (index > 0) {
            ArrayUtils.copy(ArrayUtils.wrapChars(array), 0, ArrayUtils.wrapChars(newArray), 0, index);
        }
        if (index < array.length - 1) {
            ArrayUtils.copy(ArrayUtils.wrapChars(array), index + 1, ArrayUtils.wrapChars(newArray), index,
                    array.length - index - 1);
        }
        return newArray;
    }

    private void resolveSegments(TreeNodeContract<ConnectedComponent> root, ContractCollector charMerger,
            ContractCollector lineMerger, ContractCollector textBuilder) {
        Bitmap sourceHandle = null;
        // buildClusters returns extra outputs through one-element arrays: its return value maps
        // each registered bitmap to the key bitmap whose result it shares, and it fills the second
        // page source and the key-to-members map, which are read back into the fields right after.
        PageSource[] pageSources = new PageSource[] { this.pageSourceB };
        HashMapAdapter[] lineMaps = new HashMapAdapter[] { this.bitmapLines };
        this.bitmapSources = this.pageSourceA.buildClusters(pageSources, lineMaps);
        this.pageSourceB = pageSources[0];
        this.bitmapLines = lineMaps[0];
        // Each key bitmap of bitmapLines is converted to RGB once, cached in bitmapImages and
        // recognized with the main recognizer, so every piece resolving to that key shares one
        // result.
        Iterator iterator = this.bitmapLines.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                Bitmap bitmap = (Bitmap) iterator.next();
                ImageSource image;
                if (this.bitmapImages.containsKey(bitmap)) {
                    image = this.bitmapImages.get(bitmap);
                } else {
                    image = ImageConverter.toRgbImage(bitmap);
                    this.bitmapImages.put(bitmap, image);
                }
                this.bitmapBlocks.put(bitmap, new BlockList(this.recognizer.recognize(image, this.language)));
            }
        } finally {
            // Iterators are disposed when they implement Disposable, also when recognition throws.
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Second pass: bitmapChildren receives, for each key, every piece registered under the
        // bitmaps listed for that key, collected by getChildSegments.
        Iterator iterator1 = this.bitmapLines.keySet().iterator();
        try {
            while (iterator1.hasNext()) {
                Bitmap bitmap = (Bitmap) iterator1.next();
                this.bitmapChildren.put(bitmap, this.getChildSegments(bitmap));
            }
        } finally {
            if (TypeUtil.isInstance(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }
        // Flags are computed after both passes, because they read the cached results and each
        // key's pieces, and before the tree walk, which consults them when deciding whether to
        // split.
        this.assignPageFlags();
        for (int i = 0; i < root.getChildren().size(); i++) {
            TreeNodeContract row = (TreeNodeContract) root.getChildren().getItem(i);
            for (int j = 0; j < row.getChildren().size(); j++) {
                TreeNodeContract segmentNode = (TreeNodeContract) row.getChildren().getItem(j);
                // The tree walk rebuilds per-segment recognizers the same way as the grouping
                // loop; here they are used only for split attempts.
                Recognizer segmentRecognizer =
                        RecognizerFactory.createForImage(((ConnectedComponent) segmentNode.getValue()).getImage(), this.dpi);
                for (int j2 = 0; j2 < segmentNode.getChildren().size(); j2++) {
                    TreeNodeContract blockNode = (TreeNodeContract) segmentNode.getChildren().getItem(j2);
                    for (int j3 = 0; j3 < blockNode.getChildren().size(); j3++) {
                        TreeNodeContract charNode = (TreeNodeContract) blockNode.getChildren().getItem(j3);
                        IndexableList<ConnectedComponent> tableComponents = new ObjectArrayList<ConnectedComponent>();
                        ConnectedComponent piece = (ConnectedComponent) charNode.getValue();
                        ImageSource image = piece.getImage();
                        // exists stays true for pieces the segment recognizer already read; only
                        // the others are resolved to their key bitmap and considered for
                        // splitting.
                        boolean exists = true;
                        if (piece.getBlock().getItems().length == 0) {
                            exists = false;
                            BlockList blocks = null;
                            // Lookup chain: piece to registered bitmap, registered bitmap to key,
                            // key to cached result. A hit reuses that result together with the
                            // key's cached RGB image.
                            if (this.componentBitmaps.containsKey(piece)) {
                                Bitmap src = this.componentBitmaps.get(piece);
                                if (this.bitmapSources.containsKey(src)) {
                                    sourceHandle = this.bitmapSources.get(src);
                                    if (this.bitmapBlocks.containsKey(sourceHandle)) {
                                        blocks = this.bitmapBlocks.get(sourceHandle);
                                    }
                                }
                            }
                            if (blocks != null) {
                                piece.setBlocks(blocks);
                                image = this.bitmapImages.get(sourceHandle);
                            } else {
                                if (sourceHandle != null) {
                                    if (this.bitmapImages.containsKey(sourceHandle)) {
                                        image = this.bitmapImages.get(sourceHandle);
                                    } else {
                                        image = ImageConverter.toRgbImage(sourceHandle);
                                        this.bitmapImages.put(sourceHandle, image);
                                    }
                                }
                                blocks = new BlockList(this.recognizer.recognize(image, this.language));
                                piece.setBlocks(blocks);
                                if (sourceHandle != null) {
                                    this.bitmapBlocks.put(sourceHandle, piece.getBlock());
                                }
                            }
                            // This link is what getChar and setChar follow.
                            if (sourceHandle != null) {
                                this.componentSources.add(piece, sourceHandle);
                            }
                        }
                        // Split gate example: a 30x40 key image has ratio 0.75 and passes the
                        // ratio and size checks, while a 5x40 one has ratio 0.125 and fails. The
                        // score test passes below 0.996, or at any score when the first character
                        // is in dictionaryChars, and the key must not be flagged by
                        // assignPageFlags.
                        float threshold = 0.996f;
                        float charThreshold = 0.995f;
                        double RATIO = 0.185;
                        int MINIMUM_SIZE = 10;
                        float score = piece.getBlock().getItems()[0].getScore();
                        double ratio = NumberConverter.toDouble(Integer.valueOf(image.getWidth())) / image.getHeight();
                        char character = piece.getBlock().getItems()[0].getCharacters()[0].character;
                        // try to split a doubtful glyph into two confidently recognized parts
                        if (!exists && !this.bitmapFlags.get(sourceHandle).booleanValue()
                                && (score < threshold || this.dictionaryChars.containsItem(Character.valueOf(character)))
                                && ratio >= RATIO && image.getWidth() >= MINIMUM_SIZE && image.getHeight() >= MINIMUM_SIZE
                                && piece.getImage().getWidth() <= 256 && piece.getImage().getHeight() <= 128) {
                            ImageConverter.toHandle(piece.getImage());
                            // Split results are cached per key bitmap, so later pieces resolving
                            // to the same key reuse them instead of splitting again.
                            if (!this.bitmapCollections.containsKey(sourceHandle)) {
                                LineSplitter container = new LineSplitter();
                                // The split threshold is raised to at least 0.995: a score of 0.9
                                // gives 0.995, a score of 0.9955 keeps 0.9955. A failed split
                                // leaves no parts.
                                if (!this.collectSegments(container, piece.getImage(), segmentRecognizer,
                                        score < charThreshold ? charThreshold : score, tableComponents, 0,
                                        new DrawPoint(0, 0))) {
                                    tableComponents.clear();
                                }
                                if (tableComponents.size() < 2) {
                                    // Fallback when the recursive split gave fewer than two parts:
                                    // segment a bitmap against pageSourceB and take the best-rated
                                    // row. The key image is used, unless it is narrower than the
                                    // piece image and at least 59 pixels wide, in which case the
                                    // piece image is used.
                                    TextLineSegmenter splitter = new TextLineSegmenter();
                                    Bitmap src4 = ImageConverter.toHandle(image);
                                    if (image.getWidth() < piece.getImage().getWidth() && image.getWidth() >= 59) {
                                        src4 = ImageConverter.toHandle(piece.getImage());
                                    }
                                    ObjectArrayList<Bitmap> candidates = this.findBestCandidates(splitter,
                                            this.pageSourceB, src4);
                                    // A candidate row of a single bitmap is ignored. Each
                                    // candidate becomes a part at origin 0,0 with its own size,
                                    // and its result is taken from or added to the bitmapBlocks
                                    // cache.
                                    if (candidates != null && candidates.size() > 1) {
                                        Iterator iterator2 = candidates.iterator();
                                        try {
                                            while (iterator2.hasNext()) {
                                                Bitmap item = (Bitmap) iterator2.next();
                                                RgbImage itemImage = ImageConverter.toRgbImage(item);
                                                Part2 newItem = new Part2(itemImage,
                                                        new Rectangle(0, 0, item.getWidth(), item.getHeight()));
                                                if (this.bitmapBlocks.containsKey(item)) {
                                                    newItem.setBlocks(this.bitmapBlocks.get(item));
                                                } else {
                                                    newItem.setBlocks(new BlockList(
                                                            this.recognizer.recognize(itemImage, this.language)));
                                                    this.bitmapBlocks.put(item, newItem.getBlock());
                                                }
                                                tableComponents.addItem(newItem);
                                            }
                                        } finally {
                                            if (TypeUtil.isInstance(iterator2, Disposable.class)) {
                                                ((Disposable) iterator2).dispose();
                                            }
                                        }
                                    }
                                }
                            } else {
                                tableComponents = this.bitmapCollections.get(sourceHandle);
                            }
                            // A piece read as 'm' is kept whole when its two parts read as 'r' and
                            // 'n', 'l' and 'n', or '1' and 'n'.
                            if (character == 'm' && tableComponents.size() == 2
                                    && ((((ConnectedComponent) tableComponents.getItem(0)).getBlock().getItems()[0].getCharacters()[0].character == 'r'
                                            && ((ConnectedComponent) tableComponents.getItem(1)).getBlock().getItems()[0].getCharacters()[0].character == 'n')
                                            || (((ConnectedComponent) tableComponents.getItem(0)).getBlock().getItems()[0].getCharacters()[0].character == 'l'
                                                    && ((ConnectedComponent) tableComponents.getItem(1)).getBlock().getItems()[0].getCharacters()[0].character == 'n')
                                            || (((ConnectedComponent) tableComponents.getItem(0)).getBlock().getItems()[0].getCharacters()[0].character == '1'
                                                    && ((ConnectedComponent) tableComponents.getItem(1)).getBlock().getItems()[0].getCharacters()[0].character == 'n'))) {
                                tableComponents.clear();
                            }
                            // Fewer than two parts means no split; the collection then holds the
                            // piece itself, and that is what gets cached for the key.
                            if (tableComponents.size() < 2) {
                                tableComponents.clear();
                                tableComponents.addItem(piece);
                            }
                            this.bitmapCollections.put(sourceHandle, tableComponents);
                        }
                        // Pieces outside the split path contribute themselves as their only part.
                        if (tableComponents.size() == 0) {
                            tableComponents.addItem(piece);
                        }
                        // With a non-empty whitelist each part's results are filtered; if the
                        // first result loses all its characters, the part is recognized again by
                        // the main recognizer and filtered once more.
                        char[] whitelist = this.config.getWhitelist();
                        if (whitelist != null && whitelist.length > 0) {
                            for (ConnectedComponent item : tableComponents) {
                                this.filterWhitelist(item.getBlock().getItems(), whitelist);
                                if (item.getBlock().getItems()[0].getCharacters().length == 0) {
                                    item.setBlocks(new BlockList(this.recognizer.recognize(item.getImage(), this.language)));
                                    this.filterWhitelist(item.getBlock().getItems(), whitelist);
                                }
                            }
                        }
                        // A split replaces the piece's node with one node per part at the same
                        // position. Part boxes are offsets inside the piece, so each is shifted by
                        // the piece origin: a piece at (100,50) and a part at (12,0) give
                        // (112,50). With j3 = 4 and three parts, nodes land at 4 to 6, j3 ends at
                        // 6 and the loop continues at 7, the next original node.
                        if (tableComponents.size() > 1) {
                            blockNode.getChildren().removeAt(j3);
                            for (ConnectedComponent item : tableComponents) {
                                Part2 newPiece = new Part2(item.getImage(),
                                        new Rectangle(
                                                piece.getBox().getOrigin().getX() + item.getBox().getOrigin().getX(),
                                                piece.getBox().getOrigin().getY() + item.getBox().getOrigin().getY(),
                                                item.getImage().getWidth(), item.getImage().getHeight()));
                                newPiece.setBlocks(item.getBlock());
                                TreeNodeContract newNode = new TreeNode(newPiece, 5);
                                newNode.setParent(blockNode);
                                blockNode.getChildren().insert(j3++, newNode);
                            }
                            j3--;
                        }
                    }
                    // Merging runs per word once all of its character nodes are final.
                    charMerger.merge(blockNode);
                }
                // The merged line is post-processed with this engine as CharAccessor, so
                // characters can be read and stored per key bitmap.
                TreeNodeContract node = lineMerger.merge(segmentNode);
                LinePostProcessor.process(node, this.language, this.recognizer, TypeUtil.cast(this, CharAccessor.class));
                if (this.config.getDoSpellingCorrection()) {
                    if (this.spellChecker == null) {
                        this.spellChecker = SpellCheckerFactory.create(this.language, this.document);
                    }
                    ((ConnectedComponent) node.getValue()).setBlocks(this.spellChecker.correct(
                            ((ConnectedComponent) node.getValue()).getBlock(),
                            TypeUtil.cast(this, SpellCheckSource.class)));
                }
            }
            // A row's text is built only after all of its segments have been merged and
            // post-processed.
            textBuilder.merge(row);
        }
    }

    /**
     * Recursively splits the fragment into two parts and keeps the parts while they are recognized confidently.
     */
    private boolean collectSegments(LineSplitter container, ImageSource sourceFragment, Recognizer recognizer,
            float threshold, IndexableList<ConnectedComponent> tableComponents, int level, DrawPoint baseOrigin) {
        // Returns true only when both halves end up accepted; parts are gathered in temp and
        // copied into tableComponents only on success, so a failed attempt adds nothing.
        boolean result = false;
        IndexableList<ConnectedComponent> temp = new ObjectArrayList<ConnectedComponent>();
        DrawPoint locationA = new DrawPoint();
        DrawPoint locationB;
        boolean newlyCreated = false;
        boolean sourceExists = true;
        boolean secondImageExists = true;
        // An empty split leaves newlyCreated false, so the method returns false without touching
        // tableComponents.
        if (container.splitLines(sourceFragment).size() > 0) {
            RgbImage image = ImageConverter.toRgbImage(container.getFirstLineBitmap());
            RgbImage image2 = ImageConverter.toRgbImage(container.getSecondLineBitmap());
            // The first part starts at baseOrigin and the second right after the first part's
            // width: base (0,0) and a 14-pixel first part put the second at (14,0).
            baseOrigin.copyTo(locationA);
            locationB = new DrawPoint(locationA.getX() + container.getFirstLineBitmap().getWidth(), locationA.getY());
            // Both parts are read from the container and recognized before any recursive call,
            // since the recursive calls run splitLines on the same container.
            BlockList blocks = this.selectBestResult(container.getFirstLineBitmap(), image, threshold, recognizer,
                    this.pageSourceB);
            int crop = 2;
            // A weak first part is retried with 2 pixels cut from its right edge, a weak second
            // part with 2 pixels cut from its left edge, moving its origin right by 2. A retry is
            // kept only at or above the threshold, and an empty result from the segment recognizer
            // falls back to the main recognizer.
            if (blocks.getItems()[0].getScore() < threshold && container.getFirstLineBitmap().getWidth() > crop) {
                RgbImage newImage = ImageConverter
                        .toRgbImage(this.cropImage(container.getFirstLineBitmap(), 0, 0,
                                container.getFirstLineBitmap().getWidth() - crop, container.getFirstLineBitmap().getHeight()));
                BlockList recognized = new BlockList(recognizer.recognize(newImage, this.language));
                if (recognized.getItems().length == 0) {
                    recognized = new BlockList(this.recognizer.recognize(newImage, this.language));
                }
                if (recognized.getItems()[0].getScore() >= threshold) {
                    blocks = recognized;
                    image = newImage;
                }
            }
            char character = blocks.getItems()[0].getCharacters()[0].character;
            BlockList blocks2 =
                    this.selectBestResult(container.getSecondLineBitmap(), image2, threshold, recognizer, this.pageSourceB);
            int crop2 = 2;
            if (blocks2.getItems()[0].getScore() < threshold && container.getSecondLineBitmap().getWidth() > crop2) {
                RgbImage newImage = ImageConverter.toRgbImage(
                        this.cropImage(container.getSecondLineBitmap(), crop2, 0, container.getSecondLineBitmap().getWidth() - crop2,
                                container.getSecondLineBitmap().getHeight()));
                BlockList recognized = new BlockList(recognizer.recognize(newImage, this.language));
                if (recognized.getItems().length == 0) {
                    recognized = new BlockList(this.recognizer.recognize(newImage, this.language));
                }
                if (recognized.getItems()[0].getScore() >= threshold) {
                    blocks2 = recognized;
                    image2 = newImage;
                    locationB.setX(locationB.getX() + crop2);
                }
            }
            char character2 = blocks2.getItems()[0].getCharacters()[0].character;
            Part2 newPart = new Part2(image, new Rectangle(locationA.getX(), locationA.getY(), image.getWidth(),
                    image.getHeight()));
            Part2 newPart2 = new Part2(image2,
                    new Rectangle(locationB.getX(), locationB.getY(), image2.getWidth(), image2.getHeight()));
            newPart.setBlocks(blocks);
            newPart2.setBlocks(blocks2);
            float score = newPart.getBlock().getItems()[0].getScore();
            float score2 = newPart2.getBlock().getItems()[0].getScore();
            // A part counts as confident only strictly above threshold, unlike the retries, which
            // accept equality. A confident part whose character is in dictionaryChars is split
            // further and kept whole if that fails; a weak part must split further, tried only at
            // level 0 or when the other part is confident. Example: threshold 0.995, parts 0.999
            // 'a' and 0.98 at level 0 keep 'a' and recurse on the second.
            if (score > threshold) {
                if (!this.dictionaryChars.containsItem(Character.valueOf(character))) {
                    temp.addItem(newPart);
                } else {
                    sourceExists = this.collectSegments(container, newPart.getImage(), recognizer, threshold,
                            temp, level + 1, locationA.copy());
                    if (!sourceExists) {
                        temp.addItem(newPart);
                        sourceExists = true;
                    }
                }
            } else if (level < 1 || score2 > threshold) {
                sourceExists = this.collectSegments(container, newPart.getImage(), recognizer, threshold,
                        temp, level + 1, locationA.copy());
            } else {
                sourceExists = false;
            }
            if (score2 > threshold) {
                if (!this.dictionaryChars.containsItem(Character.valueOf(character2))) {
                    temp.addItem(newPart2);
                } else {
                    secondImageExists = this.collectSegments(container, newPart2.getImage(), recognizer,
                            threshold, temp, level + 1, locationB.copy());
                    if (!secondImageExists) {
                        temp.addItem(newPart2);
                        secondImageExists = true;
                    }
                }
            } else if (level < 1 || score > threshold) {
                secondImageExists = this.collectSegments(container, newPart2.getImage(), recognizer,
                        threshold, temp, level + 1, locationB.copy());
            } else {
                secondImageExists = false;
            }
            newlyCreated = sourceExists && secondImageExists;
        }
        result = newlyCreated;
        if (result) {
            for (ConnectedComponent item : temp) {
                tableComponents.addItem(item);
            }
        }
        return result;
    }

    private ObjectArrayList<Bitmap> findBestCandidates(TextLineSegmenter splitter,
            PageSource pageSource, Bitmap sourceHandle) {
        // Each row from the segmenter is a list of bitmaps; every bitmap is recognized by the main
        // recognizer and the row is rated by its mean first score, so scores 0.9 and 0.7 give 0.8.
        // Rows without bitmaps are skipped, which also avoids dividing by zero.
        ObjectArrayList result = new ObjectArrayList();
        SortedComponentMap rating = new SortedComponentMap();
        ObjectArrayList scores = new ObjectArrayList();
        Iterator iterator = splitter.segment(pageSource, sourceHandle).iterator();
        try {
            while (iterator.hasNext()) {
                ObjectArrayList row = (ObjectArrayList) iterator.next();
                scores.clear();
                float totalScore = 0.0F;
                Iterator iterator1 = row.iterator();
                try {
                    while (iterator1.hasNext()) {
                        RgbImage itemImage = ImageConverter.toRgbImage((Bitmap) iterator1.next());
                        float score = new BlockList(this.recognizer.recognize(itemImage, this.language))
                                .getItems()[0].getScore();
                        scores.addItem(Float.valueOf(score));
                        totalScore += score;
                    }
                } finally {
                    if (TypeUtil.isInstance(iterator1, Disposable.class)) {
                        ((Disposable) iterator1).dispose();
                    }
                }
                if (scores.size() != 0) {
                    rating.put(Float.valueOf(totalScore / scores.size()), row);
                }
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The row stored last in the rating map is returned; with no rated rows the result is an
        // empty list.
        if (rating.size() > 0) {
            result = (ObjectArrayList) rating.getValues().getItem(rating.size() - 1);
        }
        return result;
    }

    private Bitmap cropImage(Bitmap bitmap, int x, int y, int width, int height) {
        // Draws the area starting at (x, y) of width by height from bitmap onto a new bitmap of
        // that size at 0,0; the graphics object is disposed before returning.
        DrawRect selectedArea = new DrawRect(x, y, width, height);
        Bitmap result = new Bitmap(width, height);
        Graphics graphics = Graphics.fromBitmap(result);
        graphics.drawImage(bitmap, 0, 0, selectedArea.toRegion(), 2);
        graphics.dispose();
        return result;
    }

    private BlockList selectBestResult(Bitmap sourceHandle, RgbImage sourceImage, float threshold,
            Recognizer recognizer, PageSource pageSource) {
        BlockList result = null;
        int offsetX = 0;
        int offsetY = 0;
        // Recognition falls back to the main recognizer when the given one returns no items. Only
        // a result below threshold starts the trim search: when trimming yields a different
        // bitmap, its match in the page source is recognized, from cache if present, and replaces
        // the result only if it reaches the threshold; that match's result is not cached here.
        BlockList blocks = new BlockList(recognizer.recognize(sourceImage, this.language));
        if (blocks.getItems().length == 0) {
            blocks = new BlockList(this.recognizer.recognize(sourceImage, this.language));
        }
        if (blocks.getItems()[0].getScore() < threshold) {
            int[] offsetRefX = new int[] { offsetX };
            int[] offsetRefY = new int[] { offsetY };
            Bitmap trimmed = pageSource.trim(sourceHandle, offsetRefX, offsetRefY, true);
            offsetX = offsetRefX[0];
            offsetY = offsetRefY[0];
            if (trimmed != sourceHandle) {
                Bitmap bitmap = pageSource.findMatch(trimmed);
                BlockList candidate;
                if (this.bitmapBlocks.containsKey(bitmap)) {
                    candidate = this.bitmapBlocks.get(bitmap);
                } else {
                    RgbImage image = ImageConverter.toRgbImage(bitmap);
                    candidate = new BlockList(recognizer.recognize(image, this.language));
                    if (candidate.getItems().length == 0) {
                        candidate = new BlockList(this.recognizer.recognize(image, this.language));
                    }
                }
                if (candidate.getItems()[0].getScore() >= threshold) {
                    result = candidate;
                }
            }
        }
        if (result == null) {
            result = blocks;
        }
        return result;
    }

    private ObjectArrayList<ConnectedComponent> getChildSegments(Bitmap key) {
        // Collects, in list order, the pieces registered under each bitmap listed for key; a
        // missing key or child bitmap contributes nothing, so the result can be empty.
        ObjectArrayList<ConnectedComponent> result = new ObjectArrayList<ConnectedComponent>();
        if (this.bitmapLines.containsKey(key)) {
            ObjectArrayList<Bitmap> children = this.bitmapLines.get(key);
            if (children != null) {
                Iterator iterator = children.iterator();
                try {
                    while (iterator.hasNext()) {
                        Bitmap child = (Bitmap) iterator.next();
                        if (this.bitmapComponents.containsKey(child)) {
                            ObjectArrayList<ConnectedComponent> components = this.bitmapComponents.get(child);
                            if (components != null) {
                                result.addRange(components);
                            }
                        }
                    }
                } finally {
                    if (TypeUtil.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        return result;
    }

    private void assignPageFlags() {
        // Flags a key bitmap when its pieces belong to more than two distinct dictionary words
        // longer than four characters; flagged keys are skipped by the split attempt in
        // resolveSegments.
        ObjectArrayList phrases = new ObjectArrayList();
        // Phrases are memoized per word node across all keys, so each word is assembled only once
        // per call.
        HashMapAdapter nodePhrases = new HashMapAdapter();
        Iterator iterator = this.bitmapChildren.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                Bitmap key = (Bitmap) iterator.next();
                // Every key gets an entry, false until enough dictionary words are found.
                this.bitmapFlags.put(key, Boolean.valueOf(false));
                phrases.clear();
                Iterator iterator1 = this.bitmapChildren.get(key).iterator();
                try {
                    while (iterator1.hasNext()) {
                        ConnectedComponent component = (ConnectedComponent) iterator1.next();
                        if (this.componentNodes.containsKey(component)) {
                            TreeNodeContract node = this.componentNodes.get(component);
                            String phrase = "";
                            String normalized;
                            if (!nodePhrases.containsKey(node)) {
                                // The phrase joins the first character of the first result of each
                                // child piece of the word node. Only pieces registered with the
                                // page source have a cached result here, so one child without it
                                // makes the phrase empty and the word is ignored.
                                for (int i = 0; i < node.getChildren().size(); i++) {
                                    TreeNodeContract item = (TreeNodeContract) node.getChildren().getItem(i);
                                    BlockList blocks = this.getRecognizedBlock((ConnectedComponent) item.getValue());
                                    if (blocks == null) {
                                        phrase = "";
                                        break;
                                    }
                                    phrase = StringFormat.concat(phrase, TypeUtil.asObject(
                                            Character.valueOf(blocks.getItems()[0].getCharacters()[0].getChar())));
                                }
                                normalized = StringFormat.normalize(phrase);
                                nodePhrases.put(node, normalized);
                            } else {
                                normalized = (String) nodePhrases.get(node);
                            }
                            // Example: 'house', 'table' and 'chair' found under one key give three
                            // distinct phrases and set the flag; 'cat' is too short to count, and
                            // a repeated 'house' adds nothing.
                            if (!"".equals(normalized) && normalized.length() > 4
                                    && this.dictionary.containsWord(normalized)) {
                                if (!phrases.containsItem(normalized)) {
                                    phrases.addItem(normalized);
                                }
                                // more than two distinct dictionary words mark the bitmap
                                if (phrases.size() > 2) {
                                    this.bitmapFlags.put(key, Boolean.valueOf(true));
                                    break;
                                }
                            }
                        }
                    }
                } finally {
                    if (TypeUtil.isInstance(iterator1, Disposable.class)) {
                        ((Disposable) iterator1).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private BlockList getRecognizedBlock(ConnectedComponent piece) {
        // Follows piece to registered bitmap, to key bitmap, to cached result; null when any link
        // is missing.
        BlockList result = null;
        if (this.componentBitmaps.containsKey(piece)) {
            Bitmap sourceHandle = this.componentBitmaps.get(piece);
            if (this.bitmapSources.containsKey(sourceHandle)) {
                Bitmap sourceBitmap = this.bitmapSources.get(sourceHandle);
                if (this.bitmapBlocks.containsKey(sourceBitmap)) {
                    result = this.bitmapBlocks.get(sourceBitmap);
                }
            }
        }
        return result;
    }

    /**
     * Passed to the result builder when recognize creates it.
     */
    private boolean debugMode;

    /**
     * Region lists handed to the word contractor for each segment; replaced at the start of each
     * page.
     */
    private IndexableList<DrawRect> regionsA;

    private IndexableList<DrawRect> regionsB;

    /**
     * Registry for the bitmaps of unread pieces; buildClusters derives the key map and pageSourceB
     * from it.
     */
    private PageSource pageSourceA;

    /**
     * Filled by buildClusters; used for trimming, matching and segmentation during split attempts.
     */
    private PageSource pageSourceB;

    /**
     * Unread piece to the bitmap returned when it was registered.
     */
    private HashMapAdapter<ConnectedComponent, Bitmap> componentBitmaps;

    /**
     * Registered bitmap to the pieces registered under it.
     */
    private HashMapAdapter<Bitmap, ObjectArrayList<ConnectedComponent>> bitmapComponents;

    /**
     * Piece to its parent word node.
     */
    private HashMapAdapter<ConnectedComponent, TreeNodeContract<ConnectedComponent>> componentNodes;

    /**
     * Key bitmap to every piece whose registered bitmap is listed for it.
     */
    private HashMapAdapter<Bitmap, ObjectArrayList<ConnectedComponent>> bitmapChildren;

    /**
     * Key bitmap to whether assignPageFlags found enough dictionary words to block splitting.
     */
    private HashMapAdapter<Bitmap, Boolean> bitmapFlags;

    /**
     * Registered bitmap to the key bitmap whose result it shares.
     */
    private HashMapAdapter<Bitmap, Bitmap> bitmapSources;

    /**
     * Key bitmap to the registered bitmaps listed for it.
     */
    private HashMapAdapter<Bitmap, ObjectArrayList<Bitmap>> bitmapLines;

    /**
     * Piece to its key bitmap; read by getChar and setChar.
     */
    private HashMapAdapter<ConnectedComponent, Bitmap> componentSources;

    /**
     * Recognition results cached per bitmap, mostly per key, and also per candidate bitmap from
     * the segmentation fallback.
     */
    private HashMapAdapter<Bitmap, BlockList> bitmapBlocks;

    /**
     * RGB images cached per key bitmap so each key is converted at most once.
     */
    private HashMapAdapter<Bitmap, ImageSource> bitmapImages;

    /**
     * Split parts cached per key bitmap so each key is split at most once per page.
     */
    private HashMapAdapter<Bitmap, IndexableList<ConnectedComponent>> bitmapCollections;

    /**
     * Characters stored by setChar, one per key bitmap.
     */
    private HashMapAdapter<Bitmap, Character> bitmapChars;

    /**
     * Blocks marked through markFlag; only the presence of an entry counts.
     */
    private HashMapAdapter<Block, Boolean> blockFlags;

    /**
     * Level-1 node for the page; rows sit at level 2, segments at 3, words at 4 and character
     * pieces at 5.
     */
    private TreeNodeContract<ConnectedComponent> rootNode;

    /**
     * Non-text blocks the last call added to the config, taken back out at the start of the next
     * call.
     */
    private IRecognitionBlock[] lastNonTextBlocks = new IRecognitionBlock[]{};

    // characters for which splitting the glyph into two parts is tried
    private ObjectArrayList<Character> dictionaryChars =
            new ObjectArrayList<Character>(ArrayUtils.toList(ArrayUtils.wrapChars(new char[]{'*', 'M', 'm', 'h', 'w', '&'})));

    /**
     * Word list created in the constructor and consulted by assignPageFlags.
     */
    private Dictionary dictionary;
}
