package com.aspose.ocr.internal;

import javax.imageio.metadata.IIOMetadata;
import org.w3c.dom.Node;

/**
 * Image I/O metadata of one frame of a GIF read by GifImageReader: the frame, the logical screen
 * and the whole image it came from, so that a writer can put them out again. It offers no
 * metadata format tree.
 */
public class GifMetadata extends IIOMetadata
{
	/**
	 * All four fields are final and may be null. The no-argument constructor leaves every one of
	 * them null.
	 */
	private final Byte transparentIndex;
	private final GifFrame frame;
	private final ScreenDescriptor screenDescriptor;
	private final GifImage image;

	public GifMetadata()
	{
		this(null, null, null, null);
	}

	public GifMetadata(Byte transparentIndex, GifFrame frame, ScreenDescriptor screenDescriptor, GifImage image)
	{
		this.transparentIndex = transparentIndex;
		this.frame = frame;
		this.screenDescriptor = screenDescriptor;
		this.image = image;
	}

	/**
	 * The frame's transparent palette index, or null when it has none.
	 */
	public Byte getTransparentIndex()
	{
		return this.transparentIndex;
	}

	public GifFrame getFrame()
	{
		return this.frame;
	}

	public ScreenDescriptor getScreenDescriptor()
	{
		return this.screenDescriptor;
	}

	/**
	 * The whole GIF image the frame belongs to, with its global palette and blocks.
	 */
	public GifImage getGraphicControl()
	{
		// GifImageWriter takes the palette of this object in createPalette and writes it whole in
		// write.
		return this.image;
	}

	@Override
	public boolean isReadOnly()
	{
		// Read-only, in line with mergeTree and reset, which always throw.
		return true;
	}

	@Override
	public Node getAsTree(String formatName)
	{
		// No format name is accepted, so every call throws, whatever name is passed.
		throw new IllegalArgumentException("Unsupported metadata format: " + formatName);
	}

	@Override
	public void mergeTree(String formatName, Node root)
	{
		throw new IllegalStateException("The metadata is read-only.");
	}

	@Override
	public void reset()
	{
		throw new IllegalStateException("The metadata is read-only.");
	}
}
