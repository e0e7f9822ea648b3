/*
 * Preprocesses one page image, counts it for metering, then either writes it as a PNG into the
 * output folder or attaches it in memory to the shared OcrInput. RecognitionContext supplies the
 * filter, folder, storage mode, input type and a page counter that advances once per call. Every
 * save path resolves name clashes through freePath and records the result as an ImageData entry.
 * Write failures are logged and do not stop recognition.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Class for operation with output
 */
class PageOutputWriter extends ImageRecognizer {
    /**
     * Returns a one-element list holding the preprocessed image, the same pixels that get saved.
     */
    @Override
    ArrayList<BufferedImage> recognize(Pair input, String outputFileExt, RecognitionSettings setting, RecognitionContext c) throws AsposeOCRException {
        Logging.logStart(LogMessages.preprocessing);
        BufferedImage source = (BufferedImage) input.key;
        BufferedImage image = c.preprocessingFilter.apply(source);
        Logging.logEnd(LogMessages.preprocessing);

        MeteredHelper.count(image);

        // Single images, zip entries and directory images with a non-empty name get "<base>.png".
        // PDF pages and named TIFF pages get "<base>_<page>.png". Everything else gets
        // "result_<page>.png". The value in outputFileExt is read as a file name or path.
        if ((c.inputType == InputType.SingleImage) || (c.inputType == InputType.Zip) || ((c.inputType == InputType.Directory) && (outputFileExt != null && outputFileExt.length() != 0))) {
            // pageIndex++ passes the current number and then advances the shared counter for the
            // next page.
            saveAsPng(c.outputDir, image, outputFileExt, c.pageIndex++, c.output, c.outputMode);
        } else if ((c.inputType == InputType.PDF) || ((c.inputType == InputType.TIFF) && (outputFileExt != null && outputFileExt.length() != 0))) {
            saveNamed(c.outputDir, image, outputFileExt, c.pageIndex++, c.output, c.outputMode);
        } else {
            saveNumbered(c.outputDir, image, outputFileExt, c.pageIndex++, c.output, c.outputMode);
        }

        ArrayList<BufferedImage> returnList = new ArrayList<>();
        returnList.add(image);
        return returnList;
    }

    /**
     * Folder-mode record: unlike notifyInMemory it leaves Image unset, so only the path and size
     * are kept.
     */
    private void notifyImage(Path path, BufferedImage bi, OcrInput input) {
        ImageData data = new ImageData();
        data.Height = bi.getHeight();
        data.Width = bi.getWidth();
        data.Source = path.toString();
        data.Type = InputType.SingleImage;
        input.addImage(data);
    }

    /**
     * Only files on disk are checked, with "copy_" prepended until the name is free. If
     * result_1.png and copy_result_1.png both exist, the result ends in copy_copy_result_1.png. In
     * MEMORY mode earlier in-memory entries are not seen, so they can share a name.
     */
    private static Path freePath(String outputFolder, String outputFileName) {
        Path path = Paths.get(outputFolder, outputFileName);
        while (path.toFile().exists()) {
            outputFileName = String.format("copy_%s", outputFileName);
            path = Paths.get(outputFolder, outputFileName);
        }
        return path;
    }

    private void saveNumbered(String outputFolder, BufferedImage image, String outputFileExt, int page, OcrInput input, StorageMode storage) {
        String outputFileName = String.format("result_%d.png", page);
        Path path = freePath(outputFolder, outputFileName);
        switch (storage) {
            case MEMORY:
                notifyInMemory(path, image, input);
                break;
            case FOLDER:
                // Write errors are logged and swallowed, so the remaining pages still run and
                // recognize still returns the image.
                try {
                    saveToFolder(path, image, input);
                } catch (Exception e) {
                    Logging.logError(ErrorMessages.saveFailed);
                }
                break;
        }
    }

    /**
     * Name is "<base>_<page>.png", e.g. "scan.pdf" page 2 gives "scan_2.png". Falls back to
     * "result_<page>.png" when the base name cannot be derived, such as for a null outputFileExt.
     */
    private void saveNamed(String outputFolder, BufferedImage image, String outputFileExt, int page, OcrInput input, StorageMode storage) {
        String outputFileName = "";
        try {
            String fileName = getBaseName(outputFileExt);
            outputFileName = String.format("%s_%d.png", fileName, page);
        } catch (Exception ignored) {
            outputFileName = String.format("result_%d.png", page);
        }

        Path path = freePath(outputFolder, outputFileName);
        switch (storage) {
            case MEMORY:
                notifyInMemory(path, image, input);
                break;
            case FOLDER:
                try {
                    saveToFolder(path, image, input);
                } catch (Exception e) {
                    Logging.logError(ErrorMessages.saveFailed);
                }
                break;
        }
    }

    /**
     * No page number is added, so pages from one source all map to "<base>.png" and freePath turns
     * later ones into copy_ names. A null outputFileExt makes getBaseName throw, which selects
     * "result.png".
     */
    private void saveAsPng(String outputFolder, BufferedImage image, String outputFileExt, int page, OcrInput input, StorageMode storage) {
        String outputFileName = "";
        try {
            String fileName = getBaseName(outputFileExt);
            outputFileName = String.format("%s.png", fileName);
        } catch (Exception ignored) {
            outputFileName = String.format("result.png");
        }

        Path path = freePath(outputFolder, outputFileName);
        switch (storage) {
            case MEMORY:
                notifyInMemory(path, image, input);
                break;
            case FOLDER:
                try {
                    saveToFolder(path, image, input);
                } catch (Exception e) {
                    Logging.logError(ErrorMessages.saveFailed);
                }
                break;
        }
    }

    /**
     * Nothing is written to disk; the entry holds the image itself and the path only labels it.
     */
    private static void notifyInMemory(Path path, BufferedImage bi, OcrInput input) {
        ImageData data = new ImageData();
        data.Height = bi.getHeight();
        data.Width = bi.getWidth();
        data.Source = path.toString();
        data.Type = InputType.SingleImage;
        data.Image = bi;
        input.addImage(data);
    }

    /**
     * The entry is added only after the write succeeds, so a failed write records nothing in input.
     */
    private void saveToFolder(Path path, BufferedImage bi, OcrInput input) throws Exception {
        try {
            File f = path.toFile();
            ImageIO.write(bi, "png", f);
        } catch (Exception e) {
            Logging.logError(ErrorMessages.imageWriteFailed);
            throw e;
        }
        notifyImage(path, bi, input);
    }

    /**
     * Strips the last extension, then everything up to the last '/' and then the last '\\', so
     * "in/scan.pdf" becomes "in/scan" and then "scan". A dot or separator at index 0 or at the end
     * is left alone. A null name throws from lastIndexOf before the try, and callers catch that.
     */
    String getBaseName(String fileName) {
        String preResult = fileName;
        int index = fileName.lastIndexOf(".");
        if (index > 0 && index < fileName.length() - 1) {
            preResult = fileName.substring(0, index);
        }

        try {
            int slash = preResult.lastIndexOf("/");
            if (slash > 0 && slash < preResult.length() - 1) {
                preResult = preResult.substring(slash + 1);
            }
            slash = preResult.lastIndexOf("\\");
            if (slash > 0 && slash < preResult.length() - 1) {
                preResult = preResult.substring(slash + 1);
            }
            return preResult;
        } catch (Exception ignored) {
            return "result.png";
        }
    }
}
