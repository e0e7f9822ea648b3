package com.aspose.ocr.internal;

public class MatrixFactory {
	/**
	 * Thin constructors that keep the given arrays rather than copying them.
	 */
	public static RgbImage createRgb(int width, int height, PixelColor[][] pixels) {
		return new RgbImage(width, height, pixels);
	}

	public static GrayImage createGray(int width, int height, PixelColor[][] pixels) {
		return new GrayImage(width, height, pixels);
	}

	public static GrayImage createGrayBytes(int width, int height, byte[][] values) {
		return new GrayImage(width, height, values);
	}

	public static BinaryImage createBinary(int width, int height, boolean[][] bits) {
		return new BinaryImage(width, height, bits);
	}

	public static BinaryImage createEmptyBinary(int width, int height) {
		return new BinaryImage(width, height);
	}
}
