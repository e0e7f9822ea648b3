/*
 * Turns images into flat float arrays. The DSR function splits each packed RGB pixel into three
 * planes and subtracts a fixed constant per channel. The OCR function fits a text line into a
 * 1200x32 single-channel frame and scales each byte to the range 0..1.
 */
package com.aspose.ocr.gpu;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;

class TensorHelper {

	static int count = 0;

	static float[] imageToDsrTensor(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int size = h * w;

		float result[] = new float[size * 3];

		// This cast assumes an int-packed raster. The lowest byte goes to the first plane, the
		// middle byte to the second plane starting at size, and the highest byte to the third
		// plane starting at 2*size.
		int pixels[] = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {

				int index = i * w + j;

				result[index + 2 * size] = ((pixels[index] & 0xFF0000) >> 16) - 122.7717f;
				result[index + size] = ((pixels[index] & 0xFF00) >> 8) - 115.9465f;
				result[index] = (pixels[index] & 0xFF) - 102.9801f;
			}
		}

		return result;
	}
	
	static float[] imageToOcrTensor(BufferedImage line) {

		int w = line.getWidth();
		int h = line.getHeight();

		double ratio_in = (double) w / h;
		double ratio_out = (double) 1200 / 32;

		// A line wider than 37.5:1 is squeezed to exactly 1200x32. A narrower line is scaled to
		// height 32 with its aspect kept, so 100x64 becomes 50x32, and then padded with black to
		// 1200x32.
		if (ratio_in > ratio_out)
			line = ImageUtils.resizeTo(line, 1200, 32);
		else {
			if (h != 32) {
				
				double ratio = (double) 32 / h;
				
				int height = 32;
				int width = (int)(ratio * w);
				
				line = ImageUtils.resizeTo(line, width, height);
			}

			line = ImageUtils.createFilledImage(line, 1200, 32, Color.BLACK);
		}

		ImageUtils.invertBinary(line);

		// This expects one byte per pixel and at least 1200*32 bytes after the resize or fill
		// above.
		byte data[] = ((DataBufferByte) line.getRaster().getDataBuffer()).getData();

		float result[] = new float[1200 * 32];

		for (int i = 0; i < result.length; i++)
			result[i] = (float) (data[i] & 0xFF) / 255;
		
		return result;
	}
}
