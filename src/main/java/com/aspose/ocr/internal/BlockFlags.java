package com.aspose.ocr.internal;

/**
 * Part2 that carries a bit set of flags, such as the line and separator marks set by
 * ComponentLineSplitter.
 */
public class BlockFlags extends Part2 {
	private int flags;

	public boolean hasFlag(int flag) {
		return (this.flags & flag) != 0;
	}

	public void setFlag(int flag, boolean isSet) {
		if (isSet) {
			this.flags |= flag;
		} else {
			this.flags &= ~flag;
		}

	}

	BlockFlags(ImageSource image, DrawRect bounds) {
		super(image, bounds.toRectangle());
	}
}
