package com.aspose.ocr.internal;

/**
 * A region of the page image that the engine segments and recognizes: its image, where it lies
 * on the page, its column histogram and the glyph regions found in it.
 */
public interface ConnectedComponent
{
	/**
	 * The pixels of the region; getHistogram counts set pixels per row of this image.
	 */
	ImageSource getImage();

	void setImage(ImageSource value);

	/** Bounds of the region on the page. */
	DrawRect getBounds();

	void setBounds(DrawRect value);

	/** Top-left corner of the region on the page. */
	DrawPoint getOrigin();

	/** Count of set pixels per row of the region's image. */
	int[] getHistogram();

	GlyphRegion[] getGlyphs();

	/** Whether the region is the root of its tree (a whole line or page). */
	boolean isRoot();

	void setLineIndex(int value);
}
