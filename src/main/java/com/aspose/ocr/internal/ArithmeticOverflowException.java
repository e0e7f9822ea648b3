/*
 * A narrower OverflowException with its own default overflow message; a caller can pass a
 * different message instead.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class ArithmeticOverflowException extends OverflowException {
  public ArithmeticOverflowException() {
    super("Arithmetic operation resulted in an overflow.");
  }
  public ArithmeticOverflowException(String message) {
    super(message);
  }
}
