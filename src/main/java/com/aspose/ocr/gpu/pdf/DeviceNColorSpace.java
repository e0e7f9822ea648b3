package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.List;

/**
 * A DeviceN colour space; usesProcessColors tells whether its colorants are the four process
 * colours, so its samples can be read as CMYK.
 */
@ExcludeFromJacocoGeneratedReport
class DeviceNColorSpace extends SeparationColorSpace2 {
    private final List<PdfName> names;

    DeviceNColorSpace(PdfObjectResolver resolver, List<PdfName> names, Object alternate, Object tint, Object attributes) {
        super(resolver, null, names, alternate, tint, attributes);
        this.names = names;
    }

    boolean usesProcessColors() {
        int process = 0;
        for (PdfName name : names) {
            String value = name.getValue();
            if (value.equals("Cyan") || value.equals("Magenta") || value.equals("Yellow") || value.equals("Black"))
                process++;
        }
        // An empty list gives false. Names are matched case-sensitively and repeats count, so
        // [Black, Black] gives true.
        return process == names.size() && process > 0;
    }
}
