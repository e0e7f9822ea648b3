/*
 * Gives subclasses a dispose pattern that runs releaseUnmanagedResources and then
 * releaseManagedResources, after which checkNotDisposed throws ObjectDisposedException naming the
 * runtime type.
 */
package com.aspose.ocr.internal;

public class DisposableObject implements Disposable
{
  private boolean disposed;

  public boolean isDisposed()
  {
    return this.disposed;
  }

  @Override
  public void dispose()
  {
    this.disposeCore(true);
    ObjectHelper.consume(this);
  }

  protected void releaseManagedResources() {
  }

  protected void releaseUnmanagedResources() {
  }

  protected void checkNotDisposed()
  {
    if (this.isDisposed())
      throw new ObjectDisposedException(ObjectHelper.getRuntimeType(this).getName());
  }

  private void disposeCore(boolean disposing )
  {
    if (this.disposed)
      return;
    try
    {
      this.releaseUnmanagedResources();
      if (!disposing)
        return;
      this.releaseManagedResources();
    }
    finally
    {
      // This is set in finally, so the object counts as disposed even when a release hook throws,
      // and a second dispose call does nothing.
      this.disposed = true;
    }
  }
}
