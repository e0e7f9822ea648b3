package com.aspose.ocr.internal;

/** 
 The class allows to read specific parts of the image synchronously.
 
*/
public class ChunkReader
{
	/** 
	 The reader which is currently connected.
	 
	*/
	private final SeekableStream target;

	/** 
	 The position in which the reading should be ended.
	 
	*/
	private final long end;

	/** 
	 The buffer in which data should be read.
	 
	*/
	private final byte[] buffer;

	/** 
	 The bytes read.
	 
	*/
	private int bytesRead;

	private long position;

	/** 
	 Initializes a new instance of the <see cref="ChunkReader"/> class.
	 
	 @param reader The reader object.
	 @param position The start position.
	 @param bytesCount The bytes count to read.
	*/
	public ChunkReader(SeekableStream reader, long position, long bytesCount)
	{
		if (reader == null)
		{
			throw new ArgumentNullException("stream");
		}
		if (bytesCount < 0)
		{
			throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
		}

		this.target = reader;
		this.position = position;

		if (bytesCount == 0)
		{
			this.buffer = new byte[0];
		}
		else
		{
			this.buffer = ByteArrays.create(bytesCount);
		}

		// The end position is fixed at construction; each read moves position toward it.
		this.end = this.position + bytesCount;
	}

	/** 
	 Reads from underlying stream.
	 
	 @return Chunk data reading result.
	*/
	public ChunkReadResult read()
	{
		String msg = null;
		int code = 0;

		this.bytesRead = 0;
		// Reads at most one buffer's worth per call, limited by the bytes left before end.
		int size = (int) MathUtil.min(ArrayUtils.wrap(this.buffer).getLength(), this.end - this.position);
		if (size > 0)
		{
			// Seeks before every read, so other users of the same target between calls do not
			// shift this reader's position.
			this.target.seek(this.position, 0);
			int read = this.target.read(this.buffer, 0, size);
			if (read > 0)
			{
				this.position += read;
				this.bytesRead = read;
			}
			else
			{
				// Status 2 means the target returned no bytes although some were expected;
				// position is not advanced.
				code = 2;
				msg = StringFormat.concat(new String[] { "Cannot read ", Int32Helper.toString(size), " bytes from stream." });
			}
		}
		else if (size == 0)
		{
			// Status 1 means the range is exhausted. A zero-length reader reports this on its
			// first call.
			code = 1;
			msg = "There is no more data to read.";
		}

		ChunkReadResult result = new ChunkReadResult();
		result.message = msg;
		result.status = code;
		// Returns the shared internal buffer, which the next read overwrites; only the first count
		// bytes are valid.
		result.buffer = buffer;
		result.count = bytesRead;
		return result;
	}
}
