package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.RecognitionBlock;

/**
 * Defines image blob used for recognition
 */
public class BlobImpl implements Blob {

    private static final IntRect emptyRect = new IntRect(0, 0, 0, 0);
    private ArgbRaster baseImage = null;
    /**
     * The initial empty bounds are replaced by each constructor.
     */
    private IntRect bounds = IntRect.empty.copy();
    private LineResultList blobInfo = null;
    private IRecognitionBlock recognitionBlock = null;
    private Component firstBlob = null;
    private Component[] blobs = null;
    private int blobType = 0;//NotDefined;
    private int level = 0;

    private BoundsInfo boundsInfo;

    private int[] columnCounts;
    private int[] rowCounts;

    /**
     * Package-private; BlobFactory.createBlob uses this constructor and sets the image and bounds
     * afterwards.
     */
    BlobImpl() {
        bounds = new IntRect(0, 0, 0, 0);
        blobInfo = new LineResultList();
    }

    /**
     * Base (main) constructor
     *
     * @param baseImage base image
     * @param bounds    bounding box
     */
    public BlobImpl(ArgbRaster baseImage, IntRect bounds) {
        // Bounds are copied into this object's own rectangle; setBounds also replaces the
        // recognition block.
        this.setBounds(bounds);
        blobInfo = new LineResultList();
        this.baseImage = baseImage;
    }

    /**
     * Blob constructor with blob's base image and position in the document
     *
     * @param baseImage       base image
     * @param recognizedBlock blob's position in the document
     */
    BlobImpl(ArgbRaster baseImage, IRecognitionBlock recognizedBlock) {
        // setBounds creates a new text block, which is then overwritten with the given block, so
        // this order matters.
        this.setBounds(IntRect.fromRectangle(recognizedBlock.getRectangle()));
        blobInfo = new LineResultList();
        this.baseImage = baseImage;
        this.recognitionBlock = recognizedBlock;
    }

    @Override
    public int getBlobType() {
        return blobType;
    }

    @Override
    public void setBlobType(int value) {
        blobType = value;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int value) {
        level = value;
    }

    /**
     * Get bounding line box info for this blob.
     *
     * @return BoundsInfo
     */
    @Override
    public BoundsInfo getBoundsInfo() {
        // The line bounds are computed lazily and cached; setImage clears the cache.
        if (boundsInfo == null) {
            int[] x0 = {0}, y0 = {0}, x1 = {0}, y1 = {0};
            BlobAnalyzer.computeLineBounds(baseImage, x0, y0, x1, y1);
            boundsInfo = new BoundsInfo(x0[0], y0[0], x1[0], y1[0]);
        }

        return boundsInfo;
    }

    //histogram for this blob. Also used to find vertical bounding line boxes for word
    @Override
    public int[] getColumnCounts() {
        // The projection is cached; it is recomputed only after setImage with a different image.
        if (columnCounts == null)
            columnCounts = ImageAnalysis.verticalProjection(baseImage);

        return columnCounts;
    }

    /**
     * Get the image part containing blob.
     * An image that represents recognized elements from the blob in the source array.
     *
     * @return a 2D array representing the part of the source image
     */
    @Override
    public ArgbRaster getImage() {
        return baseImage;
    }

    /**
     * Set an image (2D array) that represents recognized elements from the blob in the source array.
     *
     * @param value a 2D array representing the part of the source image
     */
    @Override
    public void setImage(ArgbRaster value) {
        // Caches are cleared only on a reference change, so editing the same image in place leaves
        // stale data.
        if (value != baseImage) {
            //reset blob variables
            this.blobs = null;
            this.boundsInfo = null;
            this.rowCounts = null;
            this.columnCounts = null;
        }

        baseImage = value;
    }

    /**
     * Get the image rectangular part the blob.
     *
     * @return array of rectangular blocks containing recognized elements
     */
    @Override
    public IntRect getBounds() {
        return bounds;
    }

    /**
     * Set the image rectangular part the blob.
     *
     * @param value array of rectangular blocks containing recognized elements
     */
    @Override
    public void setBounds(IntRect value) {
        // Copying into the existing rectangle keeps the caller's instance from being shared.
        value.copyTo(bounds);

        // Every bounds change except an empty one replaces the recognition block with a fresh text
        // block.
        if (this.bounds != null && IntRect.differsInLocationOrSize(this.bounds, emptyRect))
            this.recognitionBlock = RecognitionBlock.createTextBlock(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
    }

    /**
     * Get the recognition block of the blob.
     *
     * @return IRecognitionBlock
     */
    public IRecognitionBlock getRecognitionBlock() {
        return recognitionBlock;
    }

    public boolean isToRecognize() {
        // A blob with no recognition block is always recognized.
        if (this.recognitionBlock == null)
            return true;
        return this.recognitionBlock.getToRecognize();
    }

    @Override
    public LineResultList getBlobInfo() {
        return blobInfo;
    }

    @Override
    public void setBlobInfo(LineResultList value) {
        blobInfo = value;
    }

    @Override
    public Component[] getBlobs() {
        // The component shapes are computed lazily and cached; setBlobs can set them in advance.
        if (blobs == null)
            blobs = BinaryImageUtils.getComponentShapes(RasterConverter.toBoolMatrix(getImage()));

        return blobs;
    }

    public String toString() {
        String res = StringFormatter.EMPTY;

        if (blobInfo == null) return res;
        if (blobInfo.getItems() == null) return res;

        for (int i = 0; i < blobInfo.getItems().length; i++) {
            // Items with no candidates are skipped; otherwise the top candidate's character is
            // used.
            if (blobInfo.getItems()[i].getChars() == null || blobInfo.getItems()[i].getChars().length == 0)
                continue;

            res = StringFormatter.concat(res, CharUtils.charToString(blobInfo.getItems()[i].getChars()[0].getCharacter()));
        }

        String blobType = EnumNameHelper.getName(BlobType.class, this.blobType);

        // The text is built from blobTypeName, not from the EnumRegistry lookup above.
        return "Blob type: " + blobTypeName() + "; " + res + " - " + getBounds().toString();
    }

    private String blobTypeName() {
        switch (blobType) {
            case 0:
                return "notdefined";
            case 1:
                return "document";
            case 2:
                return "textblock";
            case 3:
                return "line";
            case 4:
                return "word";
            case 5:
                return "character";
            default:
                return "notdefined";
        }
    }

    void setBlobs(Component[] value) {
        blobs = value;
    }
}
