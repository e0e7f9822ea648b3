/*
 * Holds a GIF comment extension and writes it as the extension introducer, the comment label and
 * the text bytes split into sub-blocks.
 */
package com.aspose.ocr.internal;

public class CommentExtension extends ExtensionBlockBase
{
	/**
	 * The no-argument constructor leaves a single space as the comment.
	 */
	private String text = " ";

	public CommentExtension()
	{
	}

	public CommentExtension(String text)
	{
		this.text = text;
	}

	@Override
	public void writeTo(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		stream.writeByte((byte) 0x21);
		stream.writeByte((byte) 0xFE);
		GifStreamUtil.writeSubBlocks(CharsetCodec.getDefault().getBytes(this.text), stream);
	}

}
