/*
 * Empty type used as the element type of PropertyEntry.items.
 */
package com.aspose.ocr.internal;

public final class ReservedType {
}
