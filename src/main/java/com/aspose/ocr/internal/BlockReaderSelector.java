/*
 * Picks the block reader that recognizes the data at the stream's current position. Each
 * registered reader probes a temporary sub-stream, which is disposed afterwards; the result is
 * null when none matches.
 */
package com.aspose.ocr.internal;

public class BlockReaderSelector
{
	private static final ObjectList < BlockReader > readers = new ObjectList < BlockReader > ();

	static
	{
		readers.add(new ImageDescriptorReader());
		readers.add(new ApplicationExtensionReader());
		readers.add(new CommentExtensionReader());
		readers.add(new GraphicControlReader());
		readers.add(new PlainTextExtensionReader());
	}

	public static BlockReader findReader(SeekableStream stream)
	{
		BlockReader ret = null;
		SubStream substream = new SubStream(stream);

		try
		{
		// Probes in reverse registration order, so the reader added last wins when several accept
		// the same bytes.
		for (int i = readers.size() - 1; i >= 0; i--)
		{
			BlockReader reader = readers.get(i);

			// Rewinding before every probe gives each reader the same starting bytes, whatever the
			// previous probe consumed.
			substream.reset();

			if (reader.canRead(substream))
			{
				ret = reader;

				break;
			}
		}

		substream.reset();

		return ret;
		}finally{
			if ( substream != null ) substream.dispose();
		}
	}
}
