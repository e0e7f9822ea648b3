package com.aspose.ocr.gpu;

import com.aspose.ocr.TiffPageReader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the pages of a multipage TIFF. Pages are counted from 0; a count of 0 reads every page
 * from the start page on, and a count past the end stops at the last page.
 */
class TiffPageLoader {

    static ArrayList<BufferedImage> loadPages(String path, int startPage, int count) throws IOException {
        return images(TiffPageReader.readPages(path, startPage, count));
    }

    static ArrayList<BufferedImage> loadPages(InputStream stream, int startPage, int count) throws IOException {
        return images(TiffPageReader.readPages(stream, startPage, count));
    }

    /**
     * Keeps the images in the order readPages returns them and drops each page number. An empty
     * page list gives an empty list.
     */
    private static ArrayList<BufferedImage> images(ArrayList<Pair<Integer, BufferedImage>> pages) {
        ArrayList<BufferedImage> images = new ArrayList<>();
        for (Pair<Integer, BufferedImage> page : pages)
            images.add(page.value);
        return images;
    }
}
