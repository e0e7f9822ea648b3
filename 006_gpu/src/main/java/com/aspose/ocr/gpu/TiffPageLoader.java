package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the pages of a multipage TIFF. Pages are counted from 0; a count of 0 reads every page
 * from the start page on, and a count past the end stops at the last page.
 */
class TiffPageLoader {

    static ArrayList<BufferedImage> loadPages(String path, int startPage, int count) throws IOException {
        try (ImageInputStream input = ImageIO.createImageInputStream(new File(path))) {
            return loadPages(input, startPage, count);
        }
    }

    static ArrayList<BufferedImage> loadPages(InputStream stream, int startPage, int count) throws IOException {
        try (ImageInputStream input = ImageIO.createImageInputStream(stream)) {
            return loadPages(input, startPage, count);
        }
    }

    private static ArrayList<BufferedImage> loadPages(ImageInputStream input, int startPage, int count) throws IOException {
        if (input == null)
            throw new IOException("The TIFF image cannot be read.");
        Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
        if (!readers.hasNext())
            throw new IOException("The TIFF image cannot be read.");
        ImageReader reader = readers.next();
        ArrayList<BufferedImage> pages = new ArrayList<>();
        try {
            reader.setInput(input);
            int pageCount = reader.getNumImages(true);
            int end = count == 0 ? pageCount : Math.min(pageCount, startPage + count);
            for (int i = Math.max(startPage, 0); i < end; i++) {
                pages.add(reader.read(i));
            }
        } finally {
            reader.dispose();
        }
        return pages;
    }
}
