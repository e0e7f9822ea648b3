package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.IRecognizedPartInfo;
import com.aspose.ocr.IRecognizedTextPartInfo;

import com.aspose.ms.system.Guid;

import java.awt.Rectangle;
import java.util.UUID;

/**
 * (INTERNAL) Text recognition.
 */
public final class RecognizingBlock implements IRecognitionBlock {

	/**
	 * Returns always true.
	 */
	@Override
	public final boolean getToRecognize() {
		return true;
	}

	private final Guid blockId;

	/**
	 * Gets a block identifier.
	 */
	@Override
	public final UUID getBlockId() {
		return Guid.toUuid(this.blockId);
	}

	/**
	 * Returns result of block's recognition.
	 */
	private IRecognizedTextPartInfo recognitionData;

	@Override
	public final IRecognizedPartInfo getRecognitionData() {
		return this.recognitionData;
	}

	/**
	 * Only text part results are accepted; any other type, including null, throws
	 * IllegalArgumentException.
	 */
	public final void setRecognitionData(IRecognizedPartInfo value) {
		if (ObjectUtils.isInstanceOf(value, IRecognizedTextPartInfo.class)) {
			this.recognitionData = ObjectUtils.castTo(value, IRecognizedTextPartInfo.class);
		} else {
			throw new IllegalArgumentException("Only recognized text part is valid.");
		}
	}

	private IntRect rectangle = new IntRect();

	/**
	 * Rectangle of the part of the image represented by this part.
	 */
	@Override
	public final Rectangle getRectangle() {
		return IntRect.toRectangle(this.rectangle);
	}

	/**
	 * Initializes a new instance of the RecognizingBlock class.
	 * 
	 * @param x
	 *            Left edge of the block.
	 * @param y
	 *            Top edge of the block.
	 * @param width
	 *            Block width.
	 * @param height
	 *            Block height.
	 */
	public RecognizingBlock(int x, int y, int width, int height) {
		// Arguments are checked after the id is allocated; the rectangle is replaced only when all
		// checks pass.
		this.blockId = new Guid();
		this.rectangle = new IntRect();
		if (x < 0) {
			throw new IllegalArgumentException("x is less then 0");
		}
		if (y < 0) {
			throw new IllegalArgumentException("y is less then 0");
		}
		if (width <= 0) {
			throw new java.lang.IllegalArgumentException("width is less than or equal to 0");
		}
		if (height <= 0) {
			throw new java.lang.IllegalArgumentException("height is less than or equal to 0");
		}
		Guid.newGuid().copyTo(this.blockId);
		this.rectangle = new IntRect(x, y, width, height);
	}

	/**
	 * No bounds checks here; the rectangle's values are copied so later changes to rect do not
	 * affect this block.
	 */
	public RecognizingBlock(IntRect rect) {
		this.blockId = new Guid();
		this.rectangle = new IntRect();
		Guid.newGuid().copyTo(this.blockId);
		rect.copyTo(this.rectangle);
	}
}
