// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.devices;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import com.aspose.pdf.Page;

/**
 * Renders pages to JPEG images.
 */
public class JpegDevice {

    private final Resolution resolution;

    /** Renders at 150 dpi. */
    public JpegDevice() {
        this(new Resolution(150));
    }

    public JpegDevice(Resolution resolution) {
        this.resolution = resolution;
    }

    /** Writes the page as shown (rotation applied) to the stream as a JPEG image. */
    public void process(Page page, OutputStream output) {
        try {
            if (!ImageIO.write(page.renderImage(resolution.dpi), "jpeg", output)) {
                throw new IOException("No JPEG writer is available.");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
