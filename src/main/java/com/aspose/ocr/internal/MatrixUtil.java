package com.aspose.ocr.internal;

public class MatrixUtil {
	/**
	 * Pixel-count step that toHandle uses to choose how many strips to write.
	 */
	public static int BLOCK_HIGH = 16777216;
	public static int BLOCK_LOW = 8388608;

	public static byte[][] toByteMatrix(ImageSource imageSrc) {
		byte[][] result = new byte[imageSrc.getWidth()][imageSrc.getHeight()];

		for(int x = 0; x < imageSrc.getWidth(); ++x) {
			for(int y = 0; y < imageSrc.getHeight(); ++y) {
				PixelColor color = imageSrc.getPixel(x, y);
				result[x][y] = ImageProcessing.toGray(color);
			}
		}

		return result;
	}

	public static boolean[][] toBoolMatrix(GrayImage image) {
		boolean[][] result = new boolean[image.getWidth()][image.getHeight()];
		// One Otsu threshold per image; pixels at or below it become set, meaning ink.
		byte threshold = ImageProcessing.otsuThreshold(image);

		for(int x = 0; x < image.getWidth(); ++x) {
			for(int y = 0; y < image.getHeight(); ++y) {
				if (TypeUtil.toInt32(Byte.valueOf(image.byteAt(x, y)), 6) > TypeUtil.toInt32(Byte.valueOf(threshold), 6)) {
					result[x][y] = false;
				} else {
					result[x][y] = true;
				}
			}
		}

		return result;
	}
}
