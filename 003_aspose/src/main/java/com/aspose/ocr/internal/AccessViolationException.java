/*
 * Exception type for a protected-memory read or write, carrying either a fixed default message or
 * one supplied by the caller.
 */
package com.aspose.ocr.internal;

public class AccessViolationException extends ImageException
{
  public AccessViolationException()
  {
    super("Attempted to read or write protected memory. This is often an indication that other"
        + " memory is corrupt.");
  }

  public AccessViolationException(String message)
  {
    super(message);
  }

}
