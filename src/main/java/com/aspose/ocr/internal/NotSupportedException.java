/*
 * Exception for unsupported methods; because it extends UnsupportedOperationException, handlers
 * for that standard type also catch it.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class NotSupportedException extends UnsupportedOperationException {
  public NotSupportedException() {
    super("Specified method is not supported.");
  }
  public NotSupportedException(String message) {
    super(message);
  }
}
