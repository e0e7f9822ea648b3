/*
 * Base for disposable objects tied to a SubStream target, which is disposed along with the object.
 */
package com.aspose.ocr.internal;

public abstract class StreamBackedObject extends DisposableObject
{
	private SubStream target;

	public SubStream getTarget()
	{
		return this.target;
	}

  public void setTarget(SubStream value)
  {
		if(value == null)
    {
			throw new ArgumentNullException("value");
		}

		// The hook runs before the new target is stored, and the target is stored even if the hook
		// throws.
		try
    {
			onTargetChanged(value);
		}
    finally
    {
			target = value;
		}
	}

  protected void onTargetChanged(SubStream value)
  {
	}

	public abstract boolean isNativeBacked();

	public abstract void releaseNative();

	protected abstract void onRender(SeekableStream stream);

  public void writeTo(SeekableStream stream)
  {
		checkNotDisposed();

		// if target is backing the native image keep it until data extracted
		if(target != null && stream == target.getBaseStream() && !isNativeBacked())
    {
			// When rendering into the target's own base stream, releaseNative first moves the
			// content off it. The stream position is saved and restored around that call, so
			// onRender writes where the caller left it.
			long streamPosition = stream.getPosition();
			releaseNative();
			stream.setPosition(streamPosition);
		}

		onRender(stream);
	}

  @Override
	protected void releaseManagedResources()
  {
		if(target != null)
    {
			target.dispose();
			target = null;
		}

      super.releaseManagedResources();
	}
}
