/*
 * Maps three RGB components to an AWT color, clamping each into 0 to 1 first so that out-of-range
 * input never makes the Color constructor throw.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.util.HashMap;

@ExcludeFromJacocoGeneratedReport
class DeviceRgbColorSpace extends PdfColorSpace {

	DeviceRgbColorSpace(PdfObjectResolver parentResources, HashMap colorSpaceDictionary) {
		super(parentResources, colorSpaceDictionary);
	}

	@Override
	java.awt.Color toColor(float[] array, boolean blackOnlyAsGray) {
		return new java.awt.Color(clampUnit(array[0]), clampUnit(array[1]), clampUnit(array[2]));
	}

	@Override
	int getComponentCount() {
		return 3;
	}

	/**
	 * Example: -0.2 becomes 0, 1.5 becomes 1, and 0.4 passes through unchanged.
	 */
	private float clampUnit(float f) {
		if (f < 0)
			return 0;
		else if (f > 1)
			return 1;
		else
			return f;
	}

	@Override
	synchronized void ensureInitialized() {
	}
}
