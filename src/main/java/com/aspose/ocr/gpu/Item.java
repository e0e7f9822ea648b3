/*
 * Declares an empty package-private class with no members.
 */
package com.aspose.ocr.gpu;

class Item {
}
