package com.aspose.ocr;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Utility class, contains static functions for image processing
 */
class ImageUtils {

	/**
	 * Converts BufferedImage to TYPE_INT_RGB.
	 * 
	 * @param image
	 *            Source image.
	 * @return Destination image.
	 */
	static BufferedImage convertToRgb(BufferedImage image) {
		// An image that is already TYPE_INT_RGB is returned as the same instance, not a copy, so
		// callers that write into the result also change the input.
		if (image.getType() == BufferedImage.TYPE_INT_RGB)
			return image;

		int width = image.getWidth();
		int height = image.getHeight();
		BufferedImage destination = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics2D graphics = destination.createGraphics();

		AffineTransform transform = new AffineTransform();

		// Drawing with an identity transform makes Java2D convert each pixel into the
		// destination's RGB layout. Any alpha is dropped because TYPE_INT_RGB has no alpha
		// channel.
		graphics.drawRenderedImage(image, transform);
		graphics.dispose();

		return destination;
	}

	/**
	 * Makes simple binarization of image. Uses Otsu's threshold based
	 * binarization.
	 * 
	 * @param image
	 *            Image with three channels (RGB).
	 * @param invert
	 *            Make invert of result.
	 * @param thresholdOtsu
	 *            Value of threshold, 0 to compute it with Otsu's method.
	 * @return Result of binarization.
	 */
	static BufferedImage binarizeRgb(BufferedImage image, boolean invert, int thresholdOtsu) {
		int buffWidth = image.getWidth();
		int buffHeight = image.getHeight();

		// The image must be backed by a DataBufferInt, such as TYPE_INT_RGB. Any other buffer type
		// throws ClassCastException here.
		int[] pixelMem = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

		int totalPixels = buffWidth * buffHeight;

		// For an empty image the input itself is returned, not a gray copy.
		if (totalPixels == 0)
			return image;

		BufferedImage bufferedImage = new BufferedImage(buffWidth, buffHeight, BufferedImage.TYPE_BYTE_GRAY);

		byte[] binaryBuff = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
		;
		int[] histData = new int[256];
		double[] normHisto = new double[256];
		int threshold = thresholdOtsu;

		for (int i = 0; i < pixelMem.length; i++) {
			// The luminance weights sum to one, so the result stays within 0..255 and can index
			// the 256-entry histogram.
			int intensity = (int) (0.2126 * ((pixelMem[i] >> 16) & 0xff) + 0.7152 * ((pixelMem[i] >> 8) & 0xff)
					+ 0.0722 * ((pixelMem[i] >> 0) & 0xff));
			histData[intensity]++;
			binaryBuff[i] = (byte) intensity;
		}

		// A non-zero argument is used as the threshold directly and the Otsu search is skipped.
		if (thresholdOtsu == 0) {
			int it;
			double avec = 0.0;

			for (it = 0; it < 256; it++) {
				normHisto[it] = histData[it] / (double) totalPixels;
				avec += it * normHisto[it];
			}
			// Double.MIN_VALUE is the smallest positive double, not the most negative one. A
			// variance of exactly 0 is therefore never chosen, and for a single-valued histogram
			// the threshold stays 0.
			double max = Double.MIN_VALUE;
			// tot and rest are the weights of both classes, wSum is the mean of the lower class
			double tot = 0.0, rest = 1.0, wSum = 0.0;

			// The loop stops once the upper class is empty (rest reaches 0). This keeps the
			// division by rest in the next line from producing an infinite or NaN value.
			for (it = 0; it < 256 && rest > 0.0; it++) {
				// B2 is the between-class variance for a split just below level it: weight of the
				// lower class times weight of the upper class times the squared difference of
				// their means.
				double B2 = tot * (1.0 - tot) * Math.pow(wSum - (avec - wSum * tot) / rest, 2.0);
				if (B2 > max) {
					max = B2;
					threshold = it;
				}
				// wSum holds a mean, so it is turned back into a weighted sum before the next
				// level is added. It is divided again only when the lower class has weight.
				double wPlus = wSum * tot;
				tot += normHisto[it];
				rest -= normHisto[it];
				wSum = wPlus + it * normHisto[it];
				if (Math.abs(tot) > 0)
					wSum /= tot;
			}
		}

		int ih = 0;
		int last = -1;
		for (int i = 0; i < totalPixels; i++) {
			// Levels at or below the threshold become black (0), or white when invert is set.
			// Example: with threshold 120, level 120 maps to 0 and level 121 maps to 255.
			if ((binaryBuff[i] & 0xff) <= threshold) {
				binaryBuff[i] = invert ? (byte) 255 : (byte) 0;
			} else {
				binaryBuff[i] = invert ? (byte) 0 : (byte) 255;
			}
		}
		return bufferedImage;
	}

