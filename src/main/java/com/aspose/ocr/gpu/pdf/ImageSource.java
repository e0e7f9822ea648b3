package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.image.BufferedImage;

/**
 * A place from which images are rendered.
 */
@ExcludeFromJacocoGeneratedReport
interface ImageSource {
	/**
	 * Rendering may be interrupted; InterruptedException propagates to the caller.
	 */
	BufferedImage render() throws InterruptedException;
}
