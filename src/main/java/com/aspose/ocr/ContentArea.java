package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * One region of a page found by document layout detection, with its crop.
 */
public class ContentArea {
    /** Page (image) index the region comes from. */
    public int index;
    /** Position of the region on the page. */
    public Rectangle rectangle;
    /** The region cut from the page image. */
    public BufferedImage image;
}
