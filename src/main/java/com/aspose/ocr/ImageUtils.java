/*
 * Static image helpers for an OCR pipeline. They load images with their resolution, convert colour
 * layouts, binarize with a fixed or Otsu threshold, and run erosion and dilation on one-byte gray
 * rasters. Other helpers measure, crop, pad, scale, rotate and denoise images, and work on float
 * matrices to threshold them and label connected components. Skew detection chains orientation
 * classification with binarization, morphology and a Hough transform. The orientation classifier
 * center-crops a resized sample and runs a bundled ONNX model on it. Most methods read the
 * raster's backing array directly, so each expects a particular buffer type (int-packed RGB or one
 * byte per pixel) whose array starts at pixel (0,0) with a row stride equal to the image width,
 * and several of them write into their argument in place.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtLoggingLevel;
import ai.onnxruntime.OrtSession;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import com.aspose.ocr.internal.geometry.TextRegionDetector;

/**
 * All members are static, so the mutable static fields below are shared by every caller in the
 * process.
 */
class ImageUtils {

    static double threshold = 0.98;
    /**
     * Model input height. It is used both as the center-crop size in preprocessForModel and in the
     * tensor shape in runOrientationModel, so those two must keep agreeing; the same holds for
     * inputWidth.
     */
    static int inputHeight = 224;
    static int inputWidth = 224;
    /**
     * Resolution returned by readImageAndDpi. Each successful ImageFile read overwrites it, so
     * after a failed read a call returns whatever value the previous call left here, not
     * necessarily 72.
     */
    static int dpi = 72;

    /**
     * Decodes the file with ImageIO and takes the resolution from ImageFile.getDepth. A file that
     * ImageIO cannot decode raises the library's OCR exception, while any failure inside ImageFile
     * is swallowed and leaves the shared dpi value unchanged.
     */
    static Pair<BufferedImage, Integer> readImageAndDpi(String resourcePath) throws IOException, AsposeOCRException {
        BufferedImage image = ImageIO.read(new File(resourcePath));
        if(image == null){
            throw new AsposeOCRException("Can't load image " + resourcePath);
        }
        try{
            ImageFile imageFile = new ImageFile(resourcePath);
            dpi = imageFile.getDepth();
        } catch (Exception ignore) {}
        return new Pair<>(image, dpi);
    }

    /**
     * Reads the whole stream into memory and does not close it; ownership of the stream stays with
     * the caller.
     */
    static Pair<BufferedImage, Integer> readImageAndDpi(InputStream stream) throws IOException {
        // The stream is buffered once, so both ImageIO and ImageFile read it from the start.
        // ImageIO.read returns null when no reader matches, which is reported as an IOException.
        byte[] bytes = stream.readAllBytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if(image == null){
            throw new IOException("Can't load image from stream");
        }
        try{
            // On any failure dpi keeps its previous value.
            ImageFile imageFile = new ImageFile(new ByteArrayInputStream(bytes));
            dpi = imageFile.getDepth();
        } catch (Exception ignore) {}
        return new Pair<>(image, dpi);
    }

    /**
     * Returns a new TYPE_INT_RGB image and never the source itself. An INT_RGB source comes back
     * as the plain copy made on the next line, and every other type is redrawn into a fresh
     * INT_RGB canvas.
     */
    static BufferedImage toGrayCopy(BufferedImage sourceImage){
        // The BufferedImage constructor rejects TYPE_CUSTOM, so this copy needs a source with a
        // predefined type.
        BufferedImage img = copyImage(sourceImage);
        if(sourceImage.getType() == BufferedImage.TYPE_BYTE_BINARY) {
            int w = sourceImage.getWidth();
            int h = sourceImage.getHeight();
            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(sourceImage, 0, 0, null);
            g.dispose();
        }
        else if(sourceImage.getType() == BufferedImage.TYPE_4BYTE_ABGR){
            int w = sourceImage.getWidth();
            int h = sourceImage.getHeight();
            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            // A fresh INT_RGB raster is all zeros, which is black. Filling it white first makes
            // the transparent pixels of an ABGR source come out white after compositing.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(sourceImage, 0, 0, null);
            g.dispose();
        }
        else if (sourceImage.getType() != BufferedImage.TYPE_INT_RGB) {
            int w = sourceImage.getWidth();
            int h = sourceImage.getHeight();
            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = img.createGraphics();
            // Identity transform, so this only changes the colour model. There is no background
            // fill here, so any alpha in the source composites onto black.
            g2d.drawRenderedImage(sourceImage, new AffineTransform());
            g2d.dispose();
        }
        return img;
    }

    /**
     * Types 1 and 4 take the pixels as one sample per pixel in a 1-bit raster, which is then
     * redrawn into RGB over a white background. Any other type copies the ints as packed 0xRRGGBB
     * values. In both cases pixels.length must not exceed width times height.
     */
    static BufferedImage fromPixels(int[] pixels, int width, int height, int type){
        BufferedImage mat = null;
        if(type == 1 || type == 4){
            mat = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
            mat.getRaster().setPixels(0, 0, width, height, pixels);
        }
        else{
            mat = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] imageData = ((DataBufferInt) mat.getRaster().getDataBuffer()).getData();
            // An INT_RGB buffer holds exactly one packed int per pixel in row-major order, so a
            // straight element copy places each value at its pixel; the top byte carries no alpha
            // in this type.
            for(int i = 0; i < pixels.length; i++){
                imageData[i] = pixels[i];
            }
        }

        BufferedImage img = mat;
        if(mat.getType() == BufferedImage.TYPE_BYTE_BINARY) {
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.drawImage(mat, 0, 0, null);
            g.dispose();
        }
        else if (mat.getType() != BufferedImage.TYPE_INT_RGB) {
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = mat.createGraphics();
            g2d.drawRenderedImage(mat, new AffineTransform());
            g2d.dispose();
        }

