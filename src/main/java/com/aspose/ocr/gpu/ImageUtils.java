/*
 * Static image helpers for an OCR pipeline: loading with a DPI value, conversion between packed
 * RGB and one-byte gray, fixed or Otsu thresholding, mask-based morphology, bounds and margin
 * finding, resizing, tile denoising, skew and 90-degree rotation estimation, and float-matrix
 * component labelling. Most methods read the raster's backing array directly, so each needs either
 * a DataBufferInt (TYPE_INT_RGB) or a one-byte-per-pixel DataBufferByte input, as made by toRgb,
 * toGrayscale or the binarizers. estimateSkew chains many of them: binarize inverted, subtract
 * long strokes found by morphOpen, bound the text, crop and scale, vote on rotation, then reduce
 * blobs to midlines for SkewAnalyzer. Several methods change their argument in place, and ratio is
 * the only shared static state.
 */
package com.aspose.ocr.gpu;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * All members are static, and all but replaceLabel are package-private, so callers in this package
 * use them on the class directly.
 */
class ImageUtils {
    /**
     * Share of a row or column that must hold one colour for the margin finders to count it as
     * border. With a width of 500, maxMatches is (int)(500 * .98) = 490.
     */
    static double ratio = .98;

    /**
     * Reads the file once with ImageIO and once more through ImageDpiReader. Unlike the stream
     * overload, a null result from ImageIO.read, which it gives when no reader fits the format, is
     * passed back inside the pair rather than raised.
     */
    static Pair<BufferedImage, Integer> loadImageWithDpi(String path) throws IOException {
        BufferedImage img = ImageIO.read(new File(path));
        // 300 is kept whenever ImageDpiReader throws anything, checked or unchecked, because the
        // catch below is empty.
        int dpi = 300;
        try {
            dpi = new ImageDpiReader(path).getDecodedValue();
        } catch (Exception e){}
        return new Pair<>(img, dpi);
    }

