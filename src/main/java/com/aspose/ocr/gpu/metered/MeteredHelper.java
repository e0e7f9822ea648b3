package com.aspose.ocr.gpu.metered;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the images a job has processed, for metered usage. The count is kept in this process;
 * nothing here talks to a licence server.
 */
public class MeteredHelper {

    /**
     * Static and only ever incremented, so one count serves the whole process. The atomic
     * increment keeps concurrent counts from being lost.
     */
    private static final AtomicLong processedImages = new AtomicLong();

    private MeteredHelper() {
    }

    /**
     * Counts one processed image; a missing image is not counted.
     */
    public static void count(BufferedImage image) {
        if (image != null) {
            processedImages.incrementAndGet();
        }
    }
}
