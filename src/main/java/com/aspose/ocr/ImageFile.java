/*
 * Reads an image's header from a path or stream through an ImageInfoReader and records its format,
 * rejecting streams the reader marks invalid. A missing file is logged and then handled as a null
 * stream, which leaves placeholder values instead of failing.
 */
package com.aspose.ocr;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class ImageFile {
	enum ImageFormat {
		GIF, JPEG, PNG
	}

	private String path;
	private InputStream stream;
	private ImageFormat format;
	private int width;
	private int height;

	ImageInfoReader reader = new ImageInfoReader();

	ImageFile(String path) {
		openFile(path);
	}

	ImageFile(InputStream stream) {
		load(stream);
	}

	int getDepth() {
		return reader.getDepth();
	}

	private void load(InputStream stream) {
		try {
			if (stream != null) {
				reader.read(stream);
				if (reader.isValid()) {
					// Codes map 0 to JPEG, 1 to GIF and 2 to PNG, and any other code leaves the
					// format unset.
					switch (reader.getFormatCode()) {
					case 0:
						format = ImageFormat.JPEG;
						break;
					case 1:
						format = ImageFormat.GIF;
						break;
					case 2:
						format = ImageFormat.PNG;
						break;
					}
				} else {
					throw new UnsupportedOperationException(
							"Unknown image file format for file.");
				}
			} else {
				width = -1;
				height = -1;
				format = null;
				path = "";
			}
		} catch (Exception e) {
			// Runtime exceptions pass through unchanged, while checked ones from the reader are
			// wrapped.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new RuntimeException(e);
		}
	}

	private void openFile(String pathFile) {
		try {
			stream = new FileInputStream(pathFile);
		} catch (FileNotFoundException e) {
			Logging.logError("File Not Found");
		}
		load(stream);
	}

	/**
	 * Equality and hashCode both go through toString, so the two stay consistent with each other.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ImageFile) {
			ImageFile imageFile = (ImageFile) obj;
			return toString().equals(imageFile.toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
