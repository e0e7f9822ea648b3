package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.pdf.Document;
import com.aspose.pdf.Page;
import com.aspose.pdf.Rotation;
import com.aspose.pdf.devices.JpegDevice;
import com.aspose.pdf.devices.Resolution;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * Processes particular {@link ImageData} instances and 
 * can return results of the processing of any type (<code>char[]</code>, results converted to plain text, 
 * <code>RecognitionResult</code> direct recognition results).
 */
class ImageSourceProcessor<T> {

    /**
     * Holds the output of the most recent recognizeAll call. It is replaced with a new list at the
     * start of each call, so results never carry over between calls.
     */
    ArrayList<T> results = null;

    /**
     * Acts as master method for all source processing tasks.
     *
     * @param data            <code>OcrInput</code> collection to be processed.
     * @param settings        OCR engine settings.
     * @param context         Some helper context parameters.
     * @param recognizer      Helper object that assists OCR recognition of the image, and should return the results in format T.
     */
    void recognizeAll(OcrInput data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer<T> recognizer) throws AsposeOCRException {
        // Reset before the empty-input check, so a null or empty input leaves an empty list rather
        // than the previous results.
        results = new ArrayList<>();

        // nothing to process
        if (data == null || data.size() == 0) {
            return;
        }

        // Default settings are created only once, on the first item, and are then shared by every
        // later item.
        RecognitionSettings rs = settings;
        for (ImageData imageData : data) {
            if (rs == null) {
                rs = new RecognitionSettings();
            }
            // A missing context is built from the caller's settings argument, which may be null,
            // and not from rs. After that, the one context is reused for every item.
            if(context == null)
            {
                context = new RecognitionContext(settings);
            }

            // The item's filters are appended to the shared context and taken off after the item,
            // so only the job's own filters stay for the next item.
            ArrayList<PreprocessingFilter> jobFilters = new ArrayList<>(context.preprocessingFilter.filters);
            if(imageData.Filters != null) {
                for (PreprocessingFilter filter : imageData.Filters.filters) {
                    context.preprocessingFilter.add(filter);
                }
            }
            context.inputType = imageData.Type;
            switch (imageData.Type) {
                case SingleImage:
                    this.processSingleImage(imageData, rs, context, recognizer);
                    break;

                // Source is a url
                case URL:
                    this.processUrl(imageData, rs, context, recognizer);
                    break;

                // source is a directory - process all images in directory
                case Directory:
                    this.processDirectory(imageData, rs, context, recognizer);
                    break;

                case PDF:
                    this.processPdf(imageData, rs, context, recognizer);
                    break;

                case TIFF:
                    this.processTiff(imageData, rs, context, recognizer);
                    break;

                case Zip:
                    this.processZip(imageData, rs, context, recognizer);
                    break;
                case Base64:
                    this.processBase64(imageData, rs, context, recognizer);
                    break;
                default:
                    break;
            }
            context.preprocessingFilter.filters = jobFilters;
        }
    }

    /**
     * Loads the image of the given source together with its resolution.
     * @param imageData Source to be loaded
     * @param settings OCR engine settings
     */
	Pair<BufferedImage, Integer> loadImage(ImageData imageData, RecognitionSettings settings) {
		// Only the first non-null source is used, in this order: stream, pixels, Image, base64,
		// then the Source path. Raw pixels and a ready image carry no resolution, so they are
		// paired with 300 dpi. On a read failure the error is logged and null is returned.
		Pair<BufferedImage, Integer> image = null;
		try {
			if (imageData.stream != null) {
				image = ImageUtils.readImageAndDpi(imageData.stream);
			} else if (imageData.pixels != null) {
				image = new Pair<BufferedImage, Integer>(ImageUtils.fromPixels(imageData.pixels, imageData.Width,
						imageData.Height, imageData.stride), 300);
			} else if (imageData.Image != null) {
				image = new Pair<BufferedImage, Integer>(imageData.Image, 300);
			} else if (imageData.base64 != null) {
				byte[] imageBytes = Base64.getDecoder().decode(imageData.base64);
				image = ImageUtils.readImageAndDpi(new ByteArrayInputStream(imageBytes));
			} else {
				image = ImageUtils.readImageAndDpi(imageData.Source);
			}
		} catch (IOException | AsposeOCRException e) {
			Logging.logError(ErrorMessages.IMAGE_LOAD_ERROR);
		}
		return image;
	}

    /**
     * Processes a single image specified in <code>OcrInput</code> .
     * @param data Data for recognition
     * @param settings OCR engine settings object.
     * @param context Context of recognition
     * @param recognizer Helper object that assists OCR recognition of the image, and should return the results in format T.
     */
    void processSingleImage(ImageData data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer recognizer) throws AsposeOCRException {
        // Every process method resets count, so it numbers pages or files within the current
        // source only.
        context.count = 0;
        ArrayList<T> processingResults = recognizer.recognize(this.loadImage(data, settings), data.Source, settings, context);
        this.results.addAll(processingResults);
    }

