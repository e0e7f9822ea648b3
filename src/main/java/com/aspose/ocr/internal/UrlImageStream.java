/*
 * Downloads an image from a URL, checks that the name ends in a supported extension, and
 * re-encodes the image with ImageIO into that format, keeping the bytes in a seekable in-memory
 * stream. The extension maps to the same format codes as FileImageStream, and formatName turns the
 * code back into an ImageIO writer name. If the URL is malformed or reading or writing fails, the
 * exception is printed and data stays null, so getStream returns null and dispose does nothing.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

public final class UrlImageStream implements ImageDataStream {
	/**
	 * Stays null when loading fails in the constructor.
	 */
	private SeekableStream data = null;
	private int format = 0;

	private static final DebugNames supportedExtensions;
	static {
		supportedExtensions = new DebugNames(".tif", ".tiff", ".bmp", ".png", ".jpg", ".jpeg", ".gif");
	}

	public UrlImageStream(String fileName) {
		String normalizedName = PathUtils.normalize(fileName);
		if (normalizedName != null && !StringFormatter.containsString(normalizedName, StringFormatter.EMPTY)) {
			// The extension is taken from the normalized name, while the URL is later built from
			// the name as passed in.
			int fIndex = supportedExtensions.indexOf(StringFormatter.getExtension(normalizedName));
			switch (fIndex) {
			case 0: // tif
			case 1: // tiff
				format = 0;
				break;
			case 2: // bmp
				format = 1;
				break;
			case 3: // png
				format = 2;
				break;
			case 4: // jpg
			case 5: // jpeg
				format = 3;
				break;
			case 6: // gif
				format = 4;
				break;
			default:
				throw new OcrException("File format should be supported (*.bmp, *.tiff, *.png, .*jpg, *.gif).");
			}
		} else {
			throw new OcrException(
					"File extension not recognized! Format should be supported (*.bmp, *.tiff, *.png, .*jpg, *.gif).");
		}

		try {
			URL url = new URL(fileName);
			// ImageIO decodes whatever the URL serves; the extension only chooses the encoder used
			// to write it back out.
			BufferedImage img = ImageIO.read(url);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(img, formatName(format), baos);

			// The re-encoded bytes, not the downloaded ones, back the stream.
			data = SeekableStream.fromInputStream(new ByteArrayInputStream(baos.toByteArray()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns image format name.
	 */
	private static String formatName(int format) {
		// Codes 0 to 4 match those set in the constructor; any other code throws OcrException.
		switch (format) {
		case 0:
			return "tiff";
		case 1:
			return "bmp";
		case 2:
			return "png";
		case 3:
			return "jpeg";
		case 4:
			return "gif";
		}
		throw new OcrException("File format should be supported (*.bmp, *.tiff, *.png, .*jpg, *.gif).");
	}

	@Override
	public InputStream getData() {
		return SeekableStream.toInputStream(getStream());
	}

	@Override
	public SeekableStream getStream() {
		return data;
	}

	@Override
	public int getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		if (data != null) {
			data.close();
		}
	}
}
