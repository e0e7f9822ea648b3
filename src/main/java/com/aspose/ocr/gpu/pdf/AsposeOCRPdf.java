package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.gpu.AsposeOCR;
import com.aspose.ocr.gpu.DocumentRecognitionSettings;
import com.aspose.ocr.gpu.RecognitionResult;
import com.aspose.ocr.gpu.RecognitionSettings;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads PDF documents for recognition: the page count and the images placed on each page.
 * GetPagesNumber loads the document that GetImages then reads; pages are counted from 0.
 */
public class AsposeOCRPdf {

    /**
     * Every GetPagesNumber call replaces this, and a failed read sets it to null, so one instance
     * works on one document at a time.
     */
    private DocumentReader document;

    public int GetPagesNumber(String path) {
        try {
            return load(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            document = null;
            return 0;
        }
    }

    public int GetPagesNumber(InputStream stream) {
        try {
            return load(stream.readAllBytes());
        } catch (IOException e) {
            document = null;
            return 0;
        }
    }

    /**
     * The images drawn by the page's content, in drawing order, also those inside forms; null
     * when no document is loaded, the page does not exist or its content cannot be read.
     */
    public List<Image> GetImages(int page) {
        if (document == null || page < 0 || page >= document.getPageCount())
            return null;
        List<Image> images = new ArrayList<>();
        try {
            ContentParser parser = new ContentParser(document.resolver, document.getResources(page));
            ContentResult content = parser.parse(document.getContents(page), new RenderContext()).getOperatorList();
            for (DrawOperation operation : content.getOperations()) {
                Image image = operation.getImage();
                if (image != null)
                    images.add(image);
            }
        } catch (IOException | InterruptedException e) {
            return null;
        }
        return images;
    }

    /**
     * Recognizes the images of the selected pages; one result per page that holds images. Gives
     * null when the document cannot be read.
     */
    public ArrayList<RecognitionResult> RecognizePdf(String path, DocumentRecognitionSettings settings) {
        // A readable document with no pages still goes on and gives an empty list. Only a failed
        // read gives null.
        if (GetPagesNumber(path) == 0 && document == null)
            return null;
        return recognizePages(settings);
    }

    public ArrayList<RecognitionResult> RecognizePdf(InputStream stream, DocumentRecognitionSettings settings) {
        if (GetPagesNumber(stream) == 0 && document == null)
            return null;
        return recognizePages(settings);
    }

    private ArrayList<RecognitionResult> recognizePages(DocumentRecognitionSettings settings) {
        int pages = document.getPageCount();
        int start = Math.max(settings.getStartPage(), 0);
        // For example, 10 pages with start 3 and a count of 4 give pages 3 to 6. A count of 0 runs
        // to the last page, and a start past the end gives no results.
        int end = settings.getPagesNumber() == 0 ? pages : Math.min(pages, start + settings.getPagesNumber());
        AsposeOCR api = new AsposeOCR();
        ArrayList<RecognitionResult> results = new ArrayList<>();
        try {
            for (int i = start; i < end; i++) {
                RecognitionResult pageResult = null;
                List<Image> images = GetImages(i);
                // A page whose content cannot be read is skipped, and the rest of the document
                // goes on.
                if (images == null)
                    continue;
                for (Image image : images) {
                    // Every image from GetImages must be a BufferedImage, or the cast throws.
                    RecognitionResult imageResult = api.RecognizePage((BufferedImage) image, new RecognitionSettings(settings));
                    pageResult = pageResult == null ? imageResult : pageResult.add(imageResult);
                }
                if (pageResult != null)
                    results.add(pageResult);
            }
        } catch (IOException e) {
            // A recognition error drops the results of the pages already done.
            return null;
        }
        return results;
    }

    private int load(byte[] data) throws IOException {
        document = new DocumentReader(data);
        return document.getPageCount();
    }
}
