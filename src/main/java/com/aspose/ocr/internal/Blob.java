package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;

/**
 * This is a region of an image with cached analysis data and recognition results, nested by type
 * and level.
 */
public interface Blob {
    /**
     * Get an image that represents recognized elements from the blob in the source array.
     *
     * @return a 2D array representing the part of the source image
     */
    ArgbRaster getImage();

    /**
     * Set an image (2D array) that represents recognized elements from the blob in the source array.
     *
     * @param value a 2D array representing the part of the source image
     */
    void setImage(ArgbRaster value);

    /**
     * Gets bounding box of the image rectangular part for the current blob.
     *
     * @return array of rectangular blocks containing recognized elements
     */
    IntRect getBounds();

    /**
     * Sets bounding box of the image rectangular part for the current blob.
     *
     * @param value array of rectangular blocks containing recognized elements
     */
    void setBounds(IntRect value);

    /**
     * Get IRecognitionBlock of the blob.
     *
     * @return IRecognitionBlock
     */
    IRecognitionBlock getRecognitionBlock();

    /**
     * Return true if the blob is recognizable.
     *
     * @return true if the blob is recognizable
     */
    boolean isToRecognize();

    /**
     * Return recognition results.
     *
     * @return LineResultList
     */
    LineResultList getBlobInfo();

    /**
     * Set recognition results.
     *
     * @param value LineResultList
     */
    void setBlobInfo(LineResultList value);

    /**
     * Get array of subshapes (blobs) contained inside of the current blob.
     *
     * @return array of Component
     */
    Component[] getBlobs();

    /**
     * Get the blob type.
     *
     * @return blob type
     */
    int getBlobType();

    /**
     * The values are the BlobType codes 0 to 5.
     */
    void setBlobType(int value);

    /**
     * Blob's level of recognition strategy.
     */
    int getLevel();

    /**
     * Sets the blob's level in the recognition strategy.
     */
    void setLevel(int value);

    /**
     * Get bounding line box info for this blob.
     *
     * @return BoundsInfo
     */
    BoundsInfo getBoundsInfo();

    /**
     * Get histogram for this blob. Also used to find vertical bounding line boxes for word.
     *
     * @return int[]
     */
    int[] getColumnCounts();
}
