/*
 * Exception for a failed cast, built on ClassCastException, with a default message or one the
 * caller supplies.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class InvalidCastException extends ClassCastException {

  public InvalidCastException() {
    super("Specified cast is not valid.");
  }
  public InvalidCastException(String message) {
    super(message);
  }
}
