package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.gpu.AsposeOCR;
import com.aspose.ocr.gpu.DocumentRecognitionSettings;
import com.aspose.ocr.gpu.RecognitionResult;
import com.aspose.ocr.gpu.RecognitionSettings;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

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

    private PDDocument document;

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
     * The images drawn on the page, also those inside form objects; null when no document is
     * loaded or the page does not exist.
     */
    public List<Image> GetImages(int page) {
        if (document == null || page < 0 || page >= document.getNumberOfPages())
            return null;
        List<Image> images = new ArrayList<>();
        try {
            collectImages(document.getPage(page).getResources(), images, 0);
        } catch (IOException e) {
            return null;
        }
        return images;
    }

    /**
     * Recognizes the images of the selected pages; one result per page that holds images. Gives
     * null when the document cannot be read.
     */
    public ArrayList<RecognitionResult> RecognizePdf(String path, DocumentRecognitionSettings settings) {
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
        int pages = document.getNumberOfPages();
        int start = Math.max(settings.getStartPage(), 0);
        int end = settings.getPagesNumber() == 0 ? pages : Math.min(pages, start + settings.getPagesNumber());
        AsposeOCR api = new AsposeOCR();
        ArrayList<RecognitionResult> results = new ArrayList<>();
        try {
            for (int i = start; i < end; i++) {
                RecognitionResult pageResult = null;
                for (Image image : GetImages(i)) {
                    RecognitionResult imageResult = api.RecognizePage((BufferedImage) image, new RecognitionSettings(settings));
                    pageResult = pageResult == null ? imageResult : pageResult.add(imageResult);
                }
                if (pageResult != null)
                    results.add(pageResult);
            }
        } catch (IOException e) {
            return null;
        }
        return results;
    }

    private int load(byte[] data) throws IOException {
        document = Loader.loadPDF(data);
        return document.getNumberOfPages();
    }

    private static void collectImages(PDResources resources, List<Image> images, int depth) throws IOException {
        // Form objects may nest; a form drawing itself would otherwise never end.
        if (resources == null || depth > 8)
            return;
        for (COSName name : resources.getXObjectNames()) {
            PDXObject xObject = resources.getXObject(name);
            if (xObject instanceof PDImageXObject) {
                images.add(((PDImageXObject) xObject).getImage());
            } else if (xObject instanceof PDFormXObject) {
                collectImages(((PDFormXObject) xObject).getResources(), images, depth + 1);
            }
        }
    }
}
