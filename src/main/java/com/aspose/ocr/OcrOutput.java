package com.aspose.ocr;


import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OcrOutput extends ArrayList<RecognitionResult> {
    private OcrInput input;

    /**
     * Leaves input null; the first addAll of another output starts a new input of that output's
     * type and filters.
     */
    public OcrOutput() {
    }

    OcrOutput(Collection<? extends RecognitionResult> c, OcrInput input) {
        super(c);
        this.input = input;
    }

    /**
     * Raw-list constructor; the input stays null as well.
     */
    OcrOutput(ArrayList list) {
        super(list);
    }

    OcrInput getInput() {
        return this.input;
    }

    /**
     * Save OCR result as Searchable Pdf at output path.
     *
     * @param path
     */
    public void savePdf(String path) throws IOException, AsposeOCRException {
        OcrPdfWriter.createSearchablePdf(this, path, null, true, null, PdfOptimizationMode.NONE);
    }
    /**
     * Save OCR result as Searchable Pdf at output path.
     * @param path
     * @param fontFamily
     * @param pdfOptimizationMode
     */
    public void savePdf(String path, String fontFamily, PdfOptimizationMode pdfOptimizationMode) throws IOException, AsposeOCRException {
        OcrPdfWriter.createSearchablePdf(this, path, null, true, fontFamily, pdfOptimizationMode);
    }
    /**
     * Save OCR result as text at output path.
     *
     * @param path
     */
    public void save(String path) {
        // Saving without a format writes plain text.
        RecognitionResult.saveOutput(path, null, Format.Text, this, null, PdfOptimizationMode.NONE);
    }
    /**
     * Save OCR result at output path.
     *
     * @param path
     * @param saveFormat
     */
    public void save(String path, Format saveFormat) {
        RecognitionResult.saveOutput(path, null, saveFormat, this, null, PdfOptimizationMode.NONE);
    }
    /**
     * Save OCR result at output path.
     *
     * @param path
     * @param saveFormat
     * @param fontFamily
     * @param pdfOptimizationMode
     */
    public void save(String path, Format saveFormat, String fontFamily, PdfOptimizationMode pdfOptimizationMode) {
        RecognitionResult.saveOutput(path, null, saveFormat, this, fontFamily, pdfOptimizationMode);
    }
    /**
     * Save OCR result as Searchable Pdf using Stream.
     *
     */
    public void savePdf(OutputStream stream) throws IOException, AsposeOCRException {
        // Unlike the path overload, the stream overload defaults to maximum quality optimization
        // instead of none.
        OcrPdfWriter.createSearchablePdf(this, null, stream, true, null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Save OCR result as Searchable Pdf using Stream.
     * @param stream
     * @param fontFamily
     * @param pdfOptimizationMode
     */
    public void savePdf(OutputStream stream, String fontFamily, PdfOptimizationMode pdfOptimizationMode) throws IOException, AsposeOCRException {
        OcrPdfWriter.createSearchablePdf(this, null, stream, true, fontFamily, pdfOptimizationMode);
    }
    /**
     * Save OCR result as text using Stream.
     *
     * @param writeStream
     */
    public void save(OutputStream writeStream) {
        RecognitionResult.saveOutput(null, writeStream, Format.Text, this, null, PdfOptimizationMode.NONE);
    }
    /**
     * Save OCR result using Stream.
     *
     * @param writeStream
     * @param saveFormat
     */
    public void save(OutputStream writeStream, Format saveFormat) {
        RecognitionResult.saveOutput(null, writeStream, saveFormat, this, null, PdfOptimizationMode.NONE);
    }
    /**
     * Save OCR result using Stream.
     *
     * @param writeStream
     * @param saveFormat
     * @param fontFamily
     * @param pdfOptimizationMode
     */
    public void save(OutputStream writeStream, Format saveFormat, String fontFamily, PdfOptimizationMode pdfOptimizationMode) {
        RecognitionResult.saveOutput(null, writeStream, saveFormat, this, fontFamily, pdfOptimizationMode);
    }

    /**
     * Rebuilds a table from each page's recognized lines, with zero-based page, row and column
     * indexes in result order.
     */
    public OCRTable getTableData()
    {
        OCRTable ocrTable = new OCRTable();
        int pageIndex = 0;
        // Each result counts as one page, so pages are numbered in list order.
        for (RecognitionResult page : this) {
            OCRTablePage ocrTablePage = new OCRTablePage();           
            ocrTablePage.setPageIndex(pageIndex++);
            // Rows come from grouping the recognized lines; a row's cell count follows its own
            // array, so rows can differ in length.
            List<String []> rows = TableGrouper.extractTable(page.recognitionLinesResult);
            int rowIndex = 0; 
            for (String[] rows0 : rows) {
                int columnIndex = 0;
                OCRTableRow ocrTableRow = new OCRTableRow();
                ocrTableRow.setRowIndex(rowIndex++);
                List<OCRTableCell> cells = new ArrayList<OCRTableCell>();
                for (String cell : rows0) {
                    OCRTableCell ocrTableCell = new OCRTableCell();
                    ocrTableCell.setColumnIndex(columnIndex++);
                    ocrTableCell.setText(cell);
                    cells.add(ocrTableCell);
                }               
                ocrTableRow.setCells(cells);
                ocrTablePage.getRows().add(ocrTableRow);
            }
            ocrTable.getPages().add(ocrTablePage);
        }
        return ocrTable;
    }

    /**
     * Appends results of another output together with its input
     * @param c
     * @return true if appended, false on failure
     */
    @Override
    public boolean addAll(Collection<? extends RecognitionResult> c) {        
        try {
            OcrInput inp = ((OcrOutput)c).input;
            if (input == null) input = new OcrInput(inp.inputType, inp.filters);
            // The input is appended before the results; if that step fails, no results are added
            // and the two stay aligned.
            input.appendInput(inp);
            // A failure inside super.addAll would return false after the input was already
            // extended.
            super.addAll(c);
            return true;
        } catch (Exception e) {
            return false;
        }
               
    }
}