    /**
     * Processes web <i>URL</i> specified in <code>OcrInput</code> .
     * @param data Data for recognition, its source is the URL of the image.
     * @param settings OCR engine settings object.
     * @param context Context of recognition
     * @param recognizer Helper object that assists OCR recognition of the image, and should return the results in format T.
     */
    void processUrl(ImageData data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer recognizer) {
        // Any failure, from a malformed URL through to decoding, is logged and the source is
        // skipped without adding results.
        context.count = 0;

        InputStream stream = null;
        try {
            URL imageUrl = new URL(data.Source);
            URLConnection conn = imageUrl.openConnection();

            stream = conn.getInputStream();

            // process stream itself
            ArrayList<T> processingResults = recognizer.recognize(ImageUtils.readImageAndDpi(stream), data.Source,
					settings, context);
            this.results.addAll(processingResults);
        } catch (Exception exc) {
            Logging.logError(ErrorMessages.SOURCE_READ_ERROR);
        }
    }

    /**
     * Processes directory specified in <code>OcrInput</code> .
     * @param data Data for recognition, its source is the directory to be processed.
     * @param settings OCR engine settings object.
     * @param context Context of recognition
     * @param recognizer Helper object that assists OCR recognition of the image, and should return the results in format T.
     */
    void processDirectory(ImageData data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer recognizer) throws AsposeOCRException {
        context.count = 0;
        try {
            File dir = new File(data.Source);
            // The listFiles order is not fixed by the platform. offsetX and offsetY index into
            // this array, and subdirectories are included in it.
            File[] children = dir.listFiles();
            // A missing path, a non-directory or an empty directory raises an exception that is
            // caught below and only logged.
            if (children == null || children.length == 0) {
                // Either dir does not exist or is not a directory
                throw new FileNotFoundException();
            } else {
                // offsetX is the first index and offsetY is how many entries to take, with 0
                // meaning all. With 10 children, offsetX 2 and offsetY 3, indices 2 through 4 are
                // visited.
                int maxCount = computeCount(data.offsetX, data.offsetY, children.length);
                for (int i = data.offsetX; i < maxCount + data.offsetX; ++i) {
                    // Get filename of file or directory
                    if (children[i].isFile()) {
                        ArrayList<T> processingResults = recognizer.recognize(
                                ImageUtils.readImageAndDpi(children[i].getCanonicalPath()),
                                data.Source, settings, context);

						this.results.addAll(processingResults);
                        context.count++;
                    }

                }
            }
        } catch (IOException e) {
            Logging.logError(ErrorMessages.SOURCE_READ_ERROR);
        }
    }