    /**
     * Same 300 DPI fallback as the path overload. Exceptions from the DPI reader are swallowed.
     * The stream is buffered once, so both ImageIO and the DPI reader read it from the start.
     * ImageIO.read returns null when no reader matches, which is reported as an IOException.
     */
    static Pair<BufferedImage, Integer> loadImageWithDpi(InputStream stream) throws IOException {
        // readAllBytes consumes the caller's stream to its end; the stream is not closed here.
        byte[] bytes = stream.readAllBytes();
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) {
            throw new IOException("Can't load image from stream");
        }
        int dpi = 300;
        try {
            dpi = new ImageDpiReader(new ByteArrayInputStream(bytes)).getDecodedValue();
        } catch (Exception e) {
        }
        return new Pair<>(img, dpi);
    }

    /**
     * Always returns a new TYPE_INT_RGB image, so later code can cast its buffer to DataBufferInt.
     * Binary and 4-byte ABGR sources are drawn over white; every other non-RGB type is drawn onto
     * the zero-filled buffer of a fresh image.
     */
    static BufferedImage toRgb(BufferedImage src) {
        // Only an INT_RGB source is copied as it is; the other types are drawn below, which also
        // works for custom types that copyImage cannot create.
        BufferedImage dest = src.getType() == BufferedImage.TYPE_INT_RGB ? copyImage(src) : null;
        if (src.getType() == BufferedImage.TYPE_BYTE_BINARY) {
            int w = src.getWidth();
            int h = src.getHeight();

            // The white fill comes first so that drawImage has a defined background; for the ABGR
            // branch below it means partly transparent pixels are blended towards white rather
            // than black.
            dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = dest.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(src, 0, 0, null);
            g.dispose();
        } else if (src.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
            int w = src.getWidth();
            int h = src.getHeight();

            dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = dest.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(src, 0, 0, null);
            g.dispose();
        } else if (src.getType() != BufferedImage.TYPE_INT_RGB) {
            int w = src.getWidth();
            int h = src.getHeight();
            // No fill happens here, so any alpha in these other types is composited over the
            // zero-initialised, black buffer.
            dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = dest.createGraphics();
            g2d.drawRenderedImage(src, new AffineTransform());
            g2d.dispose();
        }
        return dest;
    }

    /**
     * For 1 or 4 bits per pixel the ints are taken as one sample per pixel for a TYPE_BYTE_BINARY
     * raster, which needs width * height entries, and the result is painted over white into
     * INT_RGB. Any other depth takes the ints as packed 0xRRGGBB values.
     */
    static BufferedImage createImageFromPixels(int[] pixels, int width, int height, int bitsPerPixel) {
        BufferedImage src = null;
        if (bitsPerPixel == 1 || bitsPerPixel == 4) {
            src = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
            src.getRaster().setPixels(0, 0, width, height, pixels);
        } else {
            src = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] dataBuffer = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();
            // Copies pixels.length values, so the array must hold no more than width * height
            // entries or the copy runs past the buffer.
            for (int i = 0; i < pixels.length; i++)
                dataBuffer[i] = pixels[i];
        }

        BufferedImage dest = src;
        if (src.getType() == BufferedImage.TYPE_BYTE_BINARY) {

            int w = width;
            int h = height;

            dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g = dest.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(src, 0, 0, null);
            g.dispose();
        } else if (src.getType() != BufferedImage.TYPE_INT_RGB) {
            int w = width;
            int h = height;
            dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = src.createGraphics();
            g2d.drawRenderedImage(src, new AffineTransform());
            g2d.dispose();

        }
        return dest;
    }

    /**
     * The source must be backed by a DataBufferInt. Each pixel's luma goes into a new
     * TYPE_BYTE_GRAY image and a 256-bin histogram; a threshold of 0 asks for Otsu's choice.
     * Pixels at or below T become 0 (255 when inverse) and the rest 255 (0 when inverse): with
     * threshold 128 and inverse set, gray 100 becomes 255 and gray 200 becomes 0. An empty image
     * is returned as it is, still in its int format.
     */
    static BufferedImage binarizeInt(BufferedImage img, boolean inverse, int threshold) {
        int w = img.getWidth();
        int h = img.getHeight();

        int[] dataBuffer = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();

        int size = w * h;
        if (size == 0) return img;

        BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);

        byte[] bdataBuffer = ((DataBufferByte) bimg.getRaster().getDataBuffer()).getData();

        int[] histogram = new int[256];
        double[] h2 = new double[256];
        double mean = 0;
        double P1 = 0;
        double mu = 0;

        double Q1 = 1;
        int T = threshold;
        for (int i = 0; i < dataBuffer.length; i++) {
            int c = dataBuffer[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = (c) & 0xFF;
            // The weights add up to 1, so gray stays within 0..255 and indexes the histogram
            // directly; r = g = b = 200 gives 200.
            int gray = (int) (0.2126 * r + 0.7152 * g + .0722 * b);
            histogram[gray]++;
            bdataBuffer[i] = (byte) gray;

        }

        // Otsu's method picks the threshold when none is given
        if (threshold == 0) {
            for (int i = 0; i < 256; i++) {
                // h2 becomes the probability of each level and mean the global mean level, both
                // needed to derive the upper class's mean inside the loop.
                h2[i] = (double) histogram[i] / (double) size;
                mean = mean + h2[i] * i;
            }


            // Double.MIN_VALUE is the smallest positive double, so a score of exactly 0 never
            // wins; if every score is 0, as for an image of one gray level, T keeps the threshold
            // 0 passed in. A uniform gray 180 image then maps entirely to 255 without inverse.
            double best = Double.MIN_VALUE;

            // At step t, P1 and mu hold the weight and mean of the levels already added, Q1 the
            // weight left over. The loop ends once Q1 is no longer positive or after level 255.
            for (int t = 0; t < 256 && Q1 > 0; t++) {
                double N = mu;
                double D = P1 * (1 - P1);

                // (mean - N * P1) / Q1 is the mean of the remaining levels, so current is the
                // between-class variance P1 * Q1 * (mu1 - mu2)^2. Example: half the pixels at 50,
                // half at 200, global mean 125; at t = 51, P1 = 0.5 and mu = 50, giving 0.25 *
                // 150^2 = 5625, and T becomes 51.
                double current = D * Math.pow(N - (mean - N * P1) / Q1, 2);

                // The strict comparison keeps the first t of a tied plateau: in the 50/200 example
                // every t from 51 to 200 scores 5625, so T stays 51 and the 50s map to 0.
                if (current > best) {
                    best = current;
                    T = t;
                }

                // mu_t2 turns the class mean back into the running sum of i * p(i) before adding
                // level t; dividing by the new P1 restores a mean. While P1 is still 0 for leading
                // empty levels, the sum stays 0 and no division happens.
                double mu_t2 = P1 * mu + t * h2[t];
                P1 = P1 + h2[t];
                Q1 = Q1 - h2[t];
                mu = mu_t2;
                if (Math.abs(P1) > 0)
                    mu = mu / P1;
            }
        }

        int foreground = 0;
        int background = -1;
        for (int i = 0; i < size; i++) {
            if ((bdataBuffer[i] & 0xFF) <= T)
                bdataBuffer[i] = inverse ? (byte) 0xFF : (byte) 0x0;

            else
                bdataBuffer[i] = inverse ? (byte) 0x0 : (byte) 0xFF;
        }

        return bimg;
    }

    /**
     * Same histogram and Otsu procedure as binarizeInt, run over a source holding one gray byte
     * per pixel.
     */
    static BufferedImage binarizeByte(BufferedImage img, boolean inverse, int threshold) {
        int w = img.getWidth();
        int h = img.getHeight();

        // The cast needs a byte-backed raster; histogram bins come from the masked, unsigned value
        // of each byte.
        byte[] dataBuffer = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();

        int size = w * h;
        if (size == 0) return img;

        BufferedImage bimg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);

        byte[] bdataBuffer = ((DataBufferByte) bimg.getRaster().getDataBuffer()).getData();

        int[] histogram = new int[256];
        double[] h2 = new double[256];
        double mean = 0;
        double P1 = 0;
        double mu = 0;

        double Q1 = 1;
        int T = threshold;
        for (int i = 0; i < dataBuffer.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so a stored -1 counts as level
            // 255.
            int gray = dataBuffer[i] & 0xFF;
            histogram[gray]++;
            bdataBuffer[i] = (byte) gray;
        }

        // Otsu's method picks the threshold when none is given
        if (threshold == 0) {
            for (int i = 0; i < 256; i++) {
                h2[i] = (double) histogram[i] / (double) size;
                mean = mean + h2[i] * i;
            }


            double best = Double.MIN_VALUE;

            for (int t = 0; t < 256 && Q1 > 0; t++) {
                double N = mu;
                double D = P1 * (1 - P1);

                double current = D * Math.pow(N - (mean - N * P1) / Q1, 2);

                if (current > best) {
                    best = current;
                    T = t;
                }

                double mu_t2 = P1 * mu + t * h2[t];
                P1 = P1 + h2[t];
                Q1 = Q1 - h2[t];
                mu = mu_t2;
                if (Math.abs(P1) > 0)
                    mu = mu / P1;
            }
        }

        int foreground = 0;
        int background = -1;
        for (int i = 0; i < size; i++) {
            if ((bdataBuffer[i] & 0xFF) <= T)
                bdataBuffer[i] = inverse ? (byte) 0xFF : (byte) 0x0;

            else
                bdataBuffer[i] = inverse ? (byte) 0x0 : (byte) 0xFF;


        }

        return bimg;
    }


    /**
     * The source must be int-backed for toGrayscale; toRgb then widens the one-byte gray image
     * back to TYPE_INT_RGB through its drawing branch.
     */
    static BufferedImage preprocess(BufferedImage img) {
        return toRgb(toGrayscale(img));
    }

    /**
     * Same luma weights as binarizeInt, written into a new TYPE_BYTE_GRAY image of equal size; the
     * source must be backed by a DataBufferInt.
     */
    static BufferedImage toGrayscale(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] dataBuffer = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();

        int size = w * h;
        BufferedImage simg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);


        byte[] sdataBuffer = ((DataBufferByte) simg.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < dataBuffer.length; i++) {
            int c = dataBuffer[i];

            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;

            int gray = (int) (0.2126 * r + 0.7152 * g + .0722 * b);
            sdataBuffer[i] = (byte) gray;
        }
        return simg;

    }

    /**
     * Grey dilation with a kernel centred at (rows/2, cols/2); callers build Kernel(rows, cols),
     * so k.width counts rows and k.height columns, as in the main API. Only mask cells equal to 0xFF
     * count, and positions outside the image are skipped. The scan stops at the first non-zero
     * neighbour, so on a 0/255 image a pixel becomes 255 if any masked neighbour is 255.
     */
    static BufferedImage dilate(BufferedImage img, Kernel k) {
        int w = img.getWidth();
        int h = img.getHeight();

        byte[] sdataBuffer = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        BufferedImage simg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);


        byte[] tdataBuffer = ((DataBufferByte) simg.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // n is the linear index of (x, y); the neighbour address below is rebuilt from it.
                int n = x + (y * w);
                int value = 0;

                // The loops stop at the first masked, in-bounds neighbour with a non-zero value;
                // on grey input the result is that value, not the largest one.
                for (int i = 0; i < k.width && value == 0; i++)
                    for (int j = 0; j < k.height && value == 0; j++)
                        if (k.pixels[i * k.height + j] == 0xFF && y + i >= k.width / 2 && x + j >= k.height / 2 &&
                                y + i - k.width / 2 < h && x + j - k.height / 2 < w) {
                            // m reduces to x + j - k.height/2, and (n - x) / w to y, so the read
                            // below is at that column of row y + i - k.width/2.
                            int m = n - (n - x) + j - k.height / 2;
                            value = 0xFF & sdataBuffer[((n - x) / w + i - k.width / 2) * w + m];
                        }

                tdataBuffer[x + y * w] = (byte) value;
            }

        return simg;
    }

    /**
     * Grey erosion, the counterpart of dilate: it starts at 255 and stops at the first masked
     * neighbour that is not 255, so on a 0/255 image a pixel stays 255 only if every masked
     * neighbour is 255. Unlike dilate, a masked cell that falls outside the image forces 0, so
     * with a full Kernel(2,2) the first row and column always end as 0.
     */
    static BufferedImage erode(BufferedImage img, Kernel k) {
        int w = img.getWidth();
        int h = img.getHeight();

        byte[] sdataBuffer = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        BufferedImage simg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);


        byte[] tdataBuffer = ((DataBufferByte) simg.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int n = x + (y * w);
                int value = 0xFF;

                for (int i = 0; i < k.width && value == 0xFF; i++)
                    for (int j = 0; j < k.height && value == 0xFF; j++)
                        if (k.pixels[i * k.height + j] == 0xFF) {
                            if (y + i >= k.width / 2 && x + j >= k.height / 2 &&
                                    y + i - k.width / 2 < h && x + j - k.height / 2 < w) {
                                int m = n - (n - x) + j - k.height / 2;

                                value = 0xFF & sdataBuffer[((n - x) / w + i - k.width / 2) * w + m];
                            } else value = 0;
                        }

                tdataBuffer[x + y * w] = (byte) value;
            }

        return simg;
    }


    // Marks the middle of each vertical run of non-zero pixels
    static BufferedImage fillGaps(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();

        byte[] sdataBuffer = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        BufferedImage simg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        byte[] tdataBuffer = ((DataBufferByte) simg.getRaster().getDataBuffer()).getData();

        int startY = 0;

        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int n = x + (y * w);
                // (n - x) / w is y and n - y * w is x, so res addresses column x at row (y +
                // startY + 1) / 2. A run on rows 10..19 closed by a zero at row 20 marks row (20 +
                // 10 + 1) / 2 = 15.
                int res = ((n - x) / w + startY + 1) / 2 * w + (n - y * w);

                // A run still open at the bottom row is closed there, marking the point midway to
                // h - 1.
                if (y == h - 1 && startY != 0) {
                    tdataBuffer[res] = (byte) 0xFF;
                } else if ((sdataBuffer[n] != 0 || startY != 0) && (sdataBuffer[n] == 0 || startY == 0)) {
                    if (sdataBuffer[n] != 0 && startY == 0) {
                        startY = y;
                    }
                    if (sdataBuffer[n] == 0 && startY != 0) {
                        tdataBuffer[res] = (byte) 0xFF;
                        startY = 0;
                    }
                }
            }

        return simg;
    }

    /**
     * With a full 2x2 mask a white pixel survives erosion only if its left, upper and upper-left
     * neighbours are white too, so isolated specks no longer move the box.
     */
    static Rectangle getTextBounds(BufferedImage simg) {

        return computeBoundingBox(erode(simg, new Kernel(2, 2)));
    }

    /**
     * With inverse set, bimg itself is flipped in place before a closing (dilate then erode) with
     * the same 2x2 kernel; otherwise only the erosion runs, as in getTextBounds.
     */
    static Rectangle detectTextBounds(BufferedImage bimg, boolean inverse) {
        Kernel k = new Kernel(2, 2);
        if (inverse) {
            invertBinary(bimg);
            BufferedImage res = erode(dilate(bimg, k), k);
            return computeBoundingBox(res);
        } else
            return computeBoundingBox(erode(bimg, k));
    }

    /**
     * Needs one byte per pixel, and only bytes equal to 255 count. Four scans find the topmost
     * row, bottommost row, leftmost column and rightmost column holding such a pixel. Width and
     * height are the differences of those coordinates, without adding 1: a single white pixel at
     * (5, 7) yields (5, 7, 0, 0). An image with no 255 byte yields (0, 0, w - 1, h - 1).
     */
    static Rectangle computeBoundingBox(BufferedImage simg) {

        int w = simg.getWidth();
        int h = simg.getHeight();

        byte[] sdataBuffer = ((DataBufferByte) simg.getRaster().getDataBuffer()).getData();

        Point p1 = null;
        Point p2 = null;
        Point p3 = null;
        Point p4 = null;

        loop:
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++)
                if ((sdataBuffer[j + i * w] & 0xFF) == 0xFF) {
                    p1 = new Point(j, i);
                    break loop;
                }

        loop:
        for (int i = h - 1; i >= 0; i--)
            for (int j = 0; j < w; j++)
                if ((sdataBuffer[j + i * w] & 0xFF) == 0xFF) {
                    p2 = new Point(j, i);
                    break loop;
                }
        // The column scans index i + j * w, so i walks across and j down each column; p3 supplies
        // the left edge and p4 the right.
        loop:
        for (int i = 0; i < w; i++)
            for (int j = 0; j < h; j++)
                if ((sdataBuffer[i + j * w] & 0xFF) == 0xFF) {
                    p3 = new Point(i, j);
                    break loop;
                }
        loop:
        for (int i = w - 1; i >= 0; i--)
            for (int j = h - 1; j >= 0; j--)
                if ((sdataBuffer[i + j * w] & 0xFF) == 0xFF) {
                    p4 = new Point(i, j);
                    break loop;
                }

        if (p1 != null && p2 != null && p3 != null && p4 != null && p1 != p2 && p3 != p4) {
            return new Rectangle((int) p3.getX(), (int) p1.getY(), (int) (p4.getX() - p3.getX()), (int) (p2.getY() - p1.getY()));
        }

        return new Rectangle(0, 0, w - 1, h - 1);
    }

    /**
     * The width ratio alone picks the filter: bicubic when shrinking, nearest neighbour otherwise,
     * while the transform scales x and y separately. Resizing 1000x800 to 500x400 gives 0.5 and
     * bicubic. The output keeps the source's type, and a zero-sized source is returned unchanged.
     */
    static BufferedImage resizeTo(BufferedImage img, int newWidth, int newHeight) {
        int w = img.getWidth();
        int h = img.getHeight();

        if (w == 0 || h == 0) return img;
        double scale = (double) newWidth / w;

        int type = scale < 1 ? AffineTransformOp.TYPE_BICUBIC : AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
        BufferedImage scaledImage = new BufferedImage(newWidth, newHeight, img.getType());
        AffineTransform transform = AffineTransform.getScaleInstance((double) newWidth / w, (double) newHeight / h);

        AffineTransformOp op = new AffineTransformOp(transform, type);
        op.filter(img, scaledImage);
        return scaledImage;
    }

    /**
     * Same scaling as resizeTo, but the interpolation comes from the filter's getInterpolationType
     * instead of being chosen from the scale.
     */
    static BufferedImage resizeWithFilter(BufferedImage img, int newWidth, int newHeight, InterpolationFilterType filter) {
        int w = img.getWidth();
        int h = img.getHeight();

        if (w == 0 || h == 0) return img;

        BufferedImage scaledImage = new BufferedImage(newWidth, newHeight, img.getType());
        AffineTransform transform = AffineTransform.getScaleInstance((double) newWidth / w, (double) newHeight / h);

        AffineTransformOp op = new AffineTransformOp(transform, filter.getInterpolationType());
        op.filter(img, scaledImage);
        return scaledImage;
    }

    /**
     * Output size is truncated: a 333-pixel width at 0.5 becomes 166. There is no zero-size check
     * here, and the BufferedImage constructor rejects a width or height that truncates to 0.
     */
    static BufferedImage scaleWithFilter(BufferedImage img, double scale, InterpolationFilterType filter) {
        int w = img.getWidth();
        int h = img.getHeight();

        BufferedImage scaledImage = new BufferedImage((int) (w * scale), (int) (h * scale), img.getType());
        AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);

        AffineTransformOp op = new AffineTransformOp(transform, filter.getInterpolationType());
        op.filter(img, scaledImage);
        return scaledImage;
    }

    /**
     * Bilinear below 1, nearest neighbour otherwise; the AffineTransformOp constant is mapped
     * through InterpolationFilterType.fromValue before scaleWithFilter runs.
     */
    static BufferedImage scale(BufferedImage img, double scale) {
        return scaleWithFilter(img, scale, InterpolationFilterType.fromValue(scale < 1 ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR));
    }

    /**
     * The canvas is maxWidth by maxHeight in the source's type, filled with color, with src drawn
     * at the top-left; a source larger than the canvas is clipped at its right and bottom.
     */
    static BufferedImage createFilledImage(BufferedImage src, int maxWidth, int maxHeight, Color color){
        BufferedImage res = new BufferedImage(maxWidth, maxHeight, src.getType());
        Graphics g = res.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, maxWidth, maxHeight);
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return res;
    }

    /**
     * In place: every zero byte becomes 255 and every non-zero byte 0, so grey values collapse to
     * a binary image as well as being flipped.
     */
    static void invertBinary(BufferedImage img) {
        byte[] sdataBuffer = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < sdataBuffer.length; i++)
            sdataBuffer[i] = (byte) ((sdataBuffer[i] == (byte) 0) ? 0xFF : 0);
    }

    /**
     * In place XOR of all 32 bits, alpha byte included: 0x00FF8000 becomes 0xFF007FFF, which
     * TYPE_INT_RGB shows as 0x007FFF.
     */
    static void invertPixels(BufferedImage img) {
        int[] sdataBuffer = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < sdataBuffer.length; i++)
            sdataBuffer[i] = sdataBuffer[i] ^ 0xFFFFFFFF;
    }


    /**
     * Int-backed input; the output is an INT_RGB gray image whose three channels each hold the 3x3
     * median luma.
     */
    static BufferedImage medianFilter(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();

        BufferedImage simg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] tdataBuffer = ((DataBufferInt) simg.getRaster().getDataBuffer()).getData();

        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int n = x + (y * w);
                int median = medianOfNeighbors(img, x, y);
                // The three additions write m into blue, red and green: a median of 0x80 becomes
                // 0x808080.
                tdataBuffer[n] = median;
                tdataBuffer[n] += median << 16;
                tdataBuffer[n] += median << 8;
            }
        return simg;
    }

    /**
     * Collects the luma of the 3x3 window around (col, row) and returns the fifth of the nine
     * sorted values. If any window cell lies outside the image, it returns the centre pixel's own
     * luma at once, so edge pixels pass through unfiltered.
     */
    static int medianOfNeighbors(BufferedImage img, int col, int row) {
        int size = 3;
        ArrayList<Integer> neighbors = new ArrayList<>();

        int w = img.getWidth();
        int h = img.getHeight();

        int[] dataBuffer = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();

        for (int i = -size / 2; i <= size / 2; i++)
            for (int j = -size / 2; j <= size / 2; j++) {
                if (!(col + i < 0 || col + i >= w || row + j < 0 || row + j >= h)) {
                    int c = dataBuffer[col + i + (row + j) * w];
                    int r = (c >> 16) & 0xFF;
                    int g = (c >> 8) & 0xFF;
                    int b = (c) & 0xFF;
                    int gray = (int) (0.2126 * r + 0.7152 * g + .0722 * b);
                    neighbors.add(gray);
                } else {
                    int c = dataBuffer[col + row * w];
                    int r = (c >> 16) & 0xFF;
                    int g = (c >> 8) & 0xFF;
                    int b = (c) & 0xFF;
                    return (int) (0.2126 * r + 0.7152 * g + .0722 * b);
                }
            }
        Collections.sort(neighbors);
        return neighbors.get((size * size) / 2);
    }

    /**
     * processInTiles changes the image it is given, which here is the new median-filtered image,
     * not src.
     */
    static BufferedImage denoise(BufferedImage src) {
        BufferedImage img = medianFilter(src);
        return processInTiles(img);
    }


    /**
     * Inverts src in place, then replaces it tile by tile with extractTile's output and returns
     * the same object. Tiles are 60 square, except that a tile reaching column w - 1 or beyond is
     * stretched to the edge: with w = 121 the second tile starts at 60, sees 120 >= 120 and takes
     * all 61 remaining columns, so no one-pixel sliver is left. With w = 130 the tiles are 60, 60
     * and 10 wide.
     */
    static BufferedImage processInTiles(BufferedImage src) {
        invertPixels(src);
        int w = src.getWidth();
        int h = src.getHeight();

        int[] pixels = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();

        int T_SIZE = 60;

        int xSize;
        for (int startX = 0; startX < w; startX += xSize) {
            xSize = T_SIZE;
            if (startX + T_SIZE >= w - 1)
                xSize = w - startX;
            int ySize;
            for (int startY = 0; startY < h; startY += ySize) {
                ySize = T_SIZE;
                if (startY + T_SIZE >= h - 1)
                    ySize = h - startY;

                if (ySize == 0) break;

                int[] tile = extractTile(src, ySize, xSize, startX, startY, 0 + startX + startY);

                // Copies the tile back row-major with stride xSize into its spot in the full pixel
                // array.
                for (int i = 0, z = startX; i < xSize; i++, z++)
                    for (int j = 0, k = startY; j < ySize; j++, k++)
                        pixels[z + k * w] = tile[i + j * xSize];

            }
        }

        return src;
    }


    /**
     * Works on an inverted int-backed image. The median of the tile's equal-weight gray is the
     * reference: pixels whose luma exceeds median + 25 keep their value, the others stay 0. With a
     * median of 40, luma 70 is kept and 60 dropped. Inverting the output then restores the kept
     * pixels' pre-inversion colours and turns dropped ones white.
     */
    static int[] extractTile(BufferedImage input, int rows, int cols, int x, int y, int averageImgBright) {
        int width = input.getWidth();
        int height = input.getHeight();

        int[] res = new int[rows * cols];

        // getSubimage shares the parent's buffer, so the copy is what gives tiledPixels an array
        // holding only this tile's pixels.
        BufferedImage tile = copyImage(input.getSubimage(x, y, cols, rows));

        BufferedImage output = new BufferedImage(cols, rows, BufferedImage.TYPE_INT_RGB);

        int[] tiledPixels = ((DataBufferInt) tile.getRaster().getDataBuffer()).getData();
        int[] outPixels = ((DataBufferInt) output.getRaster().getDataBuffer()).getData();
        int[] inputPixels = ((DataBufferInt) input.getRaster().getDataBuffer()).getData();

        int med = medianGray(tiledPixels);

        for (int i = 0, k = x; i < cols; i++, k++)
            for (int j = 0, z = y; j < rows; j++, z++) {
                int n = k + z * width;
                int m = i + j * cols;
                int c = inputPixels[n];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = (c) & 0xFF;
                int gray = (int) (0.2126 * r + 0.7152 * g + .0722 * b);
                if (gray > med + 25)
                    outPixels[m] = inputPixels[n];


            }

        // outPixels is output's own backing array, so this inversion shows in the returned array.
        invertPixels(output);
        return outPixels;
    }

    /**
     * Uses equal 0.333 weights, unlike the luma used elsewhere. An even count averages the two
     * middle values: grays 10, 20, 30, 40 give (30 + 20) / 2 = 25; null or empty gives 0.
     */
    static int medianGray(int[] tile) {
        if (tile == null || tile.length == 0) {
            return 0;
        }

        int[] grayValues = Arrays.stream(tile)
                .map(pixel -> {
                    int r = (pixel >> 16) & 0xFF;
                    int g = (pixel >> 8) & 0xFF;
                    int b = pixel & 0xFF;
                    return (int)(0.333 * r + 0.333 * g + 0.333 * b);
                })
                .toArray();

        Arrays.sort(grayValues);

        int middle = grayValues.length / 2;
        if (grayValues.length % 2 != 0) {
            return grayValues[middle];
        } else {
            return (grayValues[middle] + grayValues[middle - 1]) / 2;
        }
    }

    /**
     * Both images need one byte per pixel and at least img1's pixel count. The subtraction
     * saturates at zero: 200 - 50 gives 150, while 50 - 200 gives 0.
     */
    static BufferedImage subtractImages(BufferedImage img1, BufferedImage img2) {
        int h = img1.getHeight();
        int w = img1.getWidth();

        BufferedImage diff = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);

        byte[] sdataBuffer1 = ((DataBufferByte) img1.getRaster().getDataBuffer()).getData();
        byte[] sdataBuffer2 = ((DataBufferByte) img2.getRaster().getDataBuffer()).getData();
        byte[] tdataBuffer = ((DataBufferByte) diff.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int n = x + (y * w);
                int b1 = sdataBuffer1[n] & 0xFF;
                int b2 = sdataBuffer2[n] & 0xFF;
                int sub = b1 >= b2 ? b1 - b2 : 0;
                tdataBuffer[n] = (byte) sub;
            }

        return diff;
    }

    /**
     * Direction 1 builds a vertical kernel of height/5 rows by 1 column, direction 2 a horizontal
     * one of 1 row by width/5 columns. Erosion then dilation keeps only straight runs at least
     * that long, such as 200 rows in a 1000-pixel-high image, and the extra 3x3 dilation widens
     * the kept strokes by about a pixel so that subtraction also clears their edges.
     */
    static BufferedImage morphOpen(BufferedImage img, int direction) {
        int rows = 0;
        int cols = 0;
        switch (direction) {
            case 1:
                rows = img.getHeight() / 5;
                cols = 1;
                break;
            case 2:
                cols = img.getWidth() / 5;
                rows = 1;
                break;
        }
        Kernel k = new Kernel(rows, cols);

        BufferedImage m = dilate(erode(img, k), k);
        return dilate(m, new Kernel(3, 3));
    }

    /**
     * The copy has its own contiguous buffer starting at pixel (0, 0), even when img is a
     * subimage. The type is passed to the BufferedImage constructor, which rejects TYPE_CUSTOM.
     */
    static BufferedImage copyImage(BufferedImage img) {
        BufferedImage copy = new BufferedImage(img.getWidth(), img.getHeight(), img.getType());
        Graphics2D g2d = copy.createGraphics();
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();
        return copy;
    }

    /**
     * removeRecs is a bit set: 1 removes long vertical strokes, 2 long horizontal ones, 3 both,
     * and 0 returns just a copy. Both openings are taken from the unchanged src, and each is
     * subtracted from the copy with saturation at 0.
     */
    static BufferedImage applyFilters(BufferedImage src, int removeRecs) {
        BufferedImage vert = null;
        if ((removeRecs & 1) != 0)
            vert = morphOpen(src, 1);

        BufferedImage horiz = null;
        if ((removeRecs & 2) != 0)
            horiz = morphOpen(src, 2);

        BufferedImage res = copyImage(src);


        if (vert != null) {
            res = subtractImages(res, vert);
        }
        if (horiz != null) {
            res = subtractImages(res, horiz);
        }
        return res;
    }

    /**
     * Draws onto img itself; Java2D's draw of a Rectangle outlines x..x + width by y..y + height,
     * one pixel more each way than the rectangle's size.
     */
    static void drawRectangle(BufferedImage img, Rectangle r, Color color) {
        Graphics2D g2d = img.createGraphics();
        g2d.setColor(color);
        g2d.draw(r);
        g2d.dispose();
    }

    static void drawLine(BufferedImage img, int x1, int y1, int x2, int y2, Color color) {
        Graphics2D g2d = img.createGraphics();
        g2d.setColor(color);
        g2d.drawLine(x1, y1, x2, y2);
        g2d.dispose();
    }

    /**
     * Round-trips the matrix through a gray image: values are truncated to int (3.7 becomes 3),
     * the line is drawn with 255 in every channel, and the red channel is read back. Values
     * outside 0..255 spill into other channels and do not survive unchanged.
     */
    static float[][] drawLineOnMatrix(float[][] matrix, float x1, float y1, float x2, float y2) throws IOException {
        BufferedImage dst = matrixToImage(matrix);
        Graphics2D g2d = dst.createGraphics();
        g2d.setColor(Color.white);
        g2d.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        g2d.dispose();

        return imageToMatrix(dst);
    }
    /**
     * dst must be non-empty and rectangular. Each value is truncated to an int and stored as a
     * gray pixel, the same in red, green and blue, so imageToMatrix reads it back from red.
     */
    static BufferedImage matrixToImage(float[][] dst) throws IOException {
        int w = dst[0].length;
        int h = dst.length;
        int arrLen = w * h;
        BufferedImage response = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] dataBuffer = ((java.awt.image.DataBufferInt) response.getRaster().getDataBuffer()).getData();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int v = (int) dst[y][x];
                // v = 128 packs to 0x808080, the same value in red, green and blue.
                dataBuffer[x + y * w] = (v << 16) | (v << 8) | v;
            }
        return response;
    }

    /**
     * Int-backed input; only the red channel is read, which equals the gray value for images made
     * by matrixToImage.
     */
    static float[][] imageToMatrix(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();

        int n = w * h;
        float[][] arr = new float[h][w];
        int[] dataBuffer = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = dataBuffer[x + y * w];
                int r = (c & 0xFF0000) >> 16;
                arr[y][x] = r;
            }
        return arr;
    }

    static double estimateSkew(BufferedImage src, int removeRecs) throws IOException {
        Logging.logStarted(LogMessages.skewCalculationMessage);
        // binarizeInt casts to DataBufferInt, so src must be int-backed; inverse makes dark ink
        // white, which the morphology below treats as foreground.
        BufferedImage bimg = applyFilters(binarizeInt(src, true, 0), removeRecs);
        Rectangle bounds = getTextBounds(bimg);
        if (bounds.getWidth() == 0 || bounds.getHeight() == 0) return 0;
        // width / height is integer division before widening: 599 / 100 gives 5 and carries on,
        // 600 / 100 gives 6 and returns 0. This local ratio hides the static field.
        double ratio = bounds.width / bounds.height;
        if (ratio > 5)
            return 0;

        int min = Math.min(bounds.width, bounds.height);
        // Crops a square whose side is the shorter box edge, from the box's top-left corner, then
        // scales it so its width becomes 800.
        BufferedImage text = copyImage(bimg.getSubimage(bounds.x, bounds.y, min, min));
        BufferedImage scaled = scale(text, 800 / (double) text.getWidth());


        float angle = detectRotation(scaled);
        // A vote for a 90-degree turn returns at once, so the skew analysis below never runs for
        // it.
        if (angle == -90)
            return angle;

        SkewAnalyzer skew = new SkewAnalyzer(scaled.getWidth());
        // The 5-row by 7-column dilation spreads white further sideways than vertically; erosion
        // trims it and fillGaps reduces each column's runs to their midpoints before the
        // transform.
        BufferedImage textMat = dilate(scaled, new Kernel(5, 7));
        textMat = erode(textMat, new Kernel(2, 4));
        textMat = fillGaps(textMat);
        // A null from transform is reported as 0 degrees; otherwise the angle of the peak point is
        // returned.
        if (skew.transform(textMat) == null)
            return 0;
        double degrees = skew.angleOf(skew.getPeakPoint());
        Logging.logEnded(LogMessages.skewCalculationMessage);
        return degrees;
    }

    /**
     * Returns -90 or 0 by majority vote. Top, left and right margins cut a square region; a left
     * plus right margin covering the whole width, or a top margin of the full height, is reset to
     * 0. The square is split into a 4 by 4 grid with cells side/4 wide (800 gives 200). Each cell
     * with content is closed twice, reduced by fillGaps and passed to chooseOrientation.
     */
    static float detectRotation(BufferedImage img) {
        int height = img.getHeight();
        int width = img.getWidth();
        if (height < 50 || width < 50)
            return 0;
        int vert = findTopMargin(img);
        int horiz = findLeftMargin(img);

        int horiz2 = findRightMargin(img);
        if (horiz + horiz2 >= width) {
            horiz = 0;
            horiz2 = 0;
        }


        if (vert >= height)
            vert = 0;


        int min = Math.min(width - horiz - horiz2, height - vert);

        Rectangle r = new Rectangle(horiz, vert, min, min);

        int count = 16;
        BufferedImage roi = copyImage(img.getSubimage(r.x, r.y, r.width, r.height));

        int parts = (int) (r.width / Math.sqrt(16));

        int rot = 0;
        for (int i = 0; i < Math.sqrt(16); i++)
            for (int j = 0; j < Math.sqrt(16); j++) {
                // i steps across and j down the grid; the cell is copied so the later in-place
                // inversion in chooseOrientation leaves roi unchanged.
                BufferedImage roip = copyImage(roi.getSubimage(i * parts, j * parts, parts, parts));
                int emptyPart = findTopMargin(roip);

                // A top margin shorter than the cell means some row is not margin, so the cell
                // holds content; empty cells give no vote.
                if (emptyPart < parts) {
                    Kernel _3x3 = new Kernel(3, 3);
                    roip = dilate(roip, _3x3);
                    roip = erode(roip, _3x3);
                    roip = dilate(roip, _3x3);
                    roip = erode(roip, _3x3);
                    roip = fillGaps(roip);
                    int orientation = chooseOrientation(roip);

                    if (orientation == -90) rot++;

                }
            }

        // 6 or more of the 16 cells voting -90 decide the result, even if the other cells vote 0.
        if (rot >= 8 - 2)
            return -90;
        return 0;
    }

    /**
     * Picks the colour that dominates the first row. It then returns the first row with fewer
     * matches than maxMatches and no run longer than maxBlack. For a width of 500 these are 490 and
     * 408. If neither colour dominates, it returns 0.
     */
    static int findTopMargin(BufferedImage src) {
        int height = 0, width = 0, maxMatches = 0;
        height = src.getHeight();
        width = src.getWidth();

        // The copy gives a buffer starting at the image's own (0, 0), which a subimage's shared
        // buffer would not, so the index arithmetic below holds.
        src = copyImage(src);

        byte[] sdataBuffer = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
        maxMatches = (int) (width * ratio);
        int matches, others, found = 0;
        matches = others = 0;
        byte c;
        byte marginColor = (byte) 0;
        // maxBlack is about 82% of the width: 490 / 1.2 truncates to 408 for a width of 500.
        int maxBlack = (int) (maxMatches / 1.2f);

        for (int i = 0; i < width; i++) {
            c = sdataBuffer[i];

            if ((c & 0xFF) == 0)
                matches++;
            else
                others++;
        }

        // The two counts add up to the width, so at most one of them can exceed maxBlack; if
        // neither does, found stays 0 and the loop below is skipped.
        if (others > maxBlack) {
            found = 1;
            marginColor = (byte) 0xFF;
        }
        if (matches > maxBlack) {
            found = 1;
            marginColor = (byte) 0;
        }

        int y = 0;
        matches = 0;
        // For each row, matches totals pixels of the margin colour and count is the current run of
        // them; exceeding either limit marks the row as margin and ends its scan early.
        for (; y < height && found != 0; y++) {
            int count = 0;
            for (int j = 0; j < width; j++) {
                int idx = j + y * width;
                byte c3 = sdataBuffer[idx];
                if ((c3 & 0xFF) == (marginColor & 0xFF)) {
                    matches++;
                    count++;
                } else
                    count = 0;
                if (matches > maxMatches || count > maxBlack) {
                    y++;
                    break;
                }

            }
            if (matches < maxMatches && count < maxBlack)
                return y;
            matches = 0;
        }
        return y;
    }

    /**
     * Column-wise counterpart of findTopMargin. The margin colour is set only when more than
     * maxMatches of the first column's pixels share it, and there is no run limit. For a height of
     * 500, maxMatches is 490, so 491 white pixels in column 0 make white the margin colour.
     */
    static int findLeftMargin(BufferedImage src) {
        int height = 0, width = 0, maxMatches = 0;
        height = src.getHeight();
        width = src.getWidth();

        src = copyImage(src);

        byte[] sdataBuffer = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
        maxMatches = (int) (height * ratio);

        int matches, others, found;
        matches = others = found = 0;
        byte c;
        byte marginColor = (byte) 0xFF;

        for (int i = 0; i < height; i++) {
            c = sdataBuffer[width * i];

            if ((c & 0xFF) == 255)
                matches++;
            else
                others++;
        }

        if (matches > maxMatches) {
            found = 1;
            marginColor = (byte) 0xFF;
        }
        if (others > maxMatches) {
            found = 1;
            marginColor = (byte) 0;
        }

        int x = 0;
        matches = 0;
        for (x = 0; x < height && found != 0; x++) {
            for (int i = 0; i < height; i++) {
                byte c3 = sdataBuffer[x + i * width];
                if ((c3 & 0xFF) == (marginColor & 0xFF)) {
                    matches++;
                }

                if (matches > maxMatches) {
                    x++;
                    break;
                }
            }
            if (matches < maxMatches) return x;
            matches = 0;
        }
        return x;
    }

    /**
     * Mirror of findLeftMargin counted from the right edge; the result is the number of margin
     * columns found there.
     */
    static int findRightMargin(BufferedImage src) {
        int height = 0, width = 0, maxMatches = 0;
        src = copyImage(src);


        byte[] sdataBuffer = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
        height = src.getHeight();
        width = src.getWidth();
        maxMatches = (int) (height * ratio);
        int matches, others, found;
        matches = others = found = 0;
        byte c;
        byte marginColor = (byte) 0xFF;

        for (int i = 0; i < height; i++) {
            c = sdataBuffer[(width - 1) + i * width];

            if ((c & 0xFF) == 255)
                matches++;
            else
                others++;
        }

        if (matches > maxMatches) {
            found = 1;
            marginColor = (byte) 0xFF;
        }
        if (others > maxMatches) {
            found = 1;
            marginColor = (byte) 0;
        }

        int x = 0;
        matches = 0;
        for (x = 0; x < width && found != 0; x++) {
            for (int i = 0; i < height; i++) {
                // width * i + width - x - 1 addresses column width - 1 - x of row i, so x = 0
                // reads the last column.
                int idx = width * i + width - x - 1;
                byte c3 = sdataBuffer[idx];
                if ((c3 & 0xFF) == (marginColor & 0xFF))
                    matches++;
                if (matches > maxMatches) {
                    x++;
                    break;
                }

            }
            if (matches < maxMatches) return x;
            matches = 0;
        }
        return x;
    }

    /**
     * Inverts img in place, which the caller sees, then compares the spread of row sums before and
     * after a 90-degree turn. Horizontal text lines give rows that alternate between full and
     * empty, so a larger deviation in the unrotated image returns 0; otherwise, ties included, it
     * returns -90.
     */
    static int chooseOrientation(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();

        invertBinary(img);
        int[] hp1 = horizontalProjection(img);
        double stdev = standardDeviation(hp1);

        img = rotate(img, 90);
        int[] hp2 = horizontalProjection(img);
        double stdev2 = standardDeviation(hp2);

        if (stdev > stdev2)
            return 0;
        else
            return -90;
    }

    /**
     * Population deviation, dividing by n: values 0 and 10 have mean 5, squared sum 50 and
     * deviation sqrt(25) = 5. An empty array gives 0 / 0, which is NaN.
     */
    static double standardDeviation(int[] arr) {
        double sum = 0;

        for (int i : arr)
            sum += i;

        double mean = sum / arr.length;
        double sq_sum = 0;

        for (int i : arr)
            sq_sum += Math.pow(i - mean, 2);


        return Math.sqrt(sq_sum / arr.length);
    }

    /**
     * Sums each row's unsigned byte values, reading from a copy so subimages index correctly. Rows
     * below 255 * 5 = 1275, fewer than five full-white pixels' worth, are zeroed as noise: four
     * white pixels sum to 1020 and become 0, six give 1530 and stay.
     */
    static int[] horizontalProjection(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();

        int[] proj = new int[h];
        if (w == 0 || h == 0) return proj;

        byte[] sdataBuffer = ((DataBufferByte) copyImage(img).getRaster().getDataBuffer()).getData();

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                proj[y] = proj[y] + (sdataBuffer[x + y * w] & 0xFF);

        for (int i = 0; i < proj.length; i++)
            proj[i] = proj[i] < 255 * 5 ? 0 : proj[i];

        return proj;

    }

    /**
     * The output keeps the source's size and type and is first filled with the colour of pixel (0,
     * 0). The turn is about the centre, so a non-square image loses its corners, while a square
     * one turned 90 degrees keeps all its content.
     */
    static BufferedImage rotate(BufferedImage img, double degrees) {
        int w = img.getWidth();
        int h = img.getHeight();

        BufferedImage dest = new BufferedImage(w, h, img.getType());

        Graphics2D g2d = dest.createGraphics();

        g2d.setColor(new Color(img.getRGB(0, 0)));
        g2d.fillRect(0, 0, dest.getWidth(), dest.getHeight());
        g2d.rotate(Math.toRadians(degrees), w / 2.0d, h / 2.0d);

        g2d.drawImage(img, null, 0, 0);

        return dest;
    }


    /**
     * Copies img2 from its top-left into destRoi of simg, in place. Both images must have the same
     * pixel layout; byte layouts are copied through the rasters, so packed and multi-byte pixels
     * stay whole.
     */
    static BufferedImage pasteRegion(BufferedImage simg, Rectangle destRoi, BufferedImage img2) {
        int w = simg.getWidth();
        int h = simg.getHeight();

        int w2 = img2.getWidth();

        if (img2.getType() == BufferedImage.TYPE_3BYTE_BGR || img2.getType() == BufferedImage.TYPE_4BYTE_ABGR ||
                img2.getType() == BufferedImage.TYPE_4BYTE_ABGR_PRE || img2.getType() == BufferedImage.TYPE_BYTE_BINARY ||
                img2.getType() == BufferedImage.TYPE_BYTE_GRAY || img2.getType() == BufferedImage.TYPE_BYTE_INDEXED) {

            simg.getRaster().setDataElements(destRoi.x, destRoi.y, destRoi.width, destRoi.height,
                    img2.getRaster().getDataElements(0, 0, destRoi.width, destRoi.height, null));

        } else {
            // Int layouts are copied pixel by pixel: destination row destRoi.y + z takes source
            // row z, read with img2's own width w2 as its stride.
            int[] dstBuffer = ((DataBufferInt) simg.getRaster().getDataBuffer()).getData();
            int[] srcBuffer = ((DataBufferInt) img2.getRaster().getDataBuffer()).getData();

            for (int y = destRoi.y, z = 0; y < destRoi.y + destRoi.height; y++, z++)
                for (int x = destRoi.x, k = 0; x < destRoi.x + destRoi.width; x++, k++)
                    dstBuffer[x + y * w] = srcBuffer[k + z * w2];
        }


        return simg;
    }

    /**
     * Cells below t become 0, all others 1: with t = 0.5, 0.49 gives 0 and 0.5 gives 1.
     */
    static float[][] thresholdMatrix(float[][] img, float t, int w, int h) {
        float[][] bimg = new float[h][w];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                bimg[y][x] = img[y][x] < t ? 0 : 1;
        return bimg;
    }

    /**
     * Element-wise sum clamped to 0..1: 0.7 + 0.6 gives 1 and -0.2 + 0.1 gives 0. The outer loop
     * runs once.
     */
    static float[][] addClamped(float[][] input, float[][] input2, int h, int w) {


        float[][] output = new float[h][w];
        int sz = 1;
        for (int k = 0; k < sz; k++) {
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    output[i][j] = input[i][j] + input2[i][j];
                    if (output[i][j] <= 0)
                        output[i][j] = 0;
                    if (output[i][j] >= 1)
                        output[i][j] = 1;

                }

            }
        }
        return output;
    }

    /**
     * Prepares labelRegions' input: the output is one row and one column larger, with each source
     * cell moved down and right by one. Zero cells become -1, the background marker, and every
     * other cell becomes -5, meaning foreground not yet labelled. The last two loops write -1 into
     * row 0 and column 0.
     */
    static float[][] padMatrix(float[][] src, int h, int w) {
        float[][] dest = new float[h + 1][w + 1];
        for (int i = 0; i < h; i++)
            for (int j = 0; j < w; j++)
                dest[i + 1][j + 1] = src[i][j] == 0 ? -1 : -5;
        for (int y = 0; y < h; y++) {
            dest[y][0] = -1;
            dest[y][0] = -1;

        }
        for (int x = 0; x < w; x++)
            dest[0][x] = -1;
        return dest;
    }


    /**
     * One raster pass that labels -5 cells in place, starting at 1. A cell copies its left
     * neighbour's label, or its upper one's if the left is background, or takes a new label. When
     * left and above hold different labels, every cell carrying the left label is renamed to the
     * upper one, this cell included: left 1 and above 2 turn all 1s into 2. Each merge scans the
     * whole array.
     */
    static void labelRegions(float[][] data, int r, int c) {
        int sz = 1;
        float label = 0;
        for (int k = 0; k < sz; k++)
            for (int i = 1; i < r; i++) {
                for (int j = 1; j < c; j++) {
                    if (data[i][j] != -5) continue;

                    float above = data[i - 1][j];
                    float left = data[i][j - 1];

                    if (left > 0) {
                        data[i][j] = left;
                        if (above > 0 && above - left != 0) {
                            replaceLabel(data, r, c, left, above);
                        }
                    } else if (above > 0 && left < 0) {
                        data[i][j] = above;
                    } else {
                        label++;
                        data[i][j] = label;
                    }
                }
            }
    }

    /**
     * Exact float equality holds here because labels are whole numbers stored as floats.
     */
    private static void replaceLabel(float[][] img, int r, int c, float oldLabel, float newLabel) {
        for (int i = 0; i < r; i++)
            for (int j = 0; j < c; j++)
                if (img[i][j] == oldLabel)
                    img[i][j] = newLabel;
    }

    /**
     * h and w are the padded sizes; the padding row and column are dropped and -1 background
     * becomes 0, while labels pass through.
     */
    static float[][] removeBorder(float[][] data, int h, int w) {
        float[][] dest = new float[h - 1][w - 1];
        for (int i = 0; i < h - 1; i++)
            for (int j = 0; j < w - 1; j++)
                dest[i][j] = data[i + 1][j + 1] == -1 ? 0 : data[i + 1][j + 1];
        return dest;
    }

    /**
     * Maps the i-th smallest distinct value to i, leaving 0 as it is: values 0, 3 and 7 become 0,
     * 1 and 2. Going in ascending order, a new label is never equal to a value still waiting to be
     * replaced. If 0 is absent, the smallest label becomes 0. The return value counts the distinct
     * values, background included.
     */
    static int relabelComponents(float[][] data, int h, int w) {
        float[] vals = distinctSortedValues(data, h, w);

        Arrays.sort(vals);

        int k = vals.length - 1;
        int newLabel = 0;
        for (int i = 0; i < k + 1; i++) {
            float n = vals[i];
            if (n != 0)
                replaceLabel(data, h, w, n, newLabel);
            newLabel++;
        }
        return vals.length;
    }

    /**
     * Collects distinct cell values in a HashSet of boxed floats and returns them sorted
     * ascending.
     */
    static float[] distinctSortedValues(float[][] data, int h, int w) {
        HashSet<Float> hs = new HashSet<>();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                hs.add(data[y][x]);

        float[] vals = new float[hs.size()];
        int j = 0;

        for (float f : hs)
            vals[j++] = f;

        Arrays.sort(vals);
        return vals;
    }

    /**
     * Float version of dilate: among the masked cells whose mask value is 255 and which fall
     * inside the matrix, the first non-zero value found is kept, not the largest; with no such
     * value the cell is 0.
     */
    static float[][] dilateMatrix(float[][] data, Kernel k, int h, int w) {

        float[][] dst = new float[h][w];


        float min = 0, max = 255;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                float threshold = min;
                for (int i = 0; i < k.width && threshold == min; i++)
                    for (int j = 0; j < k.height && threshold == min; j++)
                        if (k.pixels[i * k.height + j] == max && y + i >= k.width / 2 && x + j >= k.height / 2 &&
                                y + i - k.width / 2 < h && x + j - k.height / 2 < w) {
                            threshold = data[y + i - k.width / 2][x + j - k.height / 2];
                        }
                dst[y][x] = threshold;

            }
        return dst;
    }

    static boolean isBackgroundLight(BufferedImage img, boolean inverseColor) {
        // toRgb always returns TYPE_INT_RGB, so the buffer cast below holds.
        img = toRgb(img);
        int pixel = 0;

        switch (img.getType()) {
            case BufferedImage.TYPE_INT_RGB:
            case BufferedImage.TYPE_3BYTE_BGR:
                pixel = 3;
                break;

            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_INT_BGR:
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                pixel = 4;
                try {
                    throw new Exception();
                } catch (Exception e) {
                    e.printStackTrace();
                    pixel = 3;
                }
                break;
            default:
                try {
                    throw new Exception();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        int light = 0;
        int dark = 0;

        int[] imgPixels = toGrayInts(((DataBufferInt) img.getRaster().getDataBuffer()).getData());

        // The mean of the equal-weight gray values is the split point between the two counts.
        Double threshold = mean(imgPixels);

        // light counts pixels below the mean, dark those at or above it.
        for (int i = 0; i < imgPixels.length; i++)
            if (!(imgPixels[i] >= threshold))
                light++;
            else
                dark++;

        // Requires a 20% margin: with 6000 pixels below the mean and 4000 at or above, 6000 > 4800
        // returns true when inverseColor is false.
        return inverseColor ? light < dark * 1.2 : light > dark * 1.2;
    }


    /**
     * Equal 0.3333 weights, truncated: pure red (255, 0, 0) gives 84.
     */
    static int[] toGrayInts(int[] pixels) {
        int[] grey = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++)
            grey[i] = (int) (0.3333 * ((pixels[i] >> 16) & 0xFF) + 0.3333 * ((pixels[i] >> 8) & 0xFF) + 0.3333 * (pixels[i] & 0xFF));
        return grey;
    }

    /**
     * An empty array gives NaN instead of throwing.
     */
    static Double mean(int[] arr) {
        return Arrays.stream(arr).average().orElse(Double.NaN);
    }
}