	/**
	 * Makes simple binarization of image. Uses Otsu's threshold based
	 * binarization.
	 * 
	 * @param image
	 *            Grayscale image.
	 * @param invert
	 *            Make invert of result.
	 * @param thresholdOtsu
	 *            Value of threshold, 0 to compute it with Otsu's method.
	 * @return Result of binarization.
	 */
	static BufferedImage binarizeGray(BufferedImage image, boolean invert, int thresholdOtsu) {
		int buffWidth = image.getWidth();
		int buffHeight = image.getHeight();

		// The source must be backed by a DataBufferByte, such as TYPE_BYTE_GRAY. Otherwise the
		// cast throws ClassCastException.
		byte[] pixelMem = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

		int totalPixels = buffWidth * buffHeight;

		if (totalPixels == 0)
			return image;

		BufferedImage bufferedImage = new BufferedImage(buffWidth, buffHeight, BufferedImage.TYPE_BYTE_GRAY);

		byte[] binaryBuff = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
		;
		int[] histData = new int[256];
		double[] normHisto = new double[256];
		int threshold = thresholdOtsu;

		for (int i = 0; i < pixelMem.length; i++) {
			int intensity = pixelMem[i] & 0xff;
			histData[intensity]++;
			binaryBuff[i] = (byte) intensity;
		}

		// The threshold is computed the same way as in binarizeRgb. Only the pixel source differs.
		if (thresholdOtsu == 0) {
			int it;
			double avec = 0.0;

			for (it = 0; it < 256; it++) {
				normHisto[it] = histData[it] / (double) totalPixels;
				avec += it * normHisto[it];
			}
			double max = Double.MIN_VALUE;
			// tot and rest are the weights of both classes, wSum is the mean of the lower class
			double tot = 0.0, rest = 1.0, wSum = 0.0;

			for (it = 0; it < 256 && rest > 0.0; it++) {
				double B2 = tot * (1.0 - tot) * Math.pow(wSum - (avec - wSum * tot) / rest, 2.0);
				if (B2 > max) {
					max = B2;
					threshold = it;
				}
				double wPlus = wSum * tot;
				tot += normHisto[it];
				rest -= normHisto[it];
				wSum = wPlus + it * normHisto[it];
				if (Math.abs(tot) > 0)
					wSum /= tot;
			}
		}

		int ih = 0;
		int last = -1;
		for (int i = 0; i < totalPixels; i++) {
			if ((binaryBuff[i] & 0xff) <= threshold) {
				binaryBuff[i] = invert ? (byte) 255 : (byte) 0;
			} else {
				binaryBuff[i] = invert ? (byte) 0 : (byte) 255;
			}
		}
		return bufferedImage;
	}

	/**
	 * Convert image to gray colors.
	 * 
	 * @param src
	 *            source image.
	 * @return grey colored image.
	 */
	static BufferedImage toGrayscale(BufferedImage src) {
		int buffWidth = src.getWidth();
		int buffHeight = src.getHeight();

		// The source must be an int-packed RGB image. The result is gray in content but is
		// returned as TYPE_INT_RGB with three equal channels.
		int[] pixelMem = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();
		;

		int totalPixels = buffWidth * buffHeight;

		BufferedImage greyImage = new BufferedImage(buffWidth, buffHeight, BufferedImage.TYPE_BYTE_GRAY);
		byte[] greyBuff = ((DataBufferByte) greyImage.getRaster().getDataBuffer()).getData();
		;

		for (int i = 0; i < pixelMem.length; i++) {
			int intensity = (int) (0.2126 * ((pixelMem[i] >> 16) & 0xff) + 0.7152 * ((pixelMem[i] >> 8) & 0xff)
					+ 0.0722 * ((pixelMem[i] >> 0) & 0xff));
			greyBuff[i] = (byte) intensity;
		}
		return convertToRgb(greyImage);
	}

	/**
	 * Am image ependovanie realizuje operaciou dilation, nasledne overenie
	 * umiestnenie mriezky, ak sa dany prvok mriezky = 255 (cierna) a zaroven sa
	 * v obraze je prvok =255, tak dany prvok sa prejde do vysledneho mapy
	 * dilatacie. Ak sa pixel vysledneho obrazu = 0 tak sa prejdem na musku
	 * dilatacie a prehladvavam okolite pixeli, ak sa tam nachadza cierna farba,
	 * hodnota obrazu vo vysledku sa nastavi na 255, pretoze v blizkosti sa
	 * nachadza nejaky znak.
	 * 
	 * @param src
	 *            Binary image.
	 * @param kernel
	 *            Specific kernel needed for dilation
	 * @return processed image
	 */
	static BufferedImage dilate(BufferedImage src, Kernel kernel) {
		int width = src.getWidth();
		int height = src.getHeight();

		byte[] pDstT = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
		;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);

		byte[] pDst = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