    /**
     * Processes ZIP archive of images specified in <code>OcrInput</code> .
     *
     * @param data Data for recognition, its source is the path to the <i>ZIP</i> file.
     * @param settings OCR engine settings object.
     * @param context Context of recognition
     * @param recognizer Helper object that assists OCR recognition of the image, and should return the results in format T.
     */
    void processZip(ImageData data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer recognizer) throws AsposeOCRException {
        context.count = 0;
        try {
            File dir = new File(data.Source);
            // Only paths ending in ".zip" are read. Any other path finishes with no results and no
            // logged error.
            if (data.Source.endsWith(".zip")) {
                // Counts file entries only, so directory entries never shift the offset window.
                int count = 0;
                try (ZipFile zip = new ZipFile(data.Source)) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (!entry.isDirectory()) {
                            if(count < data.offsetX)
                            {
                                count++;
                                continue;
                            }
                            // Entries with index from offsetX up to offsetX+offsetY are
                            // recognized. An offsetY of 0 means every entry after the skipped ones
                            // is recognized.
                            if(count < data.offsetX + data.offsetY || data.offsetY == 0) {
                                InputStream stream = zip.getInputStream(entry);

                                ArrayList<T> processingResults = recognizer.recognize(ImageUtils.readImageAndDpi(stream), data.Source, settings, context);
                                this.results.addAll(processingResults);
                                context.count++;
                            }
                            count++;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logging.logError(ErrorMessages.SOURCE_READ_ERROR);
        }
    }

    /**
     * Processes PDF document specified in <code>OcrInput</code> .
     *
     * @param data Data for recognition
     * @param settings OCR engine settings
     * @param context Context of recognition
     * @param recognizer Recognition engine
     */
    void processPdf(ImageData data, RecognitionSettings settings, RecognitionContext context, ImageRecognizer recognizer) throws AsposeOCRException {
        String pdf4jLicense = "Evaluation only GroupDocs.Pdf 2010-2024";
        Document pdf;
        context.count = 0;

        if (data.stream != null) {
            pdf = new Document(data.stream);
        } else {
            // The stream takes priority over the Source path, in the same way as in loadImage.
            pdf = new Document(data.Source);
        }

        PdfSetup.prepare(pdf, true, pdf4jLicense);

        int totalPages = pdf.getPages().size();

        if (totalPages == 0) {
            return;
        }

        // This writes back into data, so a 0 ("all pages") becomes the page count on the caller's
        // ImageData.
        if (data.offsetY == 0) {
            data.offsetY = totalPages;
        }

        int dpi = 300;
        if (settings.getUpscaleSmallFont()) {
            // Rendering at a higher dpi yields larger page images. The actual resolution is
            // recomputed for each page below.
            dpi = 600;   // 2 times more
        }

        // When offsetX is at or past the page count, computeCount returns 0 and no page is
        // rendered.
        int maxCount = computeCount(data.offsetX, data.offsetY, totalPages);

        Resolution resolution = new Resolution(dpi);
        JpegDevice device = new JpegDevice(resolution);

        for (int i = data.offsetX; i < maxCount + data.offsetX; ++i) {
            // PDF pages are numbered from 1 while the offsets start at 0, so offsetX 0 selects
            // page 1.
            Page pdfPage = pdf.getPages().get_Item(i + 1);
            double initialH = pdfPage.getPageRect(false).getHeight();

            // On a page rotated by 90 or 270 degrees, the rendered image is upright, so its pixel
            // height corresponds to the page rectangle's width.
            if (pdfPage.getRotate() == Rotation.on90 || pdfPage.getRotate() == Rotation.on270) {
                initialH = (int) pdfPage.getPageRect(false).getWidth();
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            device.process(pdfPage, output);
            ByteArrayInputStream imageStream = new ByteArrayInputStream(output.toByteArray());
            BufferedImage processingImage = null;
            try {
                processingImage = ImageIO.read(imageStream);
                // resolution of the rendered page relative to its height in points
                int dpi2 = (int) Math.round(processingImage.getHeight() / initialH * 72);

                ArrayList<T> processingResults = recognizer
                        .recognize(new Pair<BufferedImage, Integer>(processingImage, dpi2), data.Source, settings,
                                context);
                imageStream.close();
                output.close();


                this.results.addAll(processingResults);
                context.count++;
            } catch (IOException exAsposeOCR) {
                // A page that fails to decode is logged and skipped, and the remaining pages are
                // still processed.
                Logging.logError(ErrorMessages.SOURCE_READ_ERROR);
            }


        }
    }

    /**
     * Processes TIFF multi-page image specified in <code>OcrInput</code> .
     *
     * @param data Data for recognition
     * @param settings OCR engine settings
     * @param context Context of recognition
     * @param recognizer Recognition engine
     */
    void processTiff(ImageData data, RecognitionSettings settings, RecognitionContext context,
			ImageRecognizer recognizer) {
        context.count = 0;
        int dpi = 300;
        try {
			// The reader applies offsetX and offsetY itself, so every page it returns is
			// recognized. The stream takes priority over Source.
			ArrayList<Pair<Integer, BufferedImage>> bwImages = (data.stream != null)
					? TiffPageReader.readPages(data.stream, data.offsetX, data.offsetY)
					: TiffPageReader.readPages(data.Source, data.offsetX, data.offsetY);
			// each page comes as (dpi, image)
			for (Pair<Integer, BufferedImage> page : bwImages) {
				// The reader supplies each page as (dpi, image), and this swaps it into the
				// (image, dpi) order that recognizers expect.
				ArrayList<T> processingResults = recognizer.recognize(
						new Pair<BufferedImage, Integer>(page.value, page.key), data.Source, settings, context);
				this.results.addAll(processingResults);
				context.count++;
			}
        } catch (Exception e) {
            Logging.logError(ErrorMessages.IMAGE_LOAD_ERROR);
        }
    }


    /**
     * Processes base64 representation specified in <code>OcrInput</code> .
     * @param data Data for recognition
     * @param settings OCR engine settings
     * @param context Context of recognition
     * @param recognizer Recognition engine
     */
    void processBase64(ImageData data, RecognitionSettings settings, RecognitionContext context,
                       ImageRecognizer recognizer) throws AsposeOCRException {
        context.count = 0;

        try {
            // Unlike loadImage, this always assumes 300 dpi and ignores any resolution stored in
            // the image.
            byte[] imageBytes = Base64.getDecoder().decode(data.base64);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));

            ArrayList<T> processingResults = recognizer.recognize(
                    new Pair<BufferedImage, Integer>(image, 300), data.Source, settings, context);
            this.results.addAll(processingResults);

        } catch (IOException e) {
            Logging.logError(ErrorMessages.SOURCE_READ_ERROR);
        }
    }

    /**
     * Returns amount of pages/files in source required for processing. Applies rules provided by user to skip/filter unnecessary data
     * @param offset Source file from which the search is started
     * @param maxCount Maximum number of files to be found
     * @param allCount Overall number of files in source
     * @return Amount of files in source required for processing
     */
    static int computeCount(int offset, int maxCount, int allCount) {
        int result = 0;
        // When offset equals allCount the result is also 0, because allCount - offset is 0.
        if (offset > allCount) {
            return result;
        }
        if (maxCount == 0) {
            // A maxCount of 0 means "to the end". With offset 2 and allCount 10 the result is 8.
            result = allCount - offset;
        } else {
            result = allCount - offset;
            // The result is capped at maxCount. With offset 2, maxCount 3 and allCount 10 the
            // result is 3. With offset 8 it is 2.
            if (result > maxCount) {
                result = maxCount;
            }
        }
        return result;
    }

}
