package com.aspose.ocr.core.zones;

import com.aspose.ocr.core.publicapi.IRecognizedText;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageProcessor;

/**
 * A rectangular area of the page that is recognized on its own; it keeps its own result.
 */
public class Zone {
    private final Rect box;
    private boolean enabled = true;
    private IRecognizedText result;

    public Zone(Rect box) {
        this.box = box.copy();
    }

    public Rect getBox() {
        return box.copy();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public IRecognizedText getResult() {
        return result;
    }

    public void setResult(IRecognizedText value) {
        result = value;
    }

    /** The zone's part of the page, with the zone's box in page coordinates. */
    public Region toRegion(Bitmap page) {
        return new Region(ImageProcessor.cropImage(page, box.copy()), box.copy());
    }
}
