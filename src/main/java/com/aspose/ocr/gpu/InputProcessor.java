/*
 * Walks every ImageData entry of an OcrInput and dispatches on its type to a loader that turns the
 * entry into image/resolution pairs. Each pair goes to the supplied RecognitionStep, and all
 * returned items are collected in results in input order. The shared RecognitionContext carries
 * the entry's input type and per-entry page and image counters, which steps such as
 * ImageSavingStep read. The loaders catch loading failures and print or log them, which ends that
 * entry early.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.InputType;
import com.aspose.ocr.gpu.pdf.AsposeOCRPdf;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

class InputProcessor<T> {
    /**
     * Rebuilt on every processInput call; the process methods append to it, so it must be read
     * before the next call.
     */
    ArrayList<T> results = null;

    void processInput(OcrInput input, RecognitionSettings recognitionSettings, RecognitionContext recognitionContext, RecognitionStep<T> recognitionStep) {
        RecognitionSettings settings = recognitionSettings;
        results = new ArrayList<>();
        for (ImageData imageData : input) {
            // A settings object created here for a null argument is reused for later entries. An
            // entry's non-empty Filters overwrite the filters on that object, and the change stays
            // for later entries and on a caller-supplied object.
            if (settings == null) {
                settings = new RecognitionSettings();
            }
            if (imageData.Filters != null && imageData.Filters.filters.size() != 0) {
                settings.setPreprocessingFilters(imageData.Filters);
            }
            // Set before dispatch because ImageSavingStep picks its file naming from
            // context.inputType.
            if (recognitionContext != null) {
                recognitionContext.inputType = imageData.Type;
            }
            // A type value with no case here produces no results.
            switch (imageData.Type) {
                case SingleImage:
                    processImageFile(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case URL:
                    processUrl(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case Directory:
                    processDirectory(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case PDF:
                    processPdf(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case TIFF:
                    processTiff(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case Zip:
                    processZip(imageData, settings, recognitionContext, recognitionStep);
                    break;
                case Base64:
                    processBase64(imageData, settings, recognitionContext, recognitionStep);
                    break;
            }
        }
    }

    /**
     * Uses only the first non-null source, in this order: raw data, pixel array, ready
     * BufferedImage, Base64 text, then the Source path. Pixel and BufferedImage sources get a
     * fixed resolution of 300. On IOException the trace is printed and null is returned.
     */
    Pair<BufferedImage, Integer> loadImage(ImageData imageData, RecognitionSettings settings) {
        Pair<BufferedImage, Integer> imagePair = null;
        try {
            if (imageData.rawData != null) {
                imagePair = ImageUtils.loadImageWithDpi(imageData.rawData);
            } else if (imageData.pixels != null) {
                imagePair = new Pair<>(ImageUtils.createImageFromPixels(imageData.pixels, imageData.Width, imageData.Height, imageData.pixelFormat), 300);
            } else if (imageData.Image != null) {
                imagePair = new Pair<>(imageData.Image, 300);
            } else if (imageData.base64Data != null) {
                byte[] decodedBytes = Base64.getDecoder().decode(imageData.base64Data);
                imagePair = ImageUtils.loadImageWithDpi(new ByteArrayInputStream(decodedBytes));
            } else {
                imagePair = ImageUtils.loadImageWithDpi(imageData.Source);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imagePair;
    }

    void processImageFile(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        // Counters are reset so a single image does not carry page or image numbers left over from
        // the previous entry.
        context.pageCount = 0;
        context.imageIndex = 0;
        Pair<BufferedImage, Integer> imagePair = loadImage(imageData, settings);
        ArrayList<T> list = recognitionStep.recognize(imagePair, imageData.Source, settings, context);
        results.addAll(list);
    }

    void processUrl(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        context.pageCount = 0;
        context.imageIndex = 0;
        BufferedImage bitmap = null;
        try {
            URL url = new URL(imageData.Source);
            // Any failure, including a malformed URL, prints the stack trace and adds nothing.
            ArrayList<T> list = recognitionStep.recognize(ImageUtils.loadImageWithDpi(url.openConnection().getInputStream()), imageData.Source, settings, context);
            results.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void processDirectory(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        context.pageCount = 0;
        context.imageIndex = 0;
        try {
            File folder = new File(imageData.Source);
            File[] listOfFiles = folder.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read. Both that
            // case and an empty folder become a FileNotFoundException, which the catch below
            // prints.
            if (listOfFiles == null || listOfFiles.length == 0) {
                throw new FileNotFoundException();
            }
            // startIndex and count select a window of the listing: for 10 entries, startIndex 3
            // and count 0, clampCount gives 7 and entries 3..9 are read. Subdirectories inside the
            // window are skipped but still use up the count. Every image is passed with the folder
            // path as its source.
            int countOfImages = clampCount(imageData.startIndex, imageData.count, listOfFiles.length);
            for (int i = imageData.startIndex; i < countOfImages + imageData.startIndex; i++)
                if (listOfFiles[i].isFile()) {
                    ArrayList<T> list = recognitionStep.recognize(ImageUtils.loadImageWithDpi(listOfFiles[i].getCanonicalPath()), imageData.Source, settings, context);
                    results.addAll(list);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void processZip(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        context.pageCount = 0;
        context.imageIndex = 0;
        try {
            File zipFile = new File(imageData.Source);
            String fileName = imageData.Source;
            // Only a Source ending in .zip, matched case-sensitively, is opened; any other name
            // yields nothing.
            if (fileName.endsWith(".zip")) {
                try (ZipFile file = new ZipFile(imageData.Source)) {
                    Enumeration<? extends ZipEntry> entries = file.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (entry.isDirectory()) {
                            // Directory entries are skipped.
                        } else {
                            // Counts file entries from 1 across the whole archive; directory
                            // entries do not advance it.
                            context.imageIndex++;
                            ArrayList<T> list = recognitionStep.recognize(ImageUtils.loadImageWithDpi(file.getInputStream(entry)), imageData.Source, settings, context);
                            results.addAll(list);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    void processPdf(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        AsposeOCRPdf pdf = new AsposeOCRPdf();
        context.pageCount = 0;
        context.imageIndex = 0;
        int fileCount = 0;
        int numberOfPages = 0;
        if (imageData.rawData != null) {
            numberOfPages = pdf.GetPagesNumber(imageData.rawData);
        } else {
            numberOfPages = pdf.GetPagesNumber(imageData.Source);
        }
        // A count of 0 means all pages and is written back into imageData.count. For a 12-page
        // document with startIndex 2, clampCount(2, 12, 12) gives 10, covering pages 2..11.
        if (imageData.count == 0) {
            imageData.count = numberOfPages;
        }
        int countOfImages = clampCount(imageData.startIndex, imageData.count, numberOfPages);
        // pageCount rises by one per page, while imageIndex restarts and reaches 1 for each page's
        // first image.
        for (int i = imageData.startIndex; i < imageData.startIndex + countOfImages; i++) {
            int imageIndex = 0;
            context.imageIndex = 0;
            context.pageCount++;
            List<Image> imageList = null;
            if (imageData.rawData != null) {
                imageList = pdf.GetImages(i);
            } else {
                imageList = pdf.GetImages(i);
            }
            if (imageList != null) {
                for (Image image : imageList) {
                    context.imageIndex++;
                    ArrayList<T> list = recognitionStep.recognize(new Pair<>((BufferedImage) image, 300), imageData.Source, settings, context);
                    results.addAll(list);
                }
            }
        }
    }

    void processTiff(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        context.pageCount = 0;
        context.imageIndex = 0;
        try {
            ArrayList<BufferedImage> imageList = null;
            if (imageData.rawData != null) {
                // TiffPageLoader receives startIndex and count directly, so page selection happens
                // there rather than through clampCount.
                imageList = TiffPageLoader.loadPages(imageData.rawData, imageData.startIndex, imageData.count);
            } else {
                imageList = TiffPageLoader.loadPages(imageData.Source, imageData.startIndex, imageData.count);
            }
            for (BufferedImage image : imageList) {
                context.pageCount++;
                ArrayList<T> list = recognitionStep.recognize(new Pair<>(image, 300), imageData.Source, settings, context);
                results.addAll(list);
            }
        } catch (Exception e) {
            // The error is logged without the exception, and pages already recognized stay in
            // results.
            Logging.logError(ErrorMessages.readFileError);
        }
    }

    void processBase64(ImageData imageData, RecognitionSettings settings, RecognitionContext context, RecognitionStep recognitionStep) {
        context.pageCount = 0;
        context.imageIndex = 0;
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(imageData.base64Data);
            // Unlike loadImage, this path reads with ImageIO and pairs the image with 300.
            // ImageIO.read returns null when no reader recognizes the bytes.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(decodedBytes));
            ArrayList<T> list = recognitionStep.recognize(new Pair<>(image, 300), imageData.Source, settings, context);
            results.addAll(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns how many items to take from start: 0 when start is past the end, all remaining when
     * sentCount is 0, otherwise the smaller of sentCount and the remainder. For actual 5: (2,0)
     * gives 3, (2,10) gives 3, (1,2) gives 2 and (6,1) gives 0.
     */
    private static int clampCount(int start, int sentCount, int actual) {
        if (start > actual) {
            return 0;
        } else if (sentCount == 0) {
            return actual - start;
        } else {
            return actual - start > sentCount ? sentCount : actual - start;
        }
    }
}
