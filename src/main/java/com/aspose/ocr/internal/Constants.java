/*
 * Declares an empty final class with no members or behavior.
 */
package com.aspose.ocr.internal;

public final class Constants {
}
