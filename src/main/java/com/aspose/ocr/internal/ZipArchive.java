package com.aspose.ocr.internal;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A zip archive read from a stream: every entry is read into memory when the archive is opened.
 */
public final class ZipArchive
{
	/**
	 * Insertion order follows the archive. A later entry with the same name replaces the earlier
	 * bytes.
	 */
	private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

	private ZipArchive()
	{
	}

	/** Reads the archive from the start of the stream; a stream that is no zip throws. */
	public static ZipArchive open(SeekableStream stream)
	{
		ZipArchive archive = new ZipArchive();
		// The stream is rewound, so reading starts at byte 0 wherever the stream was left.
		stream.seek(0, 0);
		try (ZipInputStream zip = new ZipInputStream(SeekableStream.toInputStream(stream)))
		{
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
			{
				// Directory entries are skipped, so looking one up by name returns null.
				if (!entry.isDirectory())
					archive.entries.put(entry.getName(), zip.readAllBytes());
			}
		}
		catch (IOException ex)
		{
			throw new BaseException("The stream is not a valid zip archive.", ex);
		}
		// An archive with no file entries is rejected with the same message as an unreadable
		// stream.
		if (archive.entries.isEmpty())
			throw new BaseException("The stream is not a valid zip archive.");
		return archive;
	}

	/** The entry of that name, or null when the archive has none. */
	public Entry getEntry(String name)
	{
		byte[] data = entries.get(name);
		// Each call makes a new Entry over the stored array.
		return data == null ? null : new Entry(name, data);
	}

	public void close()
	{
		// After close, every getEntry returns null.
		entries.clear();
	}

	/** One file of the archive. */
	public static final class Entry
	{
		private final String name;
		private final byte[] data;

		Entry(String name, byte[] data)
		{
			this.name = name;
			this.data = data;
		}

		public String getName()
		{
			return name;
		}

		/** A new stream over the entry's bytes. */
		public SeekableStream openStream()
		{
			return new ByteArraySource(data);
		}
	}
}
