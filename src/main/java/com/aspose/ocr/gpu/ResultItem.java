/*
 * Holds one text string with its rectangle, both stored as passed.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;

class ResultItem {
    String text;
    Rectangle rectangle;

    ResultItem(String txt, Rectangle r){
        this.text = txt;
        this.rectangle = r;
    }
}
