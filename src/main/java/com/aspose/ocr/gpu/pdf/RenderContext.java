package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * One pass over the content of a page, handed from the content parser to the drawing jobs it
 * creates. Reading images needs no state of its own, so the pass holds none yet.
 */
@ExcludeFromJacocoGeneratedReport
class RenderContext {
}
