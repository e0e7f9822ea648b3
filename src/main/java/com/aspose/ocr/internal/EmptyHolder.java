/*
 * Class with no fields or methods; only its type and object identity can be used.
 */
package com.aspose.ocr.internal;

final class EmptyHolder {
}
