package com.aspose.ocr.internal;

public abstract class ImageSource extends DisposableBase
{
	/**
	 * Pixel access by column x and row y.
	 */
	public abstract int getWidth();

	public abstract int getHeight();

	public abstract PixelColor getPixel(int x, int y);

	/** 
	 Gets the reader.
	 
	*/
	public ByteReader getReader()
	{
		return reader;
	}
	/** 
	 Sets the reader.
	 
	 @param value The value.
	*/
	public void setReader(ByteReader value)
	{
		// Rejects null before onReaderSet runs.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		// The field is assigned in finally, so the reader is stored even when onReaderSet throws.
		try
		{
			onReaderSet(value);
		}
		finally
		{
			reader = value;
		}
	}

	/** 
	 When overridden in the derived class, gets a value indicating whether this image source has buffered internally data or not.
	 
	*/
	public abstract boolean isBuffered();

	/** 
	 When overridden in the derived class, reads the source data into an internal buffer.
	 
	*/
	public abstract void rewind();

	/** 
	 Processes the given target object using the current image source.
	 
	 @param target The target object to process.
	*/
	public void process(SeekableStream target)
	{
		checkNotDisposed();
		// When the target is the reader's own target and the data is not buffered, rewind reads
		// through that same target. The target position is saved and restored so the caller's
		// position is not disturbed.
		if (reader != null && (target == reader.getTarget()) && !isBuffered())
		{
			long position = target.getPosition();
			rewind();
			target.setPosition(position);
		}
		processTarget(target);
	}

	/** 
	 When overridden in the derived classes, processes the given target object using the current image source. 
	 
	 @param target The target object to process.
	*/
	protected abstract void processTarget(SeekableStream target);

	private ByteReader reader;

	/** 
	 Releases the reader and the other managed resources.
	 
	*/
	@Override
	protected void releaseManaged()
	{
		// Closes the owned reader and clears it, so a second release cannot close it again.
		if (reader != null)
		{
			reader.close();
			reader = null;
		}
		super.releaseManaged();
	}

	/** 
	 Called when a new reader is set, before it is stored.
	 
	 @param reader The new reader.
	*/
	protected void onReaderSet(ByteReader reader)
	{
	}
}
