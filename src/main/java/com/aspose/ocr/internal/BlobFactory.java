package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;

/**
 Class for the construction of some specific types of TreeNode<Blob> based objects.
 */
public class BlobFactory {

    /**
     Creates a sequence of blobs from the source image.

     @param image            source array
     @return sequence of blobs <TreeNode<Blob>>
     */
    public static TreeNode<Blob> toBlobSequence(ArgbRaster image) {
        // The whole image becomes a single blob wrapped in a sequence node.
        return asSequence(createBlob(image));
    }

    /**
     Creates a blob.

     @param baseImage source image
     @return <Blob>
     */
    public static Blob createBlob(ArgbRaster baseImage) {
        BlobImpl blob = new BlobImpl();
        blob.setImage(baseImage);
        // Bounds start at the origin and cover the full image; a null image gets an empty
        // rectangle.
        blob.setBounds(baseImage == null ? new IntRect() : new IntRect(0, 0, baseImage.getWidth(), baseImage.getHeight()).copy());

        return blob;
    }

    /**
     Creates a blob list.

     @param baseImage source image
     @param blocks    blocks for recognition
     @return list of blobs from the source array of rectangular blocks <IndexedList<Blob>>
     */
    public static IndexedList<Blob> createBlobs(ArgbRaster baseImage, IndexedList<IRecognitionBlock> blocks) {
        IndexedList<Blob> subBlobs = new ObjectList<Blob>();
        if (blocks == null || blocks.size() == 0)
            return subBlobs;

        // Non-text rectangles are collected first so that each text block can be masked against
        // all of them.
        ObjectList<IntRect> nonTextBlocks = new ObjectList<IntRect>();
        for (IRecognitionBlock block : blocks) {
            if (ObjectUtils.isInstanceOf(block, NonRecognizingBlock.class))
                nonTextBlocks.addItem(IntRect.fromRectangle(block.getRectangle()));
        }

        for (int i = 0; i < blocks.size(); i++) {
            if (!ObjectUtils.isInstanceOf(blocks.get(i), NonRecognizingBlock.class)) {
                // The full image is converted again for each text block.
                BooleanMatrix boolImage = RasterConverter.toBoolMatrix(baseImage);
                BooleanMatrix subArray = BitmapUtils.cropRegion(boolImage, IntRect.fromRectangle(blocks.get(i).getRectangle()));
                // clear the parts covered by non-text blocks
                for (int k = 0; k < nonTextBlocks.size(); k++) {
                    if (IntRect.fromRectangle(blocks.get(i).getRectangle()).overlaps(nonTextBlocks.get(k).copy())) {
                        IntRect intersect = IntRect.intersect(IntRect.fromRectangle(blocks.get(i).getRectangle()), nonTextBlocks.get(k).copy()).copy();
                        // The intersection is shifted into block-local coordinates before the
                        // cells are cleared.
                        intersect.setX(intersect.getX() - IntRect.fromRectangle(blocks.get(i).getRectangle()).getX());
                        intersect.setY(intersect.getY() - IntRect.fromRectangle(blocks.get(i).getRectangle()).getY());

                        for (int x = intersect.getLeft(); x < intersect.getRight(); x++) {
                            for (int y = intersect.getTop(); y < intersect.getBottom(); y++)
                                subArray.setCell(x, y, false);
                        }
                    }
                }

                // Non-recognizing blocks yield no blob; only text blocks are added.
                subBlobs.add(new BlobImpl(subArray, blocks.get(i)));

            }
        }
        return subBlobs;
    }

    public static Blob createBlobInRect(ArgbRaster baseImage, IntRect rect) {
        BooleanMatrix boolImage = RasterConverter.toBoolMatrix((baseImage));
        BooleanMatrix subArray = BitmapUtils.cropRegion(boolImage, rect);

        // The rectangle is copied, so later changes to rect do not move the blob.
        return new BlobImpl(subArray, rect.copy());
    }

    public static Blob createBlobWithBlobs(ArgbRaster baseImage, IntRect rect, Component[] blobs) {
        BooleanMatrix boolImage = RasterConverter.toBoolMatrix((baseImage));
        BooleanMatrix subArray = BitmapUtils.cropRegion(boolImage, rect);

        BlobImpl blob = new BlobImpl(subArray, rect.copy());
        // Precomputed components are set after construction, so getBlobs will not recompute them
        // from the image.
        blob.setBlobs(blobs);
        return blob;
    }

    public static Blob createBlobFromBats(GridPoint[] blob, IntRect rect) {
        // rect gives the bounds only; the image is built from the points alone.
        BooleanMatrix subArray = RasterConverter.toBoolMatrixFromPoints(blob);
        return new BlobImpl(subArray, rect.copy());
    }

    public static TreeNode<Blob> asSequence(Blob blob) {
        return new RecognitionNode(blob);
    }

    /**
     * Create a list holding one blob for the whole given image.
     *
     * @param image image
     * @return blobs
     */
    public static IndexedList<Blob> createBlobList(ArgbRaster image) {
        Blob b = createBlob(image);
        // This repeats the bounds createBlob already set; image must not be null here.
        b.setBounds(new IntRect(0, 0, image.getWidth(), image.getHeight()));
        ObjectList<Blob> blobs = new ObjectList<Blob>();
        blobs.addItem(b);
        return blobs;
    }
}
