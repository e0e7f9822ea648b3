package com.aspose.ocr;

/**
 * Possible OCR optimization modes specifically for the PDF output format.
 */
public enum PdfOptimizationMode
{
    /**
     * The images embedded in the PDF file are not optimized.
     * The size of the PDF file might be large,
     * but the quality of the image inside the PDF file is the original quality.
     */
    NONE(0),
    /**
     * The images and the textual contents of the PDF 
     * file are scaled to reduce file size at near-loseless quality.
     */
    MAXIMUM_QUALITY(1),
    /**
     * The images and the textual contents of the PDF 
     * file are scaled to reduce file size at high-quality.
     */
    HIGH_QUALITY(2),
    /**
     * The images and the textual contents of the PDF 
     * file are scaled to reduce file size balancing
     * between the quality and the file size.
     */
    BALANCED(3),
    /**
     * The images and the textual contents of the PDF 
     * file are scaled to reduce file size. In 
     * this highly aggressive scaling model, textual 
     * contents of the PDF file are converted into a 
     * back/white tone.
     */
    AGGRESSIVE(4);

    /**
     * Modes run from NONE (0) to AGGRESSIVE (4) with increasing compression; the integer code
     * matches the declaration order.
     */
    PdfOptimizationMode(int mode)
    {
        this.value = mode;
    }

    private final int value;

    /**
     * Returns the mode's explicit code, which stays the same even if the constants are later
     * reordered.
     */
    public int getValue()
    {
        return value;
    }
}
