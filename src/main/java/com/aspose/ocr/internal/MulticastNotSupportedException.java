/*
 * Final ImageException for an operation the given delegates cannot perform, with a default message
 * or one the caller supplies.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public final class MulticastNotSupportedException extends
    ImageException {

  public MulticastNotSupportedException() {
    super("This operation cannot be performed with the specified delagates.");
  }

  public MulticastNotSupportedException(String message) {
    super(message);
  }
}
