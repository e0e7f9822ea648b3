package com.aspose.ocr.internal;

public class DisposableBase implements Closeable
{
	/** 
	 Gets a value indicating whether this instance is disposed.
	 
	*/
	public boolean isDisposed()
	{
		return disposed;
	}

	@Override
	public void close()
	{
		dispose(true);
		Validator.suppressFinalize(this);
	}

	/** 
	 Calls the derived classes and free all managed resources they have.
	 
	*/
	protected void releaseManaged()
	{
	}

	/** 
	 Calls the derived classes and free all unmanaged resoures they have.
	 
	*/
	protected void releaseUnmanaged()
	{
	}

	/** 
	 Checks whether this instance is disposed and if it is throws an exception.
	 
	*/
	protected void checkNotDisposed()
	{
		if (isDisposed())
		{
			throw new ObjectDisposedException (PaletteComparer.getType(this).getName());
		}
	}

	/**
	 * Runs at most once. The disposed flag is set in finally, so a release that throws still
	 * leaves the instance disposed.
	 */
	private void dispose(boolean disposing)
	{
		if (!disposed)
		{
			try
			{
				this.releaseUnmanaged();
				if (disposing)
				{
					// Managed resources are released only on an explicit close, and always after
					// the unmanaged ones.
					this.releaseManaged();
				}
			}
			finally
			{
				disposed = true;
			}
		}
	}

	private boolean disposed;
}
