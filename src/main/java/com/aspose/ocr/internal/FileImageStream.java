/*
 * Opens a local image file as a seekable stream after checking its extension, and records a
 * numeric format code for it. The extension decides the code: tif or tiff 0, bmp 1, png 2, jpg or
 * jpeg 3, gif 4, the same codes UrlImageStream uses. Any other extension throws OcrException
 * before the file is opened.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

import java.io.InputStream;

public final class FileImageStream implements ImageDataStream {
	private final SeekableStream stream;
	private final int format;

	private static final DebugNames supportedExtensions;
	static {
		// The position in this list is the index the constructor maps to a format code, so
		// reordering it changes the codes.
		supportedExtensions = new DebugNames(".tif", ".tiff", ".bmp", ".png", ".jpg", ".jpeg", ".gif");
	}

	/**
	 * Loads image from file
	 * @param fileName file to load image from
	 */
	public FileImageStream(String fileName) {
		String normalizedName = PathUtils.normalize(fileName);
		if (normalizedName != null && !StringFormatter.containsString(normalizedName, StringFormatter.EMPTY)) {
			int fIndex = supportedExtensions.indexOf(StringFormatter.getExtension(normalizedName));
			switch (fIndex) {
			case 0:
			case 1:
				format = 0;
				break;
			case 2:
				format = 1;
				break;
			case 3:
				format = 2;
				break;
			case 4:
			case 5:
				format = 3;
				break;
			case 6:
				format = 4;
				break;
			default:
				throw new OcrException("File format should be supported (*.bmp, *.tiff, *.png, .*jpg, *.gif).");
			}
			// The file is opened under the name as passed in, not the normalized one.
			this.stream = new FileStream(fileName, 3);
		} else {
			throw new OcrException("File format should be supported (*.bmp, *.tiff, *.png, .*jpg, *.gif).");
		}
	}

	@Override
	public SeekableStream getStream() {
		return stream;
	}

	@Override
	public InputStream getData() {
		return SeekableStream.toInputStream(getStream());
	}

	@Override
	public int getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		if (stream != null) {
			stream.close();
		}
	}
}
