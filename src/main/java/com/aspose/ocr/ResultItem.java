/*
 * Pairs one piece of recognized text with the rectangle it occupies.
 */
package com.aspose.ocr;

import java.awt.Rectangle;

class ResultItem{
    String text;
    Rectangle rectangle;
    ResultItem(String text, Rectangle rectangle){
        this.text = text;
        this.rectangle = rectangle;
    }
}
