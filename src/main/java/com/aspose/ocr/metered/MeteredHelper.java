package com.aspose.ocr.metered;

import com.aspose.ocr.internal.http.UsageCounter;

import java.awt.image.BufferedImage;

/**
 * Counts the pages a job has recognized for metered licensing; the count goes to the usage
 * counter, which skips it while metering is not active.
 */
public class MeteredHelper {

    /**
     * Static use only; the private constructor blocks instances.
     */
    private MeteredHelper() {
    }

    /**
     * Counts one processed page; a missing image is not counted.
     */
    public static void count(BufferedImage image) {
        if (image != null) {
            // Each non-null image adds exactly one, whatever its size.
            UsageCounter.getInstance().addCount(1);
        }
    }
}
