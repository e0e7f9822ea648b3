package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

/**
 * Reads the pages of a multi-page TIFF, each with its resolution. The GPU API reads its TIFF
 * pages here too.
 */
public class TiffPageReader {

    /**
     * The class holds only static methods and cannot be instantiated.
     */
    private TiffPageReader() {
    }

    public static ArrayList<Pair<Integer, BufferedImage>> readPages(String path, int offset, int count) throws IOException {
        // The file stream is closed once all requested pages have been read, or when reading
        // fails.
        try (InputStream in = new FileInputStream(new File(path))) {
            return readPages(in, offset, count);
        }
    }

    /**
     * Pages from index offset on, at most count of them (0: to the end), as (dpi, image); a page
     * that states no resolution is taken as 300 dpi.
     */
    public static ArrayList<Pair<Integer, BufferedImage>> readPages(InputStream stream, int offset, int count) throws IOException {
        ArrayList<Pair<Integer, BufferedImage>> pages = new ArrayList<>();
        try (ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            // Only the first TIFF reader registered with ImageIO is used.
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
            if (!readers.hasNext())
                throw new IOException("No TIFF reader available.");
            ImageReader reader = readers.next();
            try {
                reader.setInput(in, false, false);
                // Passing true lets the reader scan the whole stream to count pages, so total is
                // exact.
                int total = reader.getNumImages(true);
                int n = ImageSourceProcessor.computeCount(offset, count, total);
                for (int i = offset; i < offset + n; i++) {
                    BufferedImage image = reader.read(i);
                    // Colour pages come in a custom layout that the page processing cannot copy.
                    if (image.getType() == BufferedImage.TYPE_CUSTOM) {
                        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                        rgb.createGraphics().drawImage(image, 0, 0, null);
                        image = rgb;
                    }
                    // The key is the page's dpi and the value is the page image.
                    pages.add(new Pair<>(dpiOf(reader.getImageMetadata(i)), image));
                }
            } finally {
                reader.dispose();
            }
        }
        return pages;
    }

    private static int dpiOf(IIOMetadata meta) {
        if (meta == null || !meta.isStandardMetadataFormatSupported())
            return 300;
        // Reads the standard javax_imageio_1.0 metadata tree, which reports pixel size in
        // millimetres.
        IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_1.0");
        NodeList sizes = root.getElementsByTagName("HorizontalPixelSize");
        if (sizes.getLength() == 0)
            return 300;
        double mmPerPixel = Double.parseDouble(((IIOMetadataNode) sizes.item(0)).getAttribute("value"));
        // Only the horizontal size is used. Example: 0.0847 mm per pixel gives 25.4 / 0.0847 ≈
        // 299.9, which rounds to 300 dpi. A zero or negative size falls back to 300.
        return mmPerPixel > 0 ? (int) Math.round(25.4 / mmPerPixel) : 300;
    }
}
