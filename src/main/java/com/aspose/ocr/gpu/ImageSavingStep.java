/*
 * Applies the settings' preprocessing filters to one image and passes the filtered image to
 * MeteredHelper.count. It then stores the image either as a PNG file or as an in-memory entry
 * appended to the context's OcrInput, and returns it in a one-element list. The input type and
 * source choose the name: base name, base name plus index, or result_N. freePath then prefixes
 * copy_ until the name is unused in the output directory. Every call advances context.fileIndex by
 * one, and that index feeds the names.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.InputType;
import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;

class ImageSavingStep extends RecognitionStep {
    @Override
    ArrayList<BufferedImage> recognize(Pair imagePair, String source, RecognitionSettings rs, RecognitionContext context) {
        Logging.logStarted(LogMessages.preprocessFileMessage);
        BufferedImage bitmap = (BufferedImage) imagePair.key;
        // Filters run in list order, each receiving the previous filter's output, so reordering
        // them changes the saved image.
        for (PreprocessingFilter filter : rs.getPreprocessingFilters().filters) {
            bitmap = filter.apply(bitmap);
        }
        Logging.logEnded(LogMessages.preprocessFileMessage);
        MeteredHelper.count(bitmap);
        // Single images, zip entries and directory files with a non-empty source are saved under
        // the source's base name. Because && binds tighter than ||, PDF pages always take the
        // named branch, while TIFF pages need a non-empty source. Everything else, such as a
        // directory file with an empty source, gets a numbered name.
        if (context.inputType == InputType.SingleImage || context.inputType == InputType.Zip || (context.inputType == InputType.Directory && source != null && source.length() != 0)) {
            // context.fileIndex++ passes the current index and then increments it, so with a fresh
            // context the first saved image gets index 0.
            saveResult(context.outputDirectory, bitmap, source, context.fileIndex++, context.input, context.outputMode);
        } else if (context.inputType == InputType.PDF || context.inputType == InputType.TIFF && (source != null && source.length() != 0)) {
            saveNamedResult(context.outputDirectory, bitmap, source, context.fileIndex++, context.input, context.outputMode);
        } else {
            saveNumberedResult(context.outputDirectory, bitmap, source, context.fileIndex++, context.input, context.outputMode);
        }
        ArrayList<BufferedImage> result = new ArrayList<>();
        result.add(bitmap);

        return result;
    }

    /**
     * Records a written file's path and size on the input; the entry carries no pixel data, only
     * the path.
     */
    private void emitImageData(Path path, BufferedImage bitmap, OcrInput input) {
        ImageData newResult = new ImageData();
        newResult.Height = bitmap.getHeight();
        newResult.Width = bitmap.getWidth();
        newResult.Source = path.toString();
        newResult.Type = InputType.SingleImage;
        input.addImage(newResult);
    }

    /**
     * Prefixes copy_ until no file exists at the candidate path, so with a.png and copy_a.png
     * present the result is copy_copy_a.png.
     */
    private static Path freePath(String outputDirectory, String fileName) {
        Path resultPath = Paths.get(outputDirectory, fileName);
        while (resultPath.toFile().exists()) {
            fileName = String.format("copy_%s", fileName);
            resultPath = Paths.get(outputDirectory, fileName);
        }
        return resultPath;
    }

    private void saveNumberedResult(String outputDirectory, BufferedImage bitmap, String url, int imageIndex, OcrInput input, StorageMode storageMode) {
        String fileName = String.format("result_%d.png", imageIndex);
        Path resultPath = freePath(outputDirectory, fileName);

        switch (storageMode) {
            case FOLDER:
                try {
                    writePngFile(resultPath, bitmap, input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MEMORY:
                // In MEMORY mode nothing is written; the computed path only labels the entry's
                // Source.
                emitInMemory(resultPath, bitmap, input);
        }
    }

    private void saveNamedResult(String outputDirectory, BufferedImage bitmap, String url, int imageIndex, OcrInput input, StorageMode storageMode) {
        String fileName = "";
        try {
            // If getBaseName throws, for example on a null url, the name falls back to
            // result_<index>.png. For source docs/scan.pdf and index 2, getBaseName gives scan, so
            // the file is scan_2.png.
            fileName = getBaseName(url);
            fileName = String.format("%s_%d.png", fileName, imageIndex);
        } catch (Exception ex) {
            fileName = String.format("result_%d.png", imageIndex);
        }

        Path resultPath = freePath(outputDirectory, fileName);
        switch (storageMode) {
            case FOLDER:
                try {
                    writePngFile(resultPath, bitmap, input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MEMORY:
                emitInMemory(resultPath, bitmap, input);
                break;
        }
    }

    private void saveResult(String outputDirectory, BufferedImage bitmap, String url, int imageIndex, OcrInput input, StorageMode storageMode) {
        String fileName = "";
        try {
            fileName = getBaseName(url);
            fileName = String.format("%s.png", fileName);
        } catch (Exception ex) {
            // This fallback name still goes through freePath, so repeated failures give
            // copy_result.png and so on.
            fileName = "result.png";
        }
        Path resultPath = freePath(outputDirectory, fileName);

        switch (storageMode) {
            case FOLDER:
                try {
                    writePngFile(resultPath, bitmap, input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MEMORY:
                emitInMemory(resultPath, bitmap, input);
                break;
        }
    }

    /**
     * Unlike emitImageData, the entry also carries the bitmap itself, as no file is written in
     * this mode.
     */
    private static void emitInMemory(Path path, BufferedImage bitmap, OcrInput input) {
        ImageData newResult = new ImageData();
        newResult.Height = bitmap.getHeight();
        newResult.Width = bitmap.getWidth();
        newResult.Source = path.toString();
        newResult.Type = InputType.SingleImage;
        newResult.Image = bitmap;
        input.addImage(newResult);
    }

    private void writePngFile(Path path, BufferedImage bitmap, OcrInput input) throws Exception {
        // The entry is added to the input only after the write succeeds, so a failed write
        // registers nothing.
        try {
            ImageIO.write(bitmap, "png", path.toFile());
        } catch (Exception ex) {
            // The error is logged and rethrown; the save methods catch it and print the stack
            // trace, so the step still returns the bitmap.
            Logging.logError(ErrorMessages.saveFileError);
            throw ex;
        }
        emitImageData(path, bitmap, input);
    }

    /**
     * Strips the last extension, then everything up to the last / and then up to the last \
     * separator. A dot or separator at position 0 or at the very end is left in place. For
     * C:\in\page.tif the extension cut gives C:\in\page and the backslash cut gives page; .hidden
     * stays .hidden.
     */
    String getBaseName(String url) {
        String fileName = url;
        int index = url.lastIndexOf(".");
        if (index > 0 && index < url.length() - 1) {
            fileName = url.substring(0, index);
        }
        try {
            index = fileName.lastIndexOf("/");
            if (index > 0 && index < fileName.length() - 1) {
                fileName = fileName.substring(index + 1);
            }
            index = fileName.lastIndexOf("\\");
            if (index > 0 && index < fileName.length() - 1) {
                fileName = fileName.substring(index + 1);
            }
        } catch (Exception ex) {
            return "result.png";
        }

        return fileName;
    }
}
