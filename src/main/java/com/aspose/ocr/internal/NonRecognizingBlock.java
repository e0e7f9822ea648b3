package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.IRecognizedPartInfo;
import com.aspose.ocr.IRecognizedTextPartInfo;

import com.aspose.ms.system.Guid;

import java.awt.Rectangle;
import java.util.UUID;

/**
 * (INTERNAL) Provides information about a text recognition block.
 */
public final class NonRecognizingBlock implements IRecognitionBlock {

	/**
	 * Returns always false.
	 */
	@Override
	public final boolean getToRecognize() {
		return false;
	}

	/**
	 * Returns always null.
	 */
	@Override
	public final IRecognizedPartInfo getRecognitionData() {
		return this.recognitionData;
	}

	/**
	 * Returns block identifier.
	 */
	private final Guid blockId;

	/**
	 * Gets a block identifier.
	 */
	@Override
	public final UUID getBlockId() {
		return Guid.toUuid(this.blockId);
	}

	private IntRect rectangle = new IntRect();

	/**
	 * Rectangle of the block on the page.
	 *
	 */
	@Override
	public final Rectangle getRectangle() {
		return IntRect.toRectangle(this.rectangle);
	}

	/**
	 * Initializes a new instance of the NonRecognizingBlock class.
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
	public NonRecognizingBlock(int x, int y, int width, int height) {
		// The identifier is created before validation, so an invalid argument throws without
		// leaving a usable block.
		this.blockId = new Guid();
		this.recognitionData = null;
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
		// A fresh random identifier is copied into the field, giving every block its own id.
		Guid.newGuid().copyTo(this.blockId);
		this.rectangle = new IntRect(x, y, width, height);
	}

	private IRecognizedTextPartInfo recognitionData = null;

	/**
	 * Unlike the other constructor, this one does not validate the rectangle; its values are
	 * copied in.
	 */
	public NonRecognizingBlock(IntRect rect) {
		this.blockId = new Guid();
		this.recognitionData = null;
		this.rectangle = new IntRect();
		Guid.newGuid().copyTo(this.blockId);
		rect.copyTo(this.rectangle);
	}
}
