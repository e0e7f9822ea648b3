package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the colorant names, alternate space and optional attributes and Process dictionaries of a
 * separation-style space.
 */
@ExcludeFromJacocoGeneratedReport
class SeparationColorSpace2 extends PdfColorSpace {

	private List<PdfName> colorants;
	private PdfColorSpace alternateSpace;
	private HashMap attributesDict;
	private HashMap processDict;
	private boolean isCmyk;

	private static DeviceCmykColorSpace cmykFallback = new DeviceCmykColorSpace(null, null);

	SeparationColorSpace2(PdfObjectResolver parentResource, HashMap resources, Object colorantNames, Object alternate,
			Object tintTransform, Object attributes) {
		super(parentResource, resources);
		// colorantNames must be a List of PdfName, or the loop below throws ClassCastException.
		this.colorants = (List) colorantNames;
		this.alternateSpace = getColorSpace(parentResource, alternate);
		int count = 0;

		for (PdfName name : colorants) {

			// Matching is by prefix, and duplicates count again. isCmyk is set only when exactly
			// four names match.
			if (name.getValue().startsWith("Cyan") || name.getValue().startsWith("Magenta")
					|| name.getValue().startsWith("Yellow") || name.getValue().startsWith("Black")) {
				count++;
			}

		}

		if (count == 4)
			this.isCmyk = true;

		// Without attributes, attributesDict and processDict remain null.
		if (attributes != null) {
			attributesDict = PdfDictUtil.getDictionary(attributes);

			processDict = PdfDictUtil.getDictionary(attributesDict, new PdfName("Process"));
		}

	}

	@Override
	Color toColor(float[] array, boolean blackOnlyAsGray) {
		return null;
	}

	@Override
	int getComponentCount() {
		// The component count equals the number of colorants.
		return colorants.size();
	}

	@Override
	synchronized void ensureInitialized() {
	}

}
