/*
 * ImageException for calls that the object's current state does not allow; it can carry a cause,
 * and ObjectDisposedException builds on it.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class InvalidOperationException
 extends
ImageException {
  
  public InvalidOperationException() {
    super("Operation is not valid due to the current state of the object.");
  }
  public InvalidOperationException(String message) {
    super(message);
  }
  public InvalidOperationException(String message, Throwable cause) {
    super(message, cause);
  }
}
