/*
 * Mutable integer rectangle with public position and size fields.
 */
package com.aspose.ocr;

class Rect
{
    public int x;
    public int y;
    public int width;
    public int height;
}
