package com.aspose.ocr;

/**
 * Possible OCR output file formats.
 */
public enum Format
{
    /**
     * Output exported in a Text format is an editable plain text.
     */
    Text,
    /**
     * Output exported in a Word format is an editable formatted document.
     */
    Docx,
    /**
     * Output exported in a PDF format is a non-editable hybrid PDF file containing text layer.
     */
    Pdf,
    /**
     * Output exported in a Excel format is an editable spreadsheet.
     */
    Xlsx,
    /**
     * Output exported in an XML format is an structured document.
     */
    Xml,
    /**
     * Output exported in a JSON format is an object oriented document.
     */
    Json,
    /**
     * Output exported in an HTML format is an web page.
     */
    Html,
    /**
     * Output exported in a EPUB format is an ebook.
     */
    Epub,
    /**
     * Output exported in a RTF format is a cross-platform formatted document.
     */
    Rtf,
    /**
     * Output exported in a PDF format is a non-editable PDF file not containing images.
     */
    PdfNoImg,
    /**
     * Output exported in a hOCR format is an HTML document, containing marked hOCR elements.
     */
    hOcr,
    Md,
    Csv
}
