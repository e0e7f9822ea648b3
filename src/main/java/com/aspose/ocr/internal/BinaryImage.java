package com.aspose.ocr.internal;

/**
 * Binary image stored as [x][y]; a set bit is shown as black.
 */
public final class BinaryImage extends ImageBase {
	private final boolean[][] bits;

	public boolean getBit(int x, int y) {
		if (x >= 0 && x < this.getWidth()) {
			if (y >= 0 && y < this.getHeight()) {
				return this.bits[x][y];
			} else {
				throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
			}
		} else {
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		}
	}

	/**
	 * Returns the live backing array, so writes to it change this image.
	 */
	public boolean[][] getBits() {
		return this.bits;
	}

	/**
	 * Unlike getBit, this skips the argument checks, and getPixel relies on it.
	 */
	public boolean isSet(int x, int y) {
		return this.bits[x][y];
	}

	@Override
	public PixelColor getPixel(int x, int y) {
		return this.isSet(x, y) ? PixelColor.BLACK : PixelColor.WHITE;
	}

	public void setBit(int x, int y, boolean val) {
		if (x >= 0 && x < this.getWidth()) {
			if (y >= 0 && y < this.getHeight()) {
				this.bits[x][y] = val;
			} else {
				throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
			}
		} else {
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		}
	}

	/**
	 * Deep copy: each column is copied separately, so the two images share no storage.
	 */
	public Object copy() {
		return new BinaryImage(this);
	}

	public BinaryImage(BinaryImage other) {
		super(other.getWidth(), other.getHeight());
		this.bits = copyBits(other.bits);
	}

	private static boolean[][] copyBits(boolean[][] source) {
		int length = source.length;
		boolean[][] result = new boolean[length][];

		for(int i = 0; i < length; ++i) {
			boolean[] row = source[i];
			int rowLength = row.length;
			boolean[] rowCopy = new boolean[rowLength];
			ArrayUtils.copy(ArrayUtils.boxing(row), ArrayUtils.boxing(rowCopy), rowLength);
			result[i] = rowCopy;
		}

		return result;
	}

	/**
	 * Uses the given array as is; its dimensions must match width and height.
	 */
	public BinaryImage(int width, int height, boolean[][] bits) {
		super(width, height);
		this.bits = bits;
	}

	public BinaryImage(int width, int height) {
		super(width, height);
		this.bits = new boolean[width][];

		for(int i = 0; i < width; ++i) {
			this.bits[i] = new boolean[height];
		}

	}
}
