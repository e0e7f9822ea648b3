package com.aspose.ocr.internal;

/**
 * Base of the metafile images: images made of recorded drawing records, which show the records
 * rendered onto the raster of their current frame.
 */
public abstract class MetafileRecorder extends ImageEncoderBase {

    /** The current frame, holding the rendered raster of the records. */
    public ImageContext getImageHolder() {
        // Only forwards to getImageInfo, so both accessors return the same frame.
        return getImageInfo();
    }
}
