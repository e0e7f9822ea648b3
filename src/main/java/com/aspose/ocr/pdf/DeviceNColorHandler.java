/*
 * Records the parts of a DeviceN color space: the colorant names, which also set the component
 * count, the alternate space from resolveColorSpace, a flag for a process-color layout, and the
 * resolved process dictionary with its Process entry.
 */
package com.aspose.ocr.pdf;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

/**
 * Handles DeviceN color spaces. Records the colorants, whether they are exactly
 * Cyan/Magenta/Yellow/Black, the alternate color space and the process
 * dictionary, if any. Color conversion yields null.
 */
class DeviceNColorHandler extends ColorHandler {
    private static CmykColorHandler cmykFallback = new CmykColorHandler(null, null);

    private List<PdfName> colorants;
    private ColorHandler alternateSpace;
    private HashMap processDict;
    private HashMap processInfo;
    private boolean cmykLayout;

    DeviceNColorHandler(PdfResources res, HashMap dict, Object colorantsObj, Object altObj, Object tableObj, Object processObj) {
        super(res, dict);
        this.colorants = (List<PdfName>) colorantsObj;
        this.alternateSpace = resolveColorSpace(res, altObj);

        // Names are matched by prefix and each matching colorant counts, so the flag is set only
        // when exactly four names start with Cyan, Magenta, Yellow or Black.
        int matched = 0;
        for (PdfName colorant : colorants) {
            if (colorant.getValue().startsWith("Cyan") ||
                    colorant.getValue().startsWith("Magenta") ||
                    colorant.getValue().startsWith("Yellow") ||
                    colorant.getValue().startsWith("Black")) {
                matched++;
            }
        }

        if (matched == 4) {
            cmykLayout = true;
        }

        // Without a process object both process fields stay null.
        if (processObj != null) {
            processDict = (HashMap) PdfObjects.resolve(processObj);
            processInfo = (HashMap) PdfObjects.get(processDict, new PdfName("Process"));
        }
    }

    @Override
    synchronized void ensureLoaded() {
        // nothing to load.
    }

    @Override
    Color toColor(float[] floats, boolean antiAlias) {
        return null;
    }

    @Override
    int getNumComponents() {
        return colorants.size();
    }
}