		// The kernel is centred on (x, y). With a 3x3 kernel, rows/2 is 1, so mask cells cover
		// offsets -1..1 around the pixel.
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int h = -1;
				int w = -1;
				int maxi = 0;
				// The scan stops at the first non-zero masked neighbour, so the output takes that
				// neighbour's value. On a binary 0/255 image this gives the maximum.
				for (int i = 0; i < kernel.rows && maxi == 0; ++i) {
					for (int j = 0; j < kernel.cols && maxi == 0; ++j) {
						if (kernel.mask[i * kernel.cols + j] == 255) {
							h = y + i;
							w = x + j;
							// Neighbours above or left of the image, and (next check) below or
							// right of it, are skipped. Border pixels see fewer neighbours and are
							// not grown from outside the image.
							if (h >= kernel.rows / 2 && w >= kernel.cols / 2) {
								h = h - kernel.rows / 2;
								w = w - kernel.cols / 2;
								if (h < height && w < width)
									maxi = pDstT[h * width + w] & 0xff;
							}
						}
					}
				}
				pDst[y * width + x] = (byte) maxi;
			}
		}
		return image;
	}

	/**
	 * Erodes image. Kernel is specified, position in the mask that is equal to
	 * 255 makes iteration. If it covered pixel = 255 then value in dilatation
	 * array is 255 if not, then it is 0.
	 * 
	 * @param src
	 *            Source binary image.
	 * @param kernel
	 *            Mask of erosion operation.
	 * @return Deformed image.
	 */
	static BufferedImage erode(BufferedImage src, Kernel kernel) {
		int h = -1;
		int w = -1;
		int width = src.getWidth();
		int height = src.getHeight();

		byte[] pSrc = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
		;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		byte[] pDst = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// The pixel starts as 255 and drops to the first zero found under a masked cell.
				int maxi = 255;
				for (int i = 0; i < kernel.rows && maxi == 255; ++i) {
					for (int j = 0; j < kernel.cols && maxi == 255; ++j) {
						if (kernel.mask[i * kernel.cols + j] == 255) {
							h = y + i;
							w = x + j;
							if (h >= kernel.rows / 2 && w >= kernel.cols / 2) {
								h = h - kernel.rows / 2;
								w = w - kernel.cols / 2;
								// A masked cell that falls outside the image counts as 0, so
								// foreground touching any image edge within half a kernel is
								// eroded.
								if (h < height && w < width)
									maxi = pSrc[h * width + w] & 0xff;
								else
									maxi = 0;
							} else
								maxi = 0;
						}
					}
				}
				pDst[y * width + x] = (byte) maxi;
			}
		}
		return image;
	}

	/**
	 * Fill gaps between lines to reach smoother boundaries
	 * 
	 * @param src
	 *            Binary image which requires to fill holes
	 * @return the processed image
	 */
	static BufferedImage fillVerticalGaps(BufferedImage src) {
		int bufferWidth = src.getWidth();
		int bufferHeight = src.getHeight();
		byte[] srcBuff = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();
		;

		BufferedImage dest = new BufferedImage(bufferWidth, bufferHeight, BufferedImage.TYPE_BYTE_GRAY);

		byte[] destBuff = ((DataBufferByte) dest.getRaster().getDataBuffer()).getData();

		int from = 0;
		// The image is scanned column by column. from holds the starting row of a non-zero
		// vertical run, and 0 means no run is open.
		for (int x = 0; x < bufferWidth; x++) {
			for (int y = 0; y < bufferHeight; y++) {
				// marks the middle row between the start of a run and the current row
				if (y == bufferHeight - 1 && from != 0) {
					destBuff[(y + from + 1) / 2 * bufferWidth + x] = (byte) 255;
					from = 0;
				} else if ((srcBuff[y * bufferWidth + x] == 0 && from == 0)
						|| (srcBuff[y * bufferWidth + x] != 0 && from != 0))
					continue;
				else if (srcBuff[y * bufferWidth + x] != 0 && from == 0)
					from = y;
				else if (srcBuff[y * bufferWidth + x] == 0 && from != 0) {
					// Only the middle row of each run is marked. Example: a run opened at from=4
					// and closed at y=9 marks row (9+4+1)/2 = 7.
					destBuff[(y + from + 1) / 2 * bufferWidth + x] = (byte) 255;
					from = 0;
				}
			}
		}
		return dest;
	}

	/**
	 * Calculate bounding rectangle of image, it uses max and minimum values.
	 * 
	 * @param srcSwap
	 *            Source image.
	 * @return Bounding rectangle.
	 */
	static Rectangle findContentBounds(BufferedImage srcSwap) {
		// A 2x2 erosion first removes isolated one-pixel specks, so they do not stretch the
		// bounds. It also shifts the content by the kernel's half size.
		BufferedImage src = erode(srcSwap, new Kernel(2, 2));
		Rectangle rc = getBoundingRectangle(src);

		return rc;
	}

	/**
	 * Finds lowest and highest boundaries of image content
	 * 
	 * @param src
	 *            Source image.
	 * @return Bounding rectangle.
	 */
	static Rectangle getBoundingRectangle(BufferedImage src) {
		int width = src.getWidth();
		int height = src.getHeight();
		// The source must be a byte-backed image in which 255 marks content. Any other non-zero
		// value is ignored.
		byte[] buff = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();

		Point left = null;
		Point right = null;
		Point top = null;
		Point bottom = null;

		searchTop: for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				if ((buff[y * width + x] & 0xff) == 255) {
					top = new Point(x, y);
					break searchTop;
				}
			}

		searchBottom: for (int y = height - 1; y >= 0; y--) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				if ((buff[offset + x] & 0xff) == 255) {
					bottom = new Point(x, y);
					break searchBottom;
				}
			}
		}

		searchLeft: for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if ((buff[y * width + x] & 0xff) == 255) {
					left = new Point(x, y);
					break searchLeft;
				}
			}
		}

		searchRight: for (int x = width - 1; x >= 0; x--)
			for (int y = height - 1; y >= 0; y--) {
				if ((buff[y * width + x] & 0xff) == 255) {
					right = new Point(x, y);
					break searchRight;
				}
			}

		// When no content pixel is found, the whole image is returned. Its size is width-1 by
		// height-1, matching the differences computed below.
		if (top == null || bottom == null || left == null || right == null || top == bottom || left == right)
			return new Rectangle(0, 0, width - 1, height - 1);

		// Width and height are coordinate differences, not pixel counts. Content in columns 10..20
		// gives a width of 10.
		int htBottom = (int) (bottom.getY() - top.getY());
		int htRigh = (int) (right.getX() - left.getX());
		return new Rectangle((int) left.getX(), (int) top.getY(), htRigh, htBottom);

	}

	/**
	 * Resize image to new width and height. It uses bicubic interpolation when
	 * shrinking, nearest neighbor otherwise.
	 * 
	 * @param src
	 *            Souce image.
	 * @param width
	 *            New width.
	 * @param height
	 *            New height.
	 * @return Scaled image.
	 */
	static BufferedImage resize(BufferedImage src, int width, int height) {

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		if (srcWidth == 0 || srcHeight == 0)
			return src;

		// Only the horizontal ratio chooses the filter. Example: 400 to 200 wide is 0.5, so
		// bicubic is used even if the height grows.
		int type = (((double) width / srcWidth) < 1.0) ? AffineTransformOp.TYPE_BICUBIC
				: AffineTransformOp.TYPE_NEAREST_NEIGHBOR;

		// The result keeps the source type. A TYPE_CUSTOM source (type 0) makes the BufferedImage
		// constructor throw IllegalArgumentException.
		BufferedImage dest = new BufferedImage(width, height, src.getType());

		AffineTransform transform = AffineTransform.getScaleInstance((double) width / src.getWidth(),
				(double) height / src.getHeight());
		new AffineTransformOp(transform, type).filter(src, dest);

		return dest;
	}

	/**
	 * Resize image to new width and height.
	 * 
	 * @param src
	 *            Souce image.
	 * @param width
	 *            New width.
	 * @param height
	 *            New height.
	 * @param interpolationFilterType
	 *            Interpolation type.
	 * @return Scaled image.
	 */
	static BufferedImage resizeWithFilter(BufferedImage src, int width, int height,
			InterpolationFilterType interpolationFilterType) {

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		if (srcWidth == 0 || srcHeight == 0)
			return src;

		BufferedImage dest = new BufferedImage(width, height, src.getType());

		AffineTransform transform = AffineTransform.getScaleInstance((double) width / srcWidth,
				(double) height / srcHeight);
		// The numeric value of the filter type is passed to AffineTransformOp, so it must be one
		// of its TYPE_ constants.
		new AffineTransformOp(transform, interpolationFilterType.getValue()).filter(src, dest);

		return dest;
	}

	/**
	 * Change size of image to given multiplier and given interpolation filter
	 * type.
	 * 
	 * @param src
	 *            Source image.
	 * @param scaleFactor
	 *            multiplier, to change size of image.
	 * @param interpolationFilterType
	 *            Interpolation type.
	 * @return Scaled image.
	 */
	static BufferedImage scaleByFactor(BufferedImage src, double scaleFactor,
			InterpolationFilterType interpolationFilterType) {
		int width = src.getWidth();
		int height = src.getHeight();

		// Target sizes are truncated toward zero. Example: width 101 at factor 0.5 gives 50. A
		// factor small enough to reach 0 makes the constructor throw.
		BufferedImage dest = new BufferedImage((int) (width * scaleFactor), (int) (height * scaleFactor),
				src.getType());

		AffineTransform transform = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
		new AffineTransformOp(transform, interpolationFilterType.getValue()).filter(src, dest);

		return dest;
	}

	/**
	 * Change size of image to given multiplier. Uses bilinear interpolation
	 * when shrinking, nearest neighbor otherwise.
	 * 
	 * @param src
	 *            Source image.
	 * @param scaleFactor
	 *            Multiplier, to change size of image.
	 * @return Scaled image.
	 */
	static BufferedImage scaleByFactorDefault(BufferedImage src, double scaleFactor) {
		InterpolationFilterType type = InterpolationFilterType.fromValue(
				scaleFactor < 1.0 ? AffineTransformOp.TYPE_BILINEAR : AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		return scaleByFactor(src, scaleFactor, type);
	}

	/**
	 * Draw image inside the background image.
	 * 
	 * @param image
	 *            Image drawn over the background.
	 * @param width
	 *            Width of background image.
	 * @param height
	 *            Height of background image.
	 * @param backgroundColor
	 *            Color of background.
	 * @return Image.
	 */
	static BufferedImage drawOnBackground(BufferedImage image, int width, int height, Color backgroundColor) {
		// The background gets the foreground image's type. The image is drawn at the top-left, and
		// any part beyond width and height is clipped.
		BufferedImage result = new BufferedImage(width, height, image.getType());

		Graphics graphics = result.getGraphics();
		graphics.setColor(backgroundColor);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();

		return result;
	}

	/**
	 * Make invert on binary image.
	 * 
	 * @param src
	 *            Source image.
	 */
	static void invertBinary(BufferedImage src) {

		byte[] buff = ((DataBufferByte) src.getRaster().getDataBuffer()).getData();

		for (int i = 0; i < buff.length; ++i) {
			// Every non-zero byte becomes 0, so this is an exact inverse only for images holding 0
			// and 255.
			buff[i] = (byte) ((buff[i] == 0) ? 255 : 0);
		}
	}

	/**
	 * Make invert on image with 4 channels (RGBA).
	 * 
	 * @param src
	 *            Source image.
	 */
	static void invertRgb(BufferedImage src) {

		int[] buff = ((DataBufferInt) src.getRaster().getDataBuffer()).getData();

		for (int i = 0; i < buff.length; ++i) {
			// All 32 bits are flipped, including the top byte, which holds alpha in ARGB layouts.
			// Example: 0x00102030 becomes 0xFFEFDFCF.
			buff[i] ^= 0xffffffff;
		}
	}

	/**
	 * Image median filter.
	 * 
	 * @param image
	 *            Source image.
	 * @return Processed image.
	 */
	static BufferedImage medianFilter(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		// The output is always TYPE_INT_RGB, whatever the input type. The input must still be
		// int-backed for getMedianGray.
		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		;
		int[] bufferedImageBuffer = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();

		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int gray = getMedianGray(image, x, y);
				int loc = y * w + x;
				// The gray value is copied into the blue, red and green bytes. Example: 100 (0x64)
				// becomes 0x646464. The adds never carry because each value is at most 255.
				bufferedImageBuffer[loc] = gray;
				bufferedImageBuffer[loc] += gray << 16;
				bufferedImageBuffer[loc] += gray << 8;
			}

		}
		return bufferedImage;
	}

	/**
	 * Computes median of intensity values along image.
	 * 
	 * @param bufferedImage
	 *            Source image.
	 * @param x
	 *            Position along image.
	 * @param y
	 *            Position along image.
	 * @return Median of intensity values around pixel from input.
	 */
	static int getMedianGray(BufferedImage bufferedImage, int x, int y) {
		int toScanBlockSize = 3;
		ArrayList<Integer> tempPixelList = new ArrayList<Integer>();

		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();
		int[] bufferedImageBuffer = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();

		for (int i = -toScanBlockSize / 2; i <= toScanBlockSize / 2; i++) {
			for (int j = -toScanBlockSize / 2; j <= toScanBlockSize / 2; j++) {

				// If any part of the 3x3 window falls outside the image, the pixel's own luminance
				// is returned unfiltered. The whole one-pixel border is therefore left unsmoothed.
				if (x + i < 0 || x + i >= w || y + j < 0 || y + j >= h) {
					int loc = y * w + x;
					return (int) (0.2126 * ((bufferedImageBuffer[loc] >> 16) & 0xff)
							+ 0.7152 * ((bufferedImageBuffer[loc] >> 8) & 0xff)
							+ 0.0722 * ((bufferedImageBuffer[loc] >> 0) & 0xff));
				} else {
					int loc = (y + j) * w + x + i;
					tempPixelList.add((int) (0.2126 * ((bufferedImageBuffer[loc] >> 16) & 0xff)
							+ 0.7152 * ((bufferedImageBuffer[loc] >> 8) & 0xff)
							+ 0.0722 * ((bufferedImageBuffer[loc] >> 0) & 0xff)));

				}
			}
		}
		Collections.sort(tempPixelList);
		// With a full 3x3 window, nine values are collected and index 4 is the median.
		return tempPixelList.get(toScanBlockSize * toScanBlockSize / 2);
	}

	/**
	 * Preprocessing of image for better recognition.
	 * 
	 * @param image
	 *            Source image.
	 * @return Processed image.
	 */
	static BufferedImage cleanForOcr(BufferedImage image) {
		// The median filter returns a new TYPE_INT_RGB image, which processBlocks then inverts and
		// rewrites in place.
		return processBlocks(medianFilter(image));
	}

	/**
	 * Iterate over image blocks and call preprocessing of each block.
	 * 
	 * @param image
	 *            Source image.
	 * @return Processed image.
	 */
	static BufferedImage processBlocks(BufferedImage image) {
		// The image is inverted in place before any block is read, so the blocks and their medians
		// see inverted colours.
		invertRgb(image);
		int oldMaxCharHeight = 60;
		int oldMaxCharWidth = 60;
		int w = image.getWidth();
		int h = image.getHeight();
		int[] buffer = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		int threshHolds[];

		int dw;
		// rowStart steps across x (width) and colStart down y (height), despite the names.
		for (int rowStart = 0; rowStart < w; rowStart += dw) {
			// Blocks are 60 wide, and the last one takes the remainder. Example: width 130 gives
			// blocks at 0, 60 and 120, the last 10 wide.
			dw = rowStart + oldMaxCharWidth < w - 1 ? oldMaxCharWidth : w - rowStart;
			int dh;
			for (int colStart = 0; colStart < h; colStart += dh) {

				dh = colStart + oldMaxCharHeight < h - 1 ? oldMaxCharHeight : h - colStart;
				if (dh == 0)
					break;

				// Arguments are passed positionally, so rowStart (an x offset) lands in the
				// colStart parameter and colStart (a y offset) in rowStart.
				threshHolds = extractBlock(image, dh, dw, rowStart, colStart, rowStart + colStart);

				for (int i = 0, i2 = rowStart; i < dw; i++, i2++) {
					for (int j = 0, j2 = colStart; j < dh; j++, j2++) {
						// The returned block is row-major with stride dw, so it is copied back
						// pixel by pixel into the same area of the image.
						buffer[j2 * w + i2] = threshHolds[j * dw + i];
					}
				}
			}
		}
		return image;
	}

	/**
	 * Extracts block from image.
	 * 
	 * @param image
	 *            Source image.
	 * @param height
	 *            Height of extracted image.
	 * @param width
	 *            Width of extracted image.
	 * @param colStart
	 *            Starting column pixel.
	 * @param rowStart
	 *            Starting row pixel.
	 * @param rowLimit
	 *            Pixel limit.
	 * @return Data array of extracted image.
	 */
	static int[] extractBlock(BufferedImage image, int height, int width, int colStart, int rowStart, int rowLimit) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();

		int[] imageBuffer;
		int[] threshHolds = new int[height * width];

		// The block is copied so its buffer holds only the block's pixels, row-major with stride
		// width. A subimage would share the whole parent buffer.
		BufferedImage extractedSquare = copyImage(image.getSubimage(colStart, rowStart, width, height));

		BufferedImage threshImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		int[] originalBuffer = ((DataBufferInt) extractedSquare.getRaster().getDataBuffer()).getData();
		;
		int[] threshBuffer = ((DataBufferInt) threshImage.getRaster().getDataBuffer()).getData();
		;
		imageBuffer = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

		// The median of this block alone sets the local threshold, so brightness differences
		// across the page are handled per block.
		int med = medianGray(originalBuffer);

		for (int i = 0, i2 = colStart; i < width; i++, i2++) {
			for (int j = 0, j2 = rowStart; j < height; j++, j2++) {
				int loc = j * width + i;
				int pixel = j2 * imageWidth + i2;
				int l = (int) (0.2126 * ((imageBuffer[pixel] >> 16) & 0xff)
						+ 0.7152 * ((imageBuffer[pixel] >> 8) & 0xff) + 0.0722 * ((imageBuffer[pixel] >> 0) & 0xff));
				// Only pixels more than 25 levels above the block median keep their colour. All
				// others stay 0 in the new image.
				if (l > med + 25)
					threshBuffer[loc] = imageBuffer[pixel];

			}
		}
		// The kept pixels are inverted back, and dropped pixels turn from 0 into all-ones (white).
		invertRgb(threshImage);
		threshHolds = threshBuffer;
		return threshHolds;
	}

	/**
	 * Computes median Gray of pixels array.
	 * 
	 * @param pixels
	 *            Array of int represents pixels in image.
	 * @return Median Gray.
	 */
	static int medianGray(int[] pixels) {
		// A null or empty array yields 0 rather than an exception.
		if (pixels == null || pixels.length == 0)
			return 0;
		int[] gray = Arrays.stream(pixels)
				.map(r -> (int) (0.333 * ((r >> 16) & 0xff) + 0.333 * ((r >> 8) & 0xff) + 0.333 * ((r >> 0) & 0xff)))
				.toArray();
		Arrays.sort(gray);
		int middle = gray.length / 2;
		if (gray.length % 2 != 0) {
			return gray[middle];
		} else {
			// For an even count the two middle values are averaged with integer division. Example:
			// 10, 20, 30, 40 gives 25.
			return (gray[middle] + gray[middle - 1]) / 2;
		}
	}

	/**
	 * Subtract images.
	 * 
	 * @param src1
	 *            Source
	 * @param src2
	 *            Image that should be subtract from image 1.
	 * @return Result of subtract.
	 */
	static BufferedImage subtract(BufferedImage src1, BufferedImage src2) {

		int height = src1.getHeight();
		int width = src1.getWidth();

		// Both sources are read with src1's width and height, so src2 must be byte-backed and at
		// least as large.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);

		byte[] buffSrc1 = ((DataBufferByte) src1.getRaster().getDataBuffer()).getData();
		;
		byte[] buffSrc2 = ((DataBufferByte) src2.getRaster().getDataBuffer()).getData();
		;
		byte[] buffImage = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
		;

		for (int i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				int byteSrc1 = buffSrc1[i * width + j] & 0xff;
				int byteSrc2 = buffSrc2[i * width + j] & 0xff;
				// The difference is floored at 0 instead of wrapping. Example: 100 - 180 gives 0,
				// and 200 - 50 gives 150.
				buffImage[i * width + j] = byteSrc1 < byteSrc2 ? 0 : (byte) (buffSrc1[i * width + j] - buffSrc2[i * width + j]);
			}
		}
		return image;
	}

	/**
	 * Extracts lines from image.
	 * 
	 * @param src
	 *            Source image.
	 * @param option
	 *            Horizontal or Vertical lines
	 * @return Image with only ruler lines.
	 */
	static BufferedImage extractLines(BufferedImage src, int option) {
		int cols = 0;
		int rows = 0;
		switch (option) {
		case 1:
			// Option 1 uses a kernel one column wide and a fifth of the image tall, so only
			// vertical strokes at least that long survive the opening.
			rows = src.getHeight() / 5;
			cols = 1;
			break;
		case 2:
			// Option 2 uses a kernel one row high and a fifth of the image wide, so it keeps long
			// horizontal strokes.
			cols = src.getWidth() / 5;
			rows = 1;
			break;
		}

		Kernel kernel = new Kernel(rows, cols);

		// Erosion followed by dilation with the same kernel is an opening. It removes shapes
		// shorter than the kernel and restores the surviving lines.
		src = erode(src, kernel);
		src = dilate(src, kernel);
		// The extra 3x3 dilation thickens the lines, so subtracting them also removes their
		// antialiased edges.
		return dilate(src, new Kernel(3, 3));
	}

	/**
	 * Copy bufferedImage.
	 * 
	 * @param image
	 *            Original image.
	 * @return Copy of image.
	 */
	static BufferedImage copyImage(BufferedImage image) {
		BufferedImage copyImage = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		Graphics2D graphics2D = copyImage.createGraphics();
		graphics2D.drawImage(image, 0, 0, null);
		graphics2D.dispose();
		return copyImage;
	}

	/**
	 * Removes line marking present in a scanned document.
	 * 
	 * @param source1
	 *            Source image.
	 * @param mode
	 *            Horizontal or vertical type.
	 * @return Image without lines.
	 */
	static BufferedImage removeRuleLines(BufferedImage source1, int mode) {
		BufferedImage verticalLines = null;
		// Bit 1 selects vertical lines and bit 2 horizontal lines. Both may be set.
		if ((mode & 1) != 0) {
			verticalLines = extractLines(source1, 1);
		}
		BufferedImage horizontalLines = null;
		if ((mode & 2) != 0) {
			horizontalLines = extractLines(source1, 2);
		}
		// Both line masks come from the unmodified input, and the input itself is never changed.
		BufferedImage source = copyImage(source1);
		if (verticalLines != null) {
			source = subtract(source, verticalLines);
		}
		if (horizontalLines != null) {
			source = subtract(source, horizontalLines);
		}
		return source;
	}

	/**
	 * Draw rectangle on BufferedImage.
	 * 
	 * @param image
	 *            Image where rectangle are drawing.
	 * @param rectangle
	 *            Rectangle that is drawing.
	 * @param color
	 *            Color of rectangle.
	 */
	static void drawRectangle(BufferedImage image, Rectangle rectangle, Color color) {
		Graphics2D graphics2D = image.createGraphics();
		graphics2D.setColor(color);
		graphics2D.draw(rectangle);
		graphics2D.dispose();
	}

	/**
	 * Rotate image on given angle.
	 * 
	 * @param image
	 *            Source image.
	 * @param angle
	 *            Rotation angle.
	 * @return Rotated image.
	 */
	static BufferedImage rotate(BufferedImage image, double angle) {
		int width = image.getWidth();
		int height = image.getHeight();

		// The canvas keeps the original size, so corners rotated outside it are lost and uncovered
		// areas keep the default pixel value.
		BufferedImage rotatedImage = new BufferedImage(width, height, image.getType());
		Graphics2D graphics2D = rotatedImage.createGraphics();
		graphics2D.rotate(java.lang.Math.toRadians(angle), width / (double) 2, height / (double) 2);
		graphics2D.drawImage(image, null, 0, 0);

		return rotatedImage;
	}

	/**
	 * Calculate threshold of error data.
	 * 
	 * @param source
	 *            Thresholded error.
	 * @param alpha
	 *            Threshold value.
	 * @param width
	 *            Width of source.
	 * @param height
	 *            Height of source.
	 * @return Output.
	 */
	static float[][][] applyThreshold(float[][][] source, float alpha, int width, int height) {
		float[][][] error = new float[1][height][width];

		for (int u = 0; u < height; ++u) {
			for (int v = 0; v < width; ++v) {
				// The output is strictly 0 or 1, and a value equal to alpha counts as 1.
				error[0][u][v] = (source[0][u][v] < alpha) ? 0.0f : 1.0f;
			}
		}
		return error;
	}

	/**
	 * Adds two images to result, clamped to the range 0..1.
	 * 
	 * @param src1
	 *            First source.
	 * @param src2
	 *            Second source.
	 * @param height
	 *            Height of sources.
	 * @param width
	 *            Width of sources.
	 * @return Result.
	 */
	static float[][][] addClamped(float[][][] src1, float[][][] src2, int height, int width) {
		float[][][] result = new float[1][height][width];

		for (int k = 0; k < 1; ++k) {
			for (int u = 0; u < height; ++u) {
				for (int v = 0; v < width; ++v) {
					result[k][u][v] = src1[k][u][v] + src2[k][u][v];
					// Sums are clamped to 0..1. Example: 0.7 + 0.6 gives 1.
					if (result[k][u][v] <= 0)
						result[k][u][v] = 0;
					if (result[k][u][v] >= 1)
						result[k][u][v] = 1;
				}
			}
		}
		return result;
	}

	/**
	 * Prepares this component to labeling algorithm.
	 * 
	 * @param src
	 *            Source image where binarization has been applied.
	 * @param rows
	 *            Number of rows.
	 * @param cols
	 *            Number of cols.
	 * @return Image with border.
	 */
	static float[][][] prepareLabels(float[][][] src, int rows, int cols) {
		// One extra row and column are added on top and left as padding. Foreground is -5,
		// background -1, and labels are later positive.
		float[][][] result = new float[1][rows + 1][cols + 1];

		for (int i = 0; i < rows; ++i) {
			for (int j = 0; j < cols; ++j) {
				// Any non-zero source value counts as foreground.
				result[0][i + 1][j + 1] = (src[0][i][j] == 0.0) ? (float) -1.0 : (float) -5.0;
			}
		}

		for (int i = 0; i < rows; ++i) {
			result[0][i][0] = (float) -1.0;
			result[0][i][0] = (float) -1.0;
		}

		for (int j = 0; j < cols; ++j) {
			result[0][0][j] = (float) -1.0;
		}

		return result;
	}

	/**
	 * Calculating the 4-connectivity labeling algorithm with key-list. It marks
	 * all connected components from source image with same and unique value,
	 * that represents each component.
	 * 
	 * @param result
	 *            Source image with border where binarization has been applied.
	 * @param height
	 *            Height of labeling area.
	 * @param width
	 *            Width of labeling area.
	 */
	static void labelComponents(float[][][] result, int height, int width) {
		float label = 0.0F;
		float key;
		float neighborLeft, neigborUp;
		for (int k = 0; k < 1; ++k) {
			// Scanning starts at 1 so the up and left neighbours always exist, in the padding if
			// nowhere else.
			for (int i = 1; i < height; ++i) {
				for (int j = 1; j < width; ++j) {
					if (result[k][i][j] == -5.0) {
						neigborUp = result[k][i - 1][j];
						neighborLeft = result[k][i][j - 1];

						if (neighborLeft > 0.0) {
							key = neighborLeft;
							result[k][i][j] = key;

							// When the left and up neighbours carry different labels, the whole
							// left label is rewritten to the up label. Each merge rescans the full
							// area.
							if (neigborUp > 0.0 && neigborUp != key) {
								replaceLabel(result, height, width, key, neigborUp);
							}
						} else if (neigborUp > 0.0 && neighborLeft < 0.0) {
							key = neigborUp;
							result[k][i][j] = key;
						} else {
							// Labels are handed out as floats. They stay exact integers only up to
							// 2^24 components.
							label += 1.0F;
							key = label;
							result[k][i][j] = key;
						}
					}
				}
			}
		}
	}

	private static void replaceLabel(float[][][] result, int height, int width, float key, float neigborUp) {
		for (int k = 0; k < 1; ++k) {
			for (int i = 1; i < height; ++i) {
				for (int j = 1; j < width; ++j) {
					if (result[k][i][j] == key) {
						result[k][i][j] = neigborUp;
					}
				}
			}
		}
	}

	/**
	 * Removes border from labeled image.
	 * 
	 * @param labels
	 *            Source image with labels and distance array.
	 * @param rows1
	 *            Number of rows.
	 * @param cols1
	 *            Number of columns.
	 * @return Image without border.
	 */
	static float[][][] removePadding(float[][][] labels, int rows1, int cols1) {
		// This strips the padding row and column, so the result is one smaller in each dimension
		// than the rows1 and cols1 passed in. Background -1 becomes 0.
		float[][][] labels2 = new float[1][rows1 - 1][cols1 - 1];

		for (int i = 0; i < rows1 - 1; ++i) {
			for (int j = 0; j < cols1 - 1; ++j) {
				labels2[0][i][j] = (labels[0][i + 1][j + 1] == -1.0) ? (float) 0.0 : labels[0][i + 1][j + 1];
			}
		}
		return labels2;
	}

	/**
	 * Orders each label to sequential numberation. Firstly, it collects all
	 * distinct labels that has been used during labeling stage. After that the
	 * distinct labels are sort. At the last stage, it replaces value for whole
	 * region with sequential numberation.
	 * 
	 * @param result
	 *            Source.
	 * @param height
	 *            Number of rows.
	 * @param width
	 *            Number of columns.
	 * @return Number of labeled regions.
	 */
	static int relabelSequential(float[][][] result, int height, int width) {
		float[] array = collectDistinctValues(result, height, width);
		Arrays.sort(array);

		float label;
		int new_label = 0;

		int length = array.length;
		// Labels are renumbered in ascending order. new_label advances for every distinct value,
		// including 0, so with 0 present the smallest label becomes 1.
		for (int u = 0; u < length; ++u) {
			label = array[u];

			if (label != 0.0) {
				replaceLabel(result, height, width, label, new_label);
			}

			++new_label;
		}

		// The count includes background 0 when it occurs, so with background present it is one
		// more than the number of components.
		return array.length;
	}

	/**
	 * Creates a collection of floats with unique labels, which came from
	 * labelComponents method. Result is stored in float array.
	 * 
	 * @param result
	 *            Source.
	 * @param height
	 *            Number of rows.
	 * @param width
	 *            Number of columns.
	 * @return Array of distinct values.
	 */
	static float[] collectDistinctValues(float[][][] result, int height, int width) {
		HashSet<Float> collections = new HashSet<>();

		for (int k = 0; k < 1; ++k) {
			for (int i = 0; i < height; ++i) {
				for (int j = 0; j < width; ++j) {

					collections.add(result[k][i][j]);
				}
			}
		}

		float[] array = new float[collections.size()];

		int i = 0;

		for (Float value : collections) {
			array[i++] = value;
		}

		Arrays.sort(array);

		return array;
	}

	/**
	 * Dilate operation on image.
	 * 
	 * @param src
	 *            Image source.
	 * @param kernel
	 *            Mask of dilation operation.
	 * @param height
	 *            Height of source.
	 * @param width
	 *            Width of source.
	 * @return result
	 */
	static float[][][] dilateFloat(float[][][] src, Kernel kernel, int height, int width) {
		float[][][] result = new float[1][height][width];

		int h, w;
		float maxi;
		float minVal = 0.0F;
		float defaultKernel = 255.0F;

		for (int u = 0; u < height; ++u) {
			for (int v = 0; v < width; ++v) {
				for (int i = 0; i < 1; ++i) {
					maxi = minVal;

					// This mirrors dilate on a float grid. Only mask cells equal to 255 take part,
					// and the first neighbour that differs from 0 is taken.
					for (int u1 = 0; u1 < kernel.rows && maxi == minVal; ++u1) {
						for (int v1 = 0; v1 < kernel.cols && maxi == minVal; ++v1) {
							if (kernel.mask[u1 * kernel.cols + v1] == defaultKernel) {
								// Compute offset
								h = u + u1;
								w = v + v1;

								// Check left, bottom limits
								if (h >= kernel.rows / 2 && w >= kernel.cols / 2) {
									// Determine offset in the output image
									h = h - kernel.rows / 2;
									w = w - kernel.cols / 2;

									if (h < height && w < width) {
										maxi = src[i][h][w];
									}
								}
							}
						}
					}
					result[i][u][v] = maxi;
				}
			}
		}
		return result;
	}
}
