/*
 * Plain holder pairing a numeric defect code with its rectangle area.
 */
package com.aspose.ocr;

class Defect {
	public int type;
	public Rect rect;
}
