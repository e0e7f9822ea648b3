package com.aspose.ocr;

import java.util.ArrayList;

public class ImageProcessing {


    /**
     * Processes an input image and saves the processed output images as files to the output directory
     *
     * @param oi        OcrInput of images to process and save
     * @param outputDir Output directory to save processed output images at
     * @return OcrInput of processed output images
     * @throws AsposeOCRException on processing failure
     */
    public static OcrInput Save(OcrInput oi, String outputDir) throws AsposeOCRException {
        // Folder mode writes each processed image into outputDir.
        StorageMode mode = StorageMode.FOLDER;
        OcrInput output = new OcrInput(InputType.SingleImage);
        process(oi, output, mode, outputDir);
        return output;
    }

    /**
     * Process an input image and returns the processed output images as an OcrInput
     *
     * @param oi OcrInput of images to process and render
     * @return OcrInput of as processed output images
     * @throws AsposeOCRException on processing failure
     */
    public static OcrInput Render(OcrInput oi) throws AsposeOCRException {
        // Memory mode keeps processed images in the returned OcrInput, so no output directory is
        // needed.
        StorageMode mode = StorageMode.MEMORY;
        OcrInput output = new OcrInput(InputType.SingleImage);
        process(oi, output, mode, "");
        return output;
    }

    private static void process(OcrInput ci, OcrInput output, StorageMode mode, String outputDir) throws AsposeOCRException {
        // An empty input only logs a warning and processing continues, which yields an empty
        // output.
        if (ci.size() == 0) {
            Logging.logWarning(WarningMessages.emptyInput, "");
        }

        // Processing starts at page index zero.
        int index = 0;
        // The context carries output settings to the writer, so every field is set before
        // recognizeAll runs.
        RecognitionContext context = new RecognitionContext(null);
        context.outputDir = outputDir;
        context.pageIndex = index;
        context.output = output;
        context.outputMode = mode;

        ImageSourceProcessor sp = new ImageSourceProcessor<>();

        PageOutputWriter writer = new PageOutputWriter();

        sp.recognizeAll(ci, null, context, writer);

        // The collected results are read but not returned; callers get the processed images
        // through the output argument.
        ArrayList<RecognitionResult> ocrResult = sp.results;

    }

}