        return img;
    }

    /**
     * Converts an int-packed RGB image to luminance and thresholds it into a new TYPE_BYTE_GRAY
     * image of 0 and 255 values. A thresholdValue of 0 selects Otsu's method; any other value is
     * used as given. Gray levels at or below the threshold become 0, or 255 when inverse is set. A
     * zero-sized source is returned as the same object.
     */
    static BufferedImage binarizeToBytes(BufferedImage sourceImage, boolean inverse, int thresholdValue){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        int[] pixels = ((DataBufferInt) (sourceImage.getRaster().getDataBuffer())).getData();
        int pixelsCount = width * height;

        if(pixelsCount == 0) return sourceImage;

        BufferedImage grayResult = new BufferedImage( width, height, BufferedImage.TYPE_BYTE_GRAY );
        byte[] grayResultData = ((DataBufferByte) (grayResult.getRaster().getDataBuffer())).getData();

        int histSize = 256;
        int[] histr = new int[histSize];
        double[] num_pixels = new double[histSize];
        int red, green, blue;

        // maxValue starts at the smallest positive double, so a step with zero between-class
        // variance never wins. A uniform image, for example every pixel at gray 200, therefore
        // keeps index 0 and maps entirely to 255 (or to 0 when inverse is set).
        double mu = 0, maxValue = Double.MIN_VALUE, between = 0;
        double weightBackground = 0, weightForeground = 1, meanBackground = 0;

        int index = thresholdValue;

        for (int i = 0; i < pixels.length; i++) {
            red = (pixels[i] >> 16) & 0xFF;
            green = (pixels[i] >> 8) & 0xFF;
            blue = pixels[i] & 0xFF;
            // The three weights sum to one, so gray stays within 0..255 and is always a valid
            // histogram index; the alpha byte is masked away.
            int gray = (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

            histr[gray] = histr[gray] + 1;
            grayResultData[i] = (byte)gray;
        }

        // A fixed threshold of 0 cannot be requested, because 0 means automatic. With
        // thresholdValue 128, gray 128 goes to the lower class and gray 129 to the upper.
        if(thresholdValue == 0){
            for (int i = 0; i < histSize; i++)
            {
                    // num_pixels holds each level's share of the pixels, and mu accumulates the
                    // image's overall mean gray level.
                    num_pixels[i] = (histr[i] / (double)pixelsCount); //P[i]
                    mu = mu + i * num_pixels[i];
            }

            // Otsu: pick the threshold with the largest between-class variance
            for (int i = 0; i < histSize && weightForeground > 0; i++)
            {
                // Because the weights are updated only after this test, at step i the background
                // covers levels 0..i-1. Worked example: half the pixels at 0 and half at 255 give
                // mu 127.5. At i=1, wB=0.5 and mB=0, so the foreground mean is 255 and the
                // variance is 0.25·255² = 16256.25. Later steps only tie, so index stays 1; gray 0
                // maps to 0 and gray 255 to 255.
                between = weightBackground * (1 - weightBackground) * Math.pow(meanBackground - (mu - meanBackground * weightBackground) / weightForeground, 2);
                if ( between > maxValue )
                {
                    maxValue = between;
                    index = i;
                }
                double backgroundSum = meanBackground * weightBackground;
                weightBackground += num_pixels[i];
                weightForeground -= num_pixels[i];
                meanBackground = backgroundSum + i * num_pixels[i];
                // Skips the division while no pixel has yet been counted into the background,
                // which would otherwise divide by zero.
                if (Math.abs(weightBackground) > 0) meanBackground /= weightBackground;
            }
        }

        int gray = 0;
        // The gray values stored in the result buffer by the first pass are reread here and
        // overwritten with the two output levels.
        for(int i = 0; i < pixelsCount; i++){
            gray = grayResultData[i] & 0xFF;
            if(gray <= index){
                grayResultData[i] = inverse ? (byte)0xFF : 0;
            }
            else {
                grayResultData[i] = inverse ? 0 : (byte)0xFF;
            }
        }
        return grayResult;
    }

    /**
     * Same luminance and Otsu logic as binarizeToBytes, but the result is a TYPE_INT_RGB image
     * whose pixels are 0 (black) or 0xFFFFFFFF, which reads as white in this alpha-free type.
     */
    static BufferedImage binarizeToInts(BufferedImage sourceImage, boolean inverse, int thresholdValue){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        int[] pixels = ((DataBufferInt) (sourceImage.getRaster().getDataBuffer())).getData();
        int pixelsCount = width * height;

        if(pixelsCount == 0) return sourceImage;

        BufferedImage grayResult = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
        int[] grayResultData = ((DataBufferInt) (grayResult.getRaster().getDataBuffer())).getData();

        int histSize = 256;
        int[] histr = new int[histSize];
        double[] num_pixels = new double[histSize];
        int red, green, blue;

        double mu = 0, maxValue = Double.MIN_VALUE, between = 0;
        double weightBackground = 0, weightForeground = 1, meanBackground = 0;

        int index = thresholdValue;

        for (int i = 0; i < pixels.length; i++) {
            red = (pixels[i] >> 16) & 0xFF;
            green = (pixels[i] >> 8) & 0xFF;
            blue = pixels[i] & 0xFF;
            int gray = (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

            histr[gray] = histr[gray] + 1;
            // The byte cast sign-extends gray values of 128 and above when the result is stored in
            // the int array; the final pass masks with 0xFF to recover the 0..255 value.
            grayResultData[i] = (byte)gray;
        }

        if(thresholdValue == 0){
            for (int i = 0; i < histSize; i++)
            {
                num_pixels[i] = (histr[i] / (double)pixelsCount); //P[i]
                mu = mu + i * num_pixels[i];
            }

            // Otsu: pick the threshold with the largest between-class variance
            for (int i = 0; i < histSize && weightForeground > 0; i++)
            {
                between = weightBackground * (1 - weightBackground) * Math.pow(meanBackground - (mu - meanBackground * weightBackground) / weightForeground, 2);
                if ( between > maxValue )
                {
                    maxValue = between;
                    index = i;
                }
                double backgroundSum = meanBackground * weightBackground;
                weightBackground += num_pixels[i];
                weightForeground -= num_pixels[i];
                meanBackground = backgroundSum + i * num_pixels[i];
                if (Math.abs(weightBackground) > 0) meanBackground /= weightBackground;
            }
        }

        int gray = 0;
        for(int i = 0; i < pixelsCount; i++){
            gray = grayResultData[i] & 0xFF;
            if(gray <= index){
                grayResultData[i] = inverse ? 0xFFFFFFFF : 0;
            }
            else {
                grayResultData[i] = inverse ? 0 : 0xFFFFFFFF;
            }
        }
        return grayResult;
    }

    /**
     * Otsu or fixed-threshold binarization for a source that already stores one gray byte per
     * pixel, such as TYPE_BYTE_GRAY. No colour conversion happens. The output rules match
     * binarizeToBytes.
     */
    static BufferedImage binarizeBytesOtsu(BufferedImage sourceImage, boolean inverse, int thresholdValue){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        byte[] pixels = ((DataBufferByte) (sourceImage.getRaster().getDataBuffer())).getData();
        int pixelsCount = width * height;

        if(pixelsCount == 0) return sourceImage;

        BufferedImage grayResult = new BufferedImage( width, height, BufferedImage.TYPE_BYTE_GRAY );
        byte[] grayResultData = ((DataBufferByte) (grayResult.getRaster().getDataBuffer())).getData();

        int histSize = 256;
        int[] histr = new int[histSize];
        double[] num_pixels = new double[histSize];

        double mu = 0, maxValue = Double.MIN_VALUE, between = 0;
        double weightBackground = 0, weightForeground = 1, meanBackground = 0;

        int index = thresholdValue;

        for (int i = 0; i < grayResultData.length; i++) {
            // Each element is a single byte holding the gray value, read unsigned.
            int gray = pixels[i] & 0xFF;

            histr[gray] = histr[gray] + 1;
            grayResultData[i] = (byte)gray;
        }

        if(thresholdValue == 0){
            for (int i = 0; i < histSize; i++)
            {
                num_pixels[i] = (histr[i] / (double)pixelsCount); //P[i]
                mu = mu + i * num_pixels[i];
            }

            // Otsu: pick the threshold with the largest between-class variance
            for (int i = 0; i < histSize && weightForeground > 0; i++)
            {
                between = weightBackground * (1 - weightBackground) * Math.pow(meanBackground - (mu - meanBackground * weightBackground) / weightForeground, 2);
                if ( between > maxValue )
                {
                    maxValue = between;
                    index = i;
                }
                double backgroundSum = meanBackground * weightBackground;
                weightBackground += num_pixels[i];
                weightForeground -= num_pixels[i];
                meanBackground = backgroundSum + i * num_pixels[i];
                if (Math.abs(weightBackground) > 0) meanBackground /= weightBackground;
            }
        }

        int gray = 0;
        for(int i = 0; i < pixelsCount; i++){
            gray = grayResultData[i] & 0xFF;
            if(gray <= index){
                grayResultData[i] = inverse ? (byte)0xFF : 0;
            }
            else {
                grayResultData[i] = inverse ? 0 : (byte)0xFF;
            }
        }
        return grayResult;
    }

    /**
     * Reduces an int-packed RGB image to luminance, then returns it redrawn by toGrayCopy as
     * TYPE_INT_RGB, so later int-buffer helpers can read it.
     */
    static BufferedImage prepareBinary(BufferedImage sourceImage){
        BufferedImage mat = toLuminance(sourceImage);
        return toGrayCopy(mat);
    }

    /**
     * Writes the weighted luminance of each int-packed pixel into a new one-byte-per-pixel gray
     * image of the same size; the source is not modified.
     */
    static BufferedImage toLuminance(BufferedImage sourceImage){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        int[] pixels = ((DataBufferInt) (sourceImage.getRaster().getDataBuffer())).getData();
        int pixelsCount = width * height;

        BufferedImage grayResult = new BufferedImage( width, height, BufferedImage.TYPE_BYTE_GRAY );
        byte[] grayResultData = ((DataBufferByte) (grayResult.getRaster().getDataBuffer())).getData();

        int red, green, blue;
        for (int i = 0; i < pixels.length; i++) {
            red = (pixels[i] >> 16) & 0xFF;
            green = (pixels[i] >> 8) & 0xFF;
            blue = pixels[i] & 0xFF;
            int gray = (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

            grayResultData[i] = (byte)gray;
        }
        return grayResult;
    }

    /**
     * Only kernel entries equal to 255 take part. Within this method m offsets the row by m −
     * kernel.width/2 and n offsets the column by n − kernel.height/2. Each output pixel takes the
     * first nonzero in-bounds tap in scan order, or 0 if none is found, which is a max filter on a
     * 0/255 image. With a 2×2 kernel the offsets are −1 and 0, so a pixel looks at itself, the
     * pixel to its left, the pixel above and the pixel up-left.
     */
    static BufferedImage dilate(BufferedImage srcImage, Kernel kernel){
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        int length = width * height;
        byte[] pixels = ((DataBufferByte) (srcImage.getRaster().getDataBuffer())).getData();

        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] destPixels = ((DataBufferByte) (dest.getRaster().getDataBuffer())).getData();

        byte value = 0;
        for(int i = 0; i < length; i ++){
            for(int m = 0; m < kernel.width && value == 0; m ++){
                for(int n = 0; n < kernel.height && value == 0; n ++){
                    if(kernel.pixels[kernel.height * m + n] == 255) {
                        // Taps that fall outside the image are skipped, so near the border fewer
                        // neighbours are considered and edge pixels are not forced to any value.
                        if (i / width + m >= kernel.width / 2 && i % width + n >= kernel.height / 2
                                && i / width + m - kernel.width / 2 < height && i % width + n - kernel.height / 2 < width) {
                            // i minus (i / width)·width is the column and (i − i % width) / width
                            // is the row, so this reads pixel (row + m − kernel.width/2, column +
                            // n − kernel.height/2).
                            value = (byte) (pixels[i - (i / width) * width + n - kernel.height / 2 + ((i - i % width) / width + m - kernel.width / 2) * width] & 0xFF);
                        }
                    }
                }
            }
            destPixels[i] = value;
            value = 0;
        }
        return dest;
    }

    /**
     * Mirror of dilate: the scan stops at the first active tap whose value is not 255 and copies
     * it, so on a 0/255 image a pixel stays 255 only if every active tap is 255. Taps outside the
     * image count as 0, which clears border pixels whenever the kernel reaches past the edge.
     */
    static BufferedImage erode(BufferedImage srcImage, Kernel kernel){
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        int length = width * height;
        byte[] pixels = ((DataBufferByte) (srcImage.getRaster().getDataBuffer())).getData();

        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] destPixels = ((DataBufferByte) (dest.getRaster().getDataBuffer())).getData();

        byte value = (byte)255;
        for(int i = 0; i < length; i ++){
            for(int m = 0; m < kernel.width && value == (byte)255; m ++){
                for(int n = 0; n < kernel.height && value == (byte)255; n ++){
                    if(kernel.pixels[kernel.height * m + n] == 255) {
                        if (i / width + m >= kernel.width / 2 && i % width + n >= kernel.height / 2
                                && i / width + m - kernel.width / 2 < height && i % width + n - kernel.height / 2 < width) {
                            value = (byte) (pixels[i - (i / width) * width + n - kernel.height / 2 + ((i - i % width) / width + m - kernel.width / 2) * width] & 0xFF);
                        } else value = (byte) 0;
                    }
                }
            }
            destPixels[i] = value;
            value = (byte)255;
        }
        return dest;
    }

    /**
     * Reduces each vertical run of nonzero pixels in a one-byte gray image to a single 255 pixel
     * placed near the run's middle row, with all other output pixels 0. Columns are processed left
     * to right and rows top to bottom. y1 holds the row where the current run started; 0 doubles
     * as the marker for no open run, so a run that begins in row 0 is not tracked.
     */
    static BufferedImage fillVerticalGaps(BufferedImage sourceImage){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        byte[] pixels = ((DataBufferByte) (sourceImage.getRaster().getDataBuffer())).getData();

        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] destPixels = ((DataBufferByte) (dest.getRaster().getDataBuffer())).getData();

        int y1 = 0;

        for (int col = 0; col < width; col ++) {
            for (int row = 0; row < height; row ++) {
                int i = row * width + col;
                // marks the middle row between the start of a run and the current row
                int middle = (i - (i / width) * width) + ((i - i % width) / width + y1 + 1) / 2 * width;
                // At the bottom row any still-open run is closed and marked; the bottom pixel
                // itself is not tested on this path.
                if(row == height - 1 && y1 != 0) {
                    destPixels[middle] = (byte)255;
                    y1 = 0;
                    continue;
                }
                if(pixels[i] == 0 && y1 == 0) continue;
                if(pixels[i] != 0 && y1 != 0) continue;

                if (pixels[i] != 0 && y1 == 0) y1 = row;
                // Worked example: a run covers rows 10..14 and row 15 is 0. The marked row is (15
                // + 10 + 1) / 2 = 13 in the same column.
                if (pixels[i] == 0 && y1 != 0) {
                    destPixels[middle] = (byte) 255;
                    y1 = 0;
                }

            }
        }
        return dest;
    }

    /**
     * Erodes a one-byte binary image with Kernel(2,2) and returns the bounding box of the 255
     * pixels left after erosion, rather than of the input's pixels.
     */
    static Rectangle findTextBounds(BufferedImage sourceImage){
        Kernel kernel = new Kernel(2,2);
        BufferedImage img = erode(sourceImage, kernel);
        return findBoundingBox(img);
    }

    /**
     * When invert is set, the caller's image is inverted in place and then dilated and eroded with
     * the same kernel before measuring. Otherwise it is only eroded. Either way the box comes from
     * findBoundingBox.
     */
    static Rectangle findContentRect(BufferedImage sourceImage, boolean invert){
        Kernel kernel = new Kernel(2,2);
        if(invert) {
            invertBytes(sourceImage);
            BufferedImage dilated = dilate(sourceImage, kernel);
            return findBoundingBox(erode(dilated, kernel));
        }
        else return findBoundingBox(erode(sourceImage, kernel));
    }

    /**
     * Finds the topmost and bottommost rows and the leftmost and rightmost columns holding a 255
     * pixel; x walks rows and y walks columns. The result spans from the first to the last such
     * pixel, exclusive of the last, so 255 pixels at (3,2) and (7,5) give (3,2,4,3), and a single
     * pixel gives width and height 0. With no 255 pixel at all, the fallback is (0, 0, width−1,
     * height−1).
     */
    static Rectangle findBoundingBox (BufferedImage srcImage){
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();

        byte[] pixels = ((DataBufferByte) (srcImage.getRaster().getDataBuffer())).getData();
        Point leftUpperCorner = null, rightLowerCorner = null, leftBottomCorner = null, rightTopCorner = null;

        row:
        for (int x = 0; x < height; x++){
            for (int y = 0; y < width; y++){
                if((pixels[x * width + y] & 0xFF) == 255){ leftUpperCorner = new Point(y, x); break row;}
            }
        }

        row:
        for (int x = height - 1; x >= 0; x--){
            for (int y = 0; y < width; y++){
                if((pixels[x * width + y] & 0xFF) == 255){ rightLowerCorner = new Point(y, x); break row;}
            }
        }

        column:
        for (int y = 0; y < width; y++){
            for (int x = 0; x < height; x++){
                if((pixels[x * width + y] & 0xFF) == 255){ leftBottomCorner = new Point(y, x); break column;}
            }
        }

        column:
        for (int y = width - 1; y >= 0; y--){
            for (int x = height - 1; x >= 0; x--){
                if((pixels[x * width + y] & 0xFF) == 255){ rightTopCorner = new Point(y, x); break column;}
            }
        }

        if(leftUpperCorner == null || rightLowerCorner == null || leftBottomCorner == null || rightTopCorner == null
                || leftUpperCorner == rightLowerCorner || leftBottomCorner == rightTopCorner)
            return new Rectangle(0, 0, width - 1, height - 1);

        return new Rectangle((int)leftBottomCorner.getX(), (int)leftUpperCorner.getY(),
                (int)(rightTopCorner.getX() - leftBottomCorner.getX()),
                (int)(rightLowerCorner.getY() - leftUpperCorner.getY()));
    }

    /**
     * Grows rect by the four margins without crossing the image. A left or top margin that would
     * pass 0 is dropped entirely rather than clipped. A right or bottom margin is dropped unless
     * the grown box, counting the kept left or top margin, ends strictly inside width or height.
     * Example: rect (5,5,10,10) with every margin 10 in a 100×100 image loses its left and top
     * margins and becomes (5,5,20,20).
     */
    static Rectangle expandRect(Rectangle rect, int top, int bottom, int left, int right, int width, int height){
        left = rect.x - left < 0 ? 0 : left;
        top = rect.y - top < 0 ? 0 : top;
        right = rect.x + rect.width + left + right < width ? right : 0;
        bottom = rect.y + rect.height + top + bottom < height ? bottom : 0;
        return new Rectangle(rect.x - left, rect.y - top, rect.width + left + right, rect.height + top + bottom);
    }

    /**
     * Picks the interpolation from the horizontal scale only: bicubic when the width shrinks,
     * nearest neighbour otherwise. The vertical factor is still applied independently. The output
     * keeps the source's image type.
     */
    static BufferedImage resize(BufferedImage sourceImage, int toWidth, int toHeight){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        if(width == 0 || height == 0) return sourceImage;
        double scaleInt = (double) toWidth / width;
        int filter = scaleInt < 1 ? AffineTransformOp.TYPE_BICUBIC : AffineTransformOp.TYPE_NEAREST_NEIGHBOR;

        BufferedImage resized = new BufferedImage(toWidth, toHeight, sourceImage.getType());
        AffineTransform at = AffineTransform.getScaleInstance(
                (double) toWidth / width,
                (double) toHeight / height
        );
        AffineTransformOp opBilinear = new AffineTransformOp(at, filter);
        opBilinear.filter(sourceImage, resized);
        return resized;
    }

    /**
     * Same scaling as the two-size resize, with the interpolation taken from the given
     * InterpolationFilterType instead of chosen from the scale.
     */
    static BufferedImage resize(BufferedImage sourceImage, int toWidth, int toHeight, InterpolationFilterType interpolationType){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        if(width == 0 || height == 0) return sourceImage;
        BufferedImage resized = new BufferedImage(toWidth, toHeight, sourceImage.getType());
        AffineTransform at = AffineTransform.getScaleInstance(
                (double) toWidth / width,
                (double) toHeight / height
        );
        AffineTransformOp opBilinear = new AffineTransformOp(at, interpolationType.toTransformType());
        opBilinear.filter(sourceImage, resized);
        return resized;
    }

    /**
     * The output size is truncated, so 801×600 at 0.5 becomes 400×300. coef must keep both sides
     * at least one pixel, because the BufferedImage constructor rejects a zero size.
     */
    static BufferedImage scale(BufferedImage sourceImage, double coef, InterpolationFilterType interpolationType){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        BufferedImage resized = new BufferedImage((int) (width * coef), (int) (height * coef), sourceImage.getType());
        AffineTransform at = AffineTransform.getScaleInstance(coef, coef);
        AffineTransformOp opBilinear = new AffineTransformOp(at, interpolationType.toTransformType());
        opBilinear.filter(sourceImage, resized);
        return resized;
    }

    static BufferedImage scale(BufferedImage sourceImage, double coef){
        // Passes value 2 to InterpolationFilterType.fromValue when shrinking and 1 otherwise.
        int filter = coef < 1 ? 2 : 1;
        return scale(sourceImage, coef, InterpolationFilterType.fromValue(filter));
    }

    /**
     * Draws the image at the top-left corner of a width × height canvas filled with color. A
     * canvas smaller than the image clips it at the right and bottom.
     */
    static BufferedImage fillCanvas(BufferedImage image, int width, int height, Color color) {
        BufferedImage canvas = new BufferedImage(width, height, image.getType());

        Graphics g = canvas.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return canvas;
    }

    /**
     * Never shrinks: each target side is raised to at least the image's own size. The image sits
     * in the bottom-right corner, so 100×50 padded to 120×80 is drawn at (20,30) and the fill
     * shows along the top and left.
     */
    static BufferedImage padToSize(BufferedImage image, int width, int height, Color color) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();

        if(sourceWidth > width) width = sourceWidth;
        if(sourceHeight > height) height = sourceHeight;

        BufferedImage canvas = new BufferedImage(width, height, image.getType());

        Graphics g = canvas.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, width - sourceWidth, height - sourceHeight, null);
        g.dispose();
        return canvas;
    }

    /**
     * getSubimage shares the parent's raster. The copy gives the crop its own buffer starting at
     * its own (0,0), which the getData-based helpers need, and keeps later in-place edits away
     * from src. rect must lie within src.
     */
    static BufferedImage cropImage(BufferedImage src, Rectangle rect){
        return copyImage(src.getSubimage(rect.x, rect.y, rect.width, rect.height));
    }

    /**
     * Works in place on a one-byte image. 0 becomes 255 and every nonzero byte becomes 0, so only
     * a 0/255 image is inverted exactly; a gray of 100 turns into 0.
     */
    static void invertBytes(BufferedImage image){
        byte[] pixels = ((DataBufferByte) (image.getRaster().getDataBuffer())).getData();
        for(int i = 0; i < pixels.length; i ++){
            pixels[i] = pixels[i] == 0 ? (byte)0xFF : 0;
        }
    }

    /**
     * Bitwise NOT in place, so each 8-bit channel c becomes 255 − c. The unused top byte of an
     * INT_RGB pixel flips as well.
     */
    static void invertInts(BufferedImage image){
        int[] pixels = ((DataBufferInt) (image.getRaster().getDataBuffer())).getData();
        for(int i = 0; i < pixels.length; i ++){
            pixels[i] = ~pixels[i];
        }
    }

    /**
     * 3×3 median of luminance for an int-packed RGB source, written to a new image as gray with
     * equal red, green and blue. Pixels on the outer border keep their own luminance unfiltered,
     * because medianAt returns early there.
     */
    static BufferedImage medianFilter(BufferedImage sourceImage){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] data = ((DataBufferInt) (dest.getRaster().getDataBuffer())).getData();

        int index = 0, median = 0;
        for(int col = 0; col < width; col ++){
            for(int row = 0; row < height; row ++){
                index = row * width + col;
                median = medianAt(sourceImage, col, row);
                // The median is at most 255, so adding the shifted copies never carries and yields
                // 0xMMMMMM.
                data[index] = median;
                data[index] += (median << 16);
                data[index] += (median << 8);
            }
        }
        return dest;
    }

    /**
     * Gathers the luminance of the nine pixels around (x, y) and returns the fifth smallest after
     * sorting. If any neighbour falls outside the image, the centre's own luminance is returned at
     * once without sorting.
     */
    static int medianAt(BufferedImage sourceImage, int x, int y) {
        int kernelSize = 3;
        ArrayList<Integer> neighbours = new ArrayList<>();
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] data = ((DataBufferInt) (sourceImage.getRaster().getDataBuffer())).getData();
        int index = 0;
        for (int m = -kernelSize / 2; m <= kernelSize / 2; m++){
            for (int n = -kernelSize / 2; n <= kernelSize / 2; n++){
                if (x + n < 0 || x + n >= width || y + m < 0 || y + m >= height){
                    int ind = y * width + x;
                    int red = (data[ind] >> 16) & 0xFF;
                    int green = (data[ind] >> 8) & 0xFF;
                    int blue = data[ind] & 0xFF;
                    return (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);
                }
                else {
                    index = (y + m) * width + x + n;
                    int red = (data[index] >> 16) & 0xFF;
                    int green = (data[index] >> 8) & 0xFF;
                    int blue = data[index] & 0xFF;
                    int gray = (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);
                    neighbours.add(gray);
                }
            }
        }
        Collections.sort(neighbours);
        return neighbours.get(kernelSize * kernelSize / 2);
    }

    /**
     * medianFilter returns a new image, so the in-place inversion inside denoiseBlocks touches
     * only that intermediate and never the caller's image.
     */
    static BufferedImage denoise(BufferedImage sourceImage){
        BufferedImage removed = medianFilter(sourceImage);
        return denoiseBlocks(removed);
    }

    /**
     * Inverts the int image in place, then replaces it tile by tile, column of tiles by column of
     * tiles, with the output of extractBlock. Each tile comes back in the original polarity:
     * pixels whose luminance in the inverted image exceeds the tile's median by more than 25 keep
     * their values, and every other pixel becomes white. Tiles cover the whole image, so the
     * returned object, the same one passed in, ends up fully restored to the original polarity.
     */
    static BufferedImage denoiseBlocks(BufferedImage srcImage){
        invertInts(srcImage);
        int[] pixels = ((DataBufferInt) (srcImage.getRaster().getDataBuffer())).getData();
        int imageWidth = srcImage.getWidth();
        int imageHeight = srcImage.getHeight();

        int step = 60;
        int blockHeight = 0;
        int y0 = 0, xW = 0;
        int[] block;
        for(int x = 0; x < imageWidth; x += xW){
            xW = step;
            // A tile that would leave one pixel or none after it absorbs the rest. For width 121
            // the tile widths are 60 and 61; the same rule applies to tile heights.
            if(xW + x >= imageWidth - 1) xW = imageWidth - x;
            for(int y = 0; y < imageHeight; y += blockHeight){
                blockHeight = step;
                if(blockHeight + y >= imageHeight - 1) blockHeight = imageHeight - y;
                if(blockHeight == 0) break;
                block = extractBlock(srcImage, blockHeight, xW, x, y, y + x);
                // Here row walks the tile's columns and col walks its rows; block is row-major
                // with a stride of xW.
                for(int row = 0, i = x; row < xW; row ++, i++){
                    y0 = y;
                    for(int col = 0; col < blockHeight; col ++, y0 ++){
                        pixels[y0 * imageWidth + i] = block[col * xW + row];
                    }
                }
            }
        }
        return srcImage;
    }

    /**
     * Returns a height × width row-major tile. The median comes from an isolated copy of the tile,
     * so getData covers only that tile, while each pixel's luminance is read from the full-image
     * buffer. Pixels more than 25 above the median are copied, the rest stay 0, and the final
     * inversion flips the whole array so that copied pixels regain their pre-inversion values and
     * dropped ones become 0xFFFFFFFF.
     */
    static int[] extractBlock(BufferedImage srcImage, int height, int width, int xCoord, int yCoord, int maxCoord){
        int imageWidth = srcImage.getWidth();
        int imageHeight = srcImage.getHeight();

        int[] blockData = new int[height * width];
        BufferedImage subimage = copyImage(srcImage.getSubimage(xCoord, yCoord, width, height));
        BufferedImage blockToDenoise = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] subImagePixels = ((DataBufferInt) (subimage.getRaster().getDataBuffer())).getData();
        int[] denoised = ((DataBufferInt) (blockToDenoise.getRaster().getDataBuffer())).getData();
        int[] data = ((DataBufferInt) (srcImage.getRaster().getDataBuffer())).getData();

        int red, green, blue;

        int median = medianValue(subImagePixels);

        for(int col = 0, i = xCoord; col < width; col ++, i++){
            for(int row = 0, j = yCoord; row < height; row ++, j++){
                int ind = j * imageWidth + i;
                int grayIntencity = 0;

                int rgb = data[ind];
                red = (rgb >> 16) & 0x000000FF;
                green = (rgb >>8 ) & 0x000000FF;
                blue = rgb & 0x000000FF;
                grayIntencity = (int)(0.2126 * red + 0.7152 * green + 0.0722 * blue);

                if(grayIntencity > median + 25){
                    denoised[row * width + col] = data[ind];
                }
            }
        }
        // getData returns the raster's backing array, so inverting blockToDenoise also inverts the
        // denoised array returned below.
        invertInts(blockToDenoise);
        return denoised;
    }

    /**
     * Uses the equal-weight channel average, not the luminance weights used elsewhere, so pure
     * white maps to 254. For an even count it averages the two middle values with integer
     * division. The mapping builds a new array, so the caller's array is neither altered nor
     * sorted. Null or empty input gives 0.
     */
    static int medianValue(int[] values){
        if(values == null || values.length == 0) return 0;

        values = Arrays.stream(values).map(i ->
                (int)(0.3330 * (i >> 16 & 0xFF) + 0.3330 * (i >> 8 & 0xFF) + 0.3330 * (i & 0xFF))
        ).toArray();

        Arrays.sort(values);
        int length = values.length;
        int middle = length / 2;

        double value = length % 2 != 0 ? values[middle] : (values[middle] + values[middle - 1]) / 2;
        return (int)value;
    }

    /**
     * Per-pixel difference i1 − i2 on one-byte images, clamped at 0. Sizes come from i1, so i2
     * must have at least as many bytes.
     */
    static BufferedImage subtractImages(BufferedImage i1, BufferedImage i2){
        int height = i1.getHeight();
        int width = i1.getWidth();

        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] img1Pixels = ((DataBufferByte) (i1.getRaster().getDataBuffer())).getData();
        byte[] img2Pixels = ((DataBufferByte) (i2.getRaster().getDataBuffer())).getData();
        byte[] imgDData = ((DataBufferByte) (dest.getRaster().getDataBuffer())).getData();

        int pixel1, pixel2;
        for(int x = 0; x < height; x++){
            for(int y = 0; y < width; y++){
                pixel1 = img1Pixels[x * width + y] & 0xFF;
                pixel2 = img2Pixels[x * width + y] & 0xFF;
                if(pixel1 < pixel2) imgDData[x * width + y] = 0;
                else imgDData[x * width + y] = (byte)(pixel1 - pixel2);
            }
        }
        return dest;
    }

    /**
     * Runs an opening, erosion then dilation with the same long thin kernel, and thickens the
     * result with a 3×3 dilation. Any other direction value leaves both sizes 0, and images
     * smaller than 5 pixels along the chosen side also give a zero size.
     */
    static BufferedImage extractLines(BufferedImage sourceImage, int direction){
        int kernelHeight = 0, kernelWidth = 0;
        // 1: kernel a fifth of the image height tall, 2: a fifth of the image width wide
        switch (direction){
            case 1:
                kernelHeight = sourceImage.getHeight() / 5;
                kernelWidth = 1;
                break;
            case 2:
                kernelWidth = sourceImage.getWidth() / 5;
                kernelHeight = 1;
                break;
        }

        Kernel kernel = new Kernel (kernelHeight, kernelWidth);

        BufferedImage img = erode(sourceImage, kernel);
        img = dilate(img, kernel);

        kernel = new Kernel(3, 3);
        img = dilate(img, kernel);

        return img;
    }

    /**
     * Draws the image into a new buffer of the same size and type, so the copy shares no pixel
     * data with the source. The constructor rejects TYPE_CUSTOM sources.
     */
    static BufferedImage copyImage(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
        Graphics2D g2d = copy.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return copy;
    }

    /**
     * direction is a bit set: bit 1 subtracts the mask from extractLines(…, 1) and bit 2 the mask
     * from extractLines(…, 2), so 3 removes both. The subtractions are clamped and work on a copy,
     * leaving sourceImage untouched.
     */
    static BufferedImage combineLines(BufferedImage sourceImage, int direction){
        BufferedImage horizontalCombined = null;
        if((direction & 1) != 0) horizontalCombined = extractLines(sourceImage, 1);
        BufferedImage verticalCombined = null;
        if((direction & 2) != 0) verticalCombined = extractLines(sourceImage, 2);
        BufferedImage processedImage = copyImage(sourceImage);
        if(horizontalCombined != null) processedImage = subtractImages(processedImage, horizontalCombined);
        if(verticalCombined != null) processedImage = subtractImages(processedImage, verticalCombined);
        return processedImage;
    }

    /**
     * Graphics2D.draw outlines the rectangle from x to x + width and from y to y + height, so the
     * outline covers width + 1 by height + 1 pixels.
     */
    static void drawRectangle(BufferedImage destination, Rectangle rect, java.awt.Color color) {
        Graphics2D g = destination.createGraphics();
        g.setColor(color);
        g.draw(rect);
        g.dispose();
    }

    static void drawLine(BufferedImage destination, int x1, int y1, int x2, int y2, java.awt.Color color) {
        Graphics2D g = destination.createGraphics();
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
        g.dispose();
    }

    /**
     * Draws a white line by round-tripping through an RGB image. Coordinates are truncated to
     * ints, and pixels on the line read back as 255. The round trip keeps values exactly only when
     * they are integers in 0..255.
     */
    static float[][] drawLineOnMatrix(float[][] imageMatrix, float x1, float y1, float x2, float y2) throws IOException {
        BufferedImage temp = matrixToImage(imageMatrix);

        Graphics2D g = temp.createGraphics();
        g.setColor(Color.white);
        g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
        g.dispose();

        return imageToMatrix(temp);
    }

    /**
     * Each float is truncated to an int and stored as a gray RGB value, the same in red, green
     * and blue, so imageToMatrix reads it back from red.
     */
    static BufferedImage matrixToImage(float[][] matrix) throws IOException {
        // The matrix needs at least one row, and every row is assumed to be as long as the first.
        int w = matrix[0].length;
        int h = matrix.length;
        int size = h * w;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] data = ((DataBufferInt) (image.getRaster().getDataBuffer())).getData();
        int val = 0;
        for(int i = 0; i < h; i++){
            for(int j = 0; j < w; j++){
                val = (int) matrix[i][j];
                data[i * w + j] = (val << 16) | (val << 8) | val;
            }
        }
        return image;
    }

    /**
     * Reads only the red channel of an int-packed image, which matches the gray encoding written
     * by matrixToImage.
     */
    static float[][] imageToMatrix(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int size = h * w;
        float[][] matrix = new float[h][w];
        int[] data = ((DataBufferInt) (image.getRaster().getDataBuffer())).getData();
        int val = 0;
        int r = 0;

        for(int i = 0; i < h; i++){
            for(int j = 0; j < w; j++){
                val = data[i * w + j];
                r = (val & 0x00FF0000) >> 16;
                matrix[i][j] = r;
            }
        }
        return matrix;
    }

    /**
     * Returns the orientation angle directly when the classifier reports 90, 180 or 270. Otherwise
     * it estimates a small skew: the text box of the inverted binary image is cropped to a square
     * and scaled to 800 pixels wide. The crop is then dilated and eroded, and its vertical runs
     * are reduced to midpoints. The angle comes from the strongest Hough peak. The source must be
     * int-packed RGB because binarizeToBytes reads it that way.
     */
    static double detectSkewAngle(BufferedImage sourceImage, int thresholdValue) throws IOException {
        Logging.logStart(LogMessages.SKEW_DETECTION);
        int orientation = detectOrientation(sourceImage);
        if(Arrays.asList(90, 180, 270).contains(orientation)) return orientation;

        BufferedImage binary = binarizeToBytes(
            sourceImage,
            true,
            thresholdValue
        );

        Rectangle textRect = findTextBounds(binary);
        if(textRect.getWidth() == 0 || textRect.getHeight() == 0) return 0;
        // Integer division, so a 600×100 box (ratio 6) is skipped with angle 0 while 550×100
        // (ratio 5) is measured.
        if(textRect.width / textRect.height > 5) return 0;
        int sideSize = Math.min(textRect.width, textRect.height);
        // The square is anchored at the box's top-left corner. A box of 400×300 at (50,20) yields
        // the square (50,20,300,300).
        BufferedImage subImage = copyImage(binary.getSubimage(textRect.x, textRect.y, sideSize, sideSize));

        subImage = scale(subImage, 800.0 / subImage.getWidth());

        Kernel kernel = new Kernel(5, 7);
        subImage = dilate(subImage, kernel);

        kernel = new Kernel(2, 4);
        subImage = erode(subImage, kernel);
        subImage = fillVerticalGaps(subImage);

        HoughTransform hough = new HoughTransform(subImage.getWidth());
        // A null transform result yields 0 instead of an angle.
        if(hough.transform(subImage) == null) return 0;

        double angle = hough.toAngle(hough.getPeakPoint());

        Logging.logEnd(LogMessages.SKEW_DETECTION);
        return angle;
    }

    /**
     * Images larger than 1200 pixels on both sides are sampled. The binary copy is inverted, the
     * detected text regions are blanked, and the image is split into a 3×3 grid. The cell with the
     * smallest black/white count difference is classified after a resize whose shorter side is
     * 400. Smaller images are classified whole, with a shorter side of 300.
     */
    static int detectOrientation(BufferedImage image) {
        int height = image.getHeight();
        int width = image.getWidth();

        // maskRegions writes into this copy, so the caller's image is not altered; the copy must
        // stay int-packed RGB for that write.
        BufferedImage sample = copyImage(image);
        if(height > 1200 && width > 1200){
            Rectangle sampleRect = new Rectangle();
            BufferedImage binary = binarizeToBytes(sample, false, 0);
            // After binarizing without inversion dark pixels are 0; inverting makes them 255
            // before regions are detected and blanked.
            invertBytes(binary);
            maskRegions(binary, sample);
            int colCount = 3;
            int rowCount = 3;
            // Cells use integer division, so leftover pixels are never sampled: for width 1301
            // each cell is 433 wide and columns 1299 and 1300 are ignored.
            int cellWidth = width / colCount;
            int cellHeight = height / rowCount;
            // Any count difference is below Integer.MAX_VALUE, so the first cell always replaces
            // the empty starting rectangle.
            int minBwBalance = Integer.MAX_VALUE;
            for(int col = 0; col < colCount; col++) {
                for(int row = 0; row < rowCount; row++) {

                    Rectangle testRect = new Rectangle(col * cellWidth, row * cellHeight, cellWidth, cellHeight);
                    int colValue = blackWhiteDiff(cropImage(binary, testRect));
                    if(colValue < minBwBalance){
                        minBwBalance = colValue;
                        sampleRect = testRect;
                    }
                }
            }
            return argmaxAngle(runOrientationModel(preprocessForModel(cropImage(sample, sampleRect), 400)));
        }
        float[] modelInput = preprocessForModel(sample, 300);
        float[] output = runOrientationModel(modelInput);
        int fileClass = argmaxAngle(output);
        return fileClass;
    }

    /**
     * Sets every pixel inside each detected rectangle to 0 in the one-byte source and to white in
     * the int-packed destination. Both images must share the same width and start their buffers at
     * pixel (0,0), and every rectangle must lie within them.
     */
    static void maskRegions(BufferedImage sourceImage, BufferedImage destImage){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        TextRegionDetector detector = new TextRegionDetector();
        List<Rectangle> rects = detector.detect(sourceImage);
        byte[] data1 = ((DataBufferByte) (sourceImage.getRaster().getDataBuffer())).getData();
        int[] data2 = ((DataBufferInt) (destImage.getRaster().getDataBuffer())).getData();

        int index = 0;
        for (Rectangle rect : rects) {
            for(int row = rect.y; row < rect.y + rect.height; row ++){
                for(int col = rect.x; col < rect.x + rect.width; col ++){
                    index = row * width + col;
                    data1[index] = 0;
                    data2[index] = 0xFFFFFFFF;
                }
            }
        }
    }

    /**
     * Counts bytes equal to 255 as white and every other value as black, then returns the absolute
     * difference of the two counts.
     */
    private static int blackWhiteDiff(BufferedImage sourceImage) {
        int white = 0;
        int black = 0;
        byte[] data = ((DataBufferByte) sourceImage.getRaster().getDataBuffer()).getData();
        for(int i = 0; i < data.length; i++){
            int val = data[i] & 0xFF;
            if(val == 255) white++;
            else black++;
        }
        return Math.abs(black - white);
    }

    /**
     * Scales so that the shorter side equals size, then takes a centered inputWidth × inputHeight
     * crop and normalizes it per channel with the given means and deviations. Example: 1000×600 at
     * size 300 becomes 500×300 and is cropped at (138,38). size must be at least the input size so
     * that the crop fits.
     */
    private static float[] preprocessForModel(BufferedImage image, int size) {
        int origH = image.getHeight();
        int origW = image.getWidth();
        float scale = (float) size / Math.min(origW, origH);
        int newW = Math.round(origW * scale);
        int newH = Math.round(origH * scale);
        BufferedImage resized = resize(image, newW, newH, InterpolationFilterType.Bicubic);
        int x = (newW - inputWidth) / 2;
        int y = (newH - inputHeight) / 2;
        resized = cropImage(resized, new Rectangle(x, y, inputWidth, inputHeight));
        float[] mean = new float[] {0.485f, 0.456f, 0.406f};
        float[] std = new float[] {0.229f, 0.224f, 0.225f};
        float[] floatTensor = TensorConverter.toNormalizedTensor(resized, inputHeight, inputWidth, mean, std);
        return floatTensor;
    }

    /**
     * Builds a session from the bundled model bytes on every call and feeds one 1×3×H×W tensor. It
     * copies the first row of the first output into four scores. An output row longer than four
     * ends in an index exception. Every failure is rethrown as a RuntimeException carrying only
     * the original message.
     */
    private static float[] runOrientationModel(float[] inputMat) {

        byte[] model = ModelResources.Bundled.orientationModel;
        float[] predictions = new float[4];
        try (OrtEnvironment env = OrtEnvironment.getEnvironment();
             OrtSession.SessionOptions opts = new OrtSession.SessionOptions()) {
            opts.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.EXTENDED_OPT);
            opts.setSessionLogLevel(OrtLoggingLevel.ORT_LOGGING_LEVEL_FATAL);
            try (OrtSession session = env.createSession(model, opts)) {
                FloatBuffer currentFp = FloatBuffer.wrap(inputMat, 0, inputMat.length);
                String inputName = session.getInputNames().iterator().next();
                long [] shape = {1, 3, inputHeight, inputWidth};
                try (OnnxTensor inputTensor = OnnxTensor.createTensor(env, currentFp, shape);
                     OrtSession.Result outputs = session.run(Collections.singletonMap(inputName, inputTensor))){
                    outputs.get(0).getValue();
                    float[][] outData = (float[][]) outputs.get(0).getValue();
                    int k = 0;
                    for(float val : outData[0]){
                        predictions[k] = val;
                        k++;
                    }
                }
                catch (Exception c){
                    throw new RuntimeException(c.getMessage());
                }
            }catch (Exception ex){
                throw new RuntimeException(ex.getMessage());
            }
        }catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
        return predictions;
    }

    /**
     * Ranks the scores from highest to lowest and maps the top two indices onto the angles 0, 90,
     * 180 and 270. It returns the angle whose score, rounded to five decimals, is larger. If the
     * two rounded scores are equal, the second-ranked angle is returned. Scores [0.1, 0.7, 0.15,
     * 0.05] give 90. At least two and at most four scores are expected.
     */
    private static int argmaxAngle(float[] outputScores) {
        List<Integer> classNames = Arrays.asList(0, 90, 180, 270);

        int[] allIndices = IntStream.range(0, outputScores.length).boxed()
                .sorted((tuple1, tuple2) -> Float.compare(outputScores[tuple2], outputScores[tuple1]))
                .limit(2).mapToInt(Integer::intValue).toArray();

        int[] classIds = new int[2];
        double[] classIdScores = new double[2];
        int[] labelNames = new int[2];

        classIds[0] = allIndices[0];
        classIdScores[0] = Math.round(outputScores[allIndices[0]] * 100000.0F) / 100000.0;
        labelNames[0] = classNames.get(allIndices[0]);

        classIds[1] = allIndices[1];
        classIdScores[1] = Math.round(outputScores[allIndices[1]] * 100000.0F) / 100000.0;
        labelNames[1] = classNames.get(allIndices[1]);

        // result dictionary: top-2 class ids, their rounded scores and angle labels
        Map<String, Object> result = new HashMap<>();
        result.put("class_ids", classIds);
        result.put("scores", Arrays.stream(classIdScores).mapToObj(x -> x).toArray(Double[]::new));
        if (labelNames.length > 0) {
            result.put("label_names", labelNames);
        }

        if(classIdScores[0] > classIdScores[1]) return classNames.get(allIndices[0]);
        else return classNames.get(allIndices[1]);
    }

    /**
     * Sums the byte values in each row of a one-byte image, working on a copy so the array starts
     * at pixel (0,0). Rows summing to less than 255·5 are zeroed: a row with four 255 pixels
     * (1020) becomes 0, while five (1275) is kept.
     */
    static int[] horizontalProjection(BufferedImage sourceImage){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        int[] proj = new int[height];
        if(width == 0 || height == 0) return proj;

        byte[] data = ((DataBufferByte) (copyImage(sourceImage).getRaster().getDataBuffer())).getData();
        for(int y = 0; y < height; y ++){
            for(int x = 0; x < width; x ++){
                proj[y] += (data[y * width + x] & 0xFF) * 1;
            }
        }
        int minRowSum = 255 * 5;
        for(int i = 0; i < proj.length; i++){
            proj[i] = proj[i] < minRowSum ? 0 : proj[i];
        }
        return proj;
    }

    /**
     * Rotates by angle degrees about the centre onto a canvas of the same size. Because the y axis
     * points down, positive angles turn clockwise on screen. Uncovered areas take the colour of
     * pixel (0,0), with its alpha ignored, and corners that leave the canvas are clipped.
     */
    static BufferedImage rotateImage(BufferedImage src, double angle){
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage result = new BufferedImage(w, h, src.getType());
        Graphics2D g2d = result.createGraphics();
        g2d.setColor(new Color(src.getRGB(0, 0)));
        g2d.fillRect(0, 0, result.getWidth(), result.getHeight());
        g2d.rotate(Math.toRadians(angle), w / 2.0, h / 2.0);
        g2d.drawImage(src, null, 0, 0);

        return result;
    }

    /**
     * Swaps the dimensions, so 300×200 becomes 200×300. −90 and 270 turn the image
     * counterclockwise; every other angle value takes the clockwise branch. The translation moves
     * the rotated content, which would otherwise land at negative coordinates, back inside the
     * canvas.
     */
    static BufferedImage rotate90(BufferedImage srcImage, double angle){
        AffineTransform transform;
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        BufferedImage bsrc = new BufferedImage(height, width, srcImage.getType());
        Graphics2D g = bsrc.createGraphics();
        transform = new AffineTransform();

        if (angle == -90 || angle == 270){
            transform.translate(0, width);
            transform.rotate(3 * Math.PI / 2);
        }
        else{
            transform.translate(height, 0);
            transform.rotate(Math.PI / 2);
        }

        g.setTransform(transform);
        g.drawImage(srcImage, 0, 0, null);
        g.dispose();
        return bsrc;
    }

    /**
     * Copies region into sourceImage in place at taskRegion. The data buffer is chosen by the
     * region's type, and both images must use the same pixel layout; byte layouts are copied
     * through the rasters, so packed and multi-byte pixels stay whole. taskRegion must lie inside
     * both images.
     */
    static BufferedImage pasteRegion(BufferedImage sourceImage, Rectangle taskRegion, BufferedImage region){
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int regWidth = region.getWidth();
        if (region.getType() == BufferedImage.TYPE_3BYTE_BGR || region.getType() == BufferedImage.TYPE_4BYTE_ABGR
                || region.getType() == BufferedImage.TYPE_4BYTE_ABGR_PRE || region.getType() == BufferedImage.TYPE_BYTE_BINARY
                || region.getType() == BufferedImage.TYPE_BYTE_GRAY || region.getType() == BufferedImage.TYPE_BYTE_INDEXED) {

            sourceImage.getRaster().setDataElements(taskRegion.x, taskRegion.y, taskRegion.width, taskRegion.height,
                    region.getRaster().getDataElements(0, 0, taskRegion.width, taskRegion.height, null));
        }
        else{
            // Int path: both images must be int-packed with buffers starting at (0,0). Rows of the
            // region are read with its own width as the stride.
            int[] pixels = ((DataBufferInt) (sourceImage.getRaster().getDataBuffer())).getData();
            int[] regPixels = ((DataBufferInt) (region.getRaster().getDataBuffer())).getData();

            for (int y = taskRegion.y, row = 0; y < taskRegion.y + taskRegion.height; y++, row++) {
                for (int x = taskRegion.x, col = 0; x < taskRegion.x + taskRegion.width; x++, col++) {
                    pixels[y * width + x] = regPixels[row * regWidth + col];
                }
            }
        }
        return sourceImage;
    }

    /**
     * Only the top-left height × width part is read. Values below threshold become 0 and all
     * others become 1, so with threshold 0.5 a value of 0.5 gives 1.
     */
    static float[][] thresholdMatrix(float[][] sourceMat, float threshold, int width, int height){
        float[][] dst = new float[height][width];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y][x] = sourceMat[y][x] < threshold ? 0 : 1;
            }
        }
        return dst;
    }

    /**
     * Element-wise sum clamped to the range 0..1, written to a new matrix.
     */
    static float[][] addClamped(float[][]val1, float[][]val2, int height, int width){

        float[][] result = new float[height][width];

        for (int m = 0; m < 1; m++){
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    result[row][col] = val1[row][col] + val2[row][col];
                    if (result[row][col] <= 0) result[row][col] = 0;
                    if (result[row][col] >= 1) result[row][col] = 1;
                }
            }
        }
        return result;
    }

    /**
     * Shifts the matrix down and right by one. Zeros become −1 (background) and any other value
     * becomes −5 (unlabelled foreground). The extra top row and left column are set to −1 so that
     * labelComponents can read the neighbour above and to the left without bounds checks.
     */
    static float[][] padMatrix(float[][] sourceMat, int height, int width) {
        float[][] dst = new float[height + 1][width + 1];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y + 1][x + 1] = sourceMat[y][x] == 0 ? -1 : -5;
            }
        }
        for (int y = 0; y < height; y++) {
            dst[y][0] = -1;
            dst[y][0] = -1;
        }
        for (int x = 0; x < width; x++) {
            dst[0][x] = -1;
        }
        return dst;
    }

    /**
     * Single raster pass over a padded matrix from padMatrix, using the left (value1) and upper
     * (value2) neighbours. A −5 cell takes the left label if positive, otherwise the upper one,
     * otherwise a new label 1, 2, 3 and so on. When both neighbours are labelled and differ, every
     * cell holding the left label, the current one included, is relabelled to the upper label.
     * Labels can therefore have gaps after merges.
     */
    static void labelComponents(float[][] sourceMat, int height, int width){
        float currentBlobIndex = 0;

        for (int n = 0; n < 1; n++) {
            for (int x = 1; x < height; x++) {
                for (int y = 1; y < width; y++) {
                    if (sourceMat[x][y] == -5) {
                        float value1, value2;
                        value2 = sourceMat[x - 1][y];
                        value1 = sourceMat[x][y - 1];
                        if (value1 > 0) {
                            sourceMat[x][y] = value1;
                            if (value2 > 0 && value2 != value1)
                                relabel(sourceMat, height, width, value1, value2);
                        } else
                        if (value2 > 0 && value1 < 0) {
                            sourceMat[x][y] = value2;
                        } else {
                            currentBlobIndex += 1;
                            sourceMat[x][y] = currentBlobIndex;
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces every occurrence of oldLabel in place. The labels are whole numbers, so exact float
     * equality matches them.
     */
    private static void relabel(float[][] srcMat, int height, int width, float oldLabel, float newLabel){
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                if (srcMat[x][y] == oldLabel) {
                    srcMat[x][y] = newLabel;
                }
            }
        }
    }

    /**
     * height and width are the padded sizes. The padding row and column are dropped and −1
     * background cells map back to 0.
     */
    static float[][] cropMatrix(float[][] srcMat, int height, int width){
        float[][] dst = new float[height - 1][width - 1];
        for (int x = 0; x < height - 1; x++) {
            for (int y = 0; y < width - 1; y++) {
                dst[x][y] = srcMat[x + 1][y + 1] == -1 ? 0 : srcMat[x + 1][y + 1];
            }
        }
        return dst;
    }

    /**
     * Relabels in place by rank among the sorted distinct values: 0 keeps its value and the value
     * at sorted position i becomes i. Example: {0, 2, 5} becomes {0, 1, 2}, and the method returns
     * 3, the count of distinct values with 0 included. When 0 is absent, the smallest value is
     * relabelled to 0.
     */
    static int countLabels(float[][] srcMat, int height, int width){
        float[] uniques = uniqueSortedValues(srcMat, height, width);

        Arrays.sort(uniques);
        int currentLabel = 0;
        int length1 = uniques.length - 1;
        for (int i = 0; i < length1 + 1; i++)
        {
            float oldLabel = uniques[i];
            if (oldLabel == 0) currentLabel++;
            else{
                relabel(srcMat, height, width, oldLabel, currentLabel);
                currentLabel++;
            }
        }
        return uniques.length;
    }

    /**
     * Returns each distinct value in the top-left height × width region once, in ascending order.
     */
    static float[] uniqueSortedValues(float[][] srcMat, int height, int width) {
        HashSet<Float> uniques = new HashSet<Float>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                uniques.add(srcMat[y][x]);
            }
        }
        float[] uniquesArray = new float[uniques.size()];
        int j = 0;
        for (Float f : uniques) {
            uniquesArray[j++] = f;
        }
        Arrays.sort(uniquesArray);
        return uniquesArray;
    }

    /**
     * Float version of dilate: each output cell gets the first nonzero value among the in-bounds
     * taps whose kernel entry is 255, or 0 if there is none. It uses the same row and column
     * offsets as dilate.
     */
    static float[][] dilateMatrix(float[][] srcMat, Kernel kernel, int height, int width){
        float[][] dst = new float[height][width];
        float value = 0;
        float maxValue = 255;
        for ( int y = 0; y < height; y ++){
            for (int x = 0; x < width; x++){
                for (int m = 0; m < kernel.width && value == 0; m ++){
                    for (int n = 0; n < kernel.height && value == 0; n ++){
                        if(kernel.pixels[kernel.height * m + n] == maxValue) {
                            if (y + m >= kernel.width / 2 && x + n >= kernel.height / 2
                                    && y + m - kernel.width / 2 < height && x + n - kernel.height / 2 < width) {
                                value = (srcMat[y + m - kernel.width / 2][x + n - kernel.height / 2]);
                            }
                        }
                    }
                }
                dst[y][x] = value;
                value = 0;
            }
        }
        return dst;
    }

    /**
     * Averages the three channels of each pixel and counts pixels below the image mean (lo)
     * against those at or above it (hi). With bright set, the result is true when lo < 1.2·hi;
     * without it, when lo > 1.2·hi. Example: 600 below and 400 above gives true when bright is
     * false (600 > 480) and false when bright is true.
     */
    static boolean isInverted(BufferedImage sourceImage, boolean bright){

        BufferedImage imageNew = toGrayCopy(sourceImage);
        int colorCoef = 1;
        switch (imageNew.getType()) {
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_INT_RGB:
                colorCoef = 3;
                break;
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                colorCoef = 4;

                try{
                    throw new Exception();
                } catch (Exception ex) {
                    Logging.logError(ErrorMessages.UNSUPPORTED_IMAGE_TYPE);
                    colorCoef = 3;
                }
                break;
            default:
                try{
                    throw new Exception();
                } catch (Exception ex) {
                    Logging.logError(ErrorMessages.UNSUPPORTED_IMAGE_TYPE);
                }
                break;
        }

        int lo = 0, hi = 0;
        // toGrayCopy always returns TYPE_INT_RGB, so the int buffer cast holds whatever the source
        // type was.
        int[] imageDataPixels = ((DataBufferInt) (imageNew.getRaster().getDataBuffer())).getData();
        int r = 0;
        imageDataPixels = toGrayInts(imageDataPixels);

        Double mean = average2(imageDataPixels);

        for(int i = 0; i < imageDataPixels.length; i ++){
            r = imageDataPixels[i];
            if(r < mean){
                lo++;
            }
            else {
                hi++;
            }
        }
        boolean isInverted = bright ? lo < hi * 1.2 : lo > hi * 1.2;

        return isInverted;
    }

    /**
     * Equal-weight channel average stored as a plain int rather than a packed pixel; white maps to
     * 254.
     */
    static int[] toGrayInts(int[] source){
        int[] dest = new int[source.length];

        int red, green, blue;
        for (int i = 0; i < source.length; i++){
            red = (source[i] >> 16) & 0xFF;
            green = (source[i] >> 8) & 0xFF;
            blue = source[i] & 0xFF;
            int gray = (int)(0.3333 * red + 0.3333 * green + 0.3333 * blue);
            dest[i] = gray;
        }
        return dest;
    }

    /**
     * Returns NaN for an empty array, so every comparison against it is false.
     */
    static Double average2(int[] v) {
        return Arrays.stream(v).average().orElse(Double.NaN);
    }
}
