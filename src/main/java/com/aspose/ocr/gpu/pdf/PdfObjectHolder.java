/*
 * Holds a PDF object's dictionary together with its resolver and reference; a null dictionary is
 * replaced by an empty map, so lookups and toString never meet null.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.HashMap;

@ExcludeFromJacocoGeneratedReport
class PdfObjectHolder {

	PdfObjectResolver resources;
	HashMap<Object, Object> dictionary;
	PdfReference objectRef;
	protected boolean loaded;

	PdfObjectHolder(PdfObjectResolver resources, HashMap attributes) {
		this.resources = resources;
		this.dictionary = attributes;
		if (this.dictionary == null) {
			this.dictionary = new HashMap<Object, Object>();
		}
	}

	void load() throws InterruptedException {
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "=" + dictionary.toString();
	}

	PdfReference getObjectRef() {
		return objectRef;
	}

}
