// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * One page of a document.
 */
public class Page {

    final Document doc;
    final PDPage pd;
    private final PageInfo pageInfo = new PageInfo();
    /** Set once content was appended; the first append wraps the page's own content in a saved state. */
    private boolean appended;

    Page(Document doc, PDPage pd) {
        this.doc = doc;
        this.pd = pd;
    }

    /**
     * The visible area of the page.
     * @param considerRotation when true, width and height are those of the page as shown
     */
    public Rectangle getPageRect(boolean considerRotation) {
        PDRectangle box = pd.getCropBox();
        Rotation rotation = getRotate();
        if (considerRotation && (rotation == Rotation.on90 || rotation == Rotation.on270)) {
            return new Rectangle(box.getLowerLeftX(), box.getLowerLeftY(),
                    box.getLowerLeftX() + box.getHeight(), box.getLowerLeftY() + box.getWidth());
        }
        return toRectangle(box);
    }

    public Rectangle getMediaBox() {
        return toRectangle(pd.getMediaBox());
    }

    private static Rectangle toRectangle(PDRectangle box) {
        return new Rectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY());
    }

    public Rotation getRotate() {
        return Rotation.fromDegrees(pd.getRotation());
    }

    /** Sets the page to width x height points. */
    public void setPageSize(double width, double height) {
        PDRectangle box = new PDRectangle((float) width, (float) height);
        pd.setMediaBox(box);
        pd.setCropBox(box);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Resources getResources() {
        return new Resources(this);
    }

    public OperatorCollection getContents() {
        return new OperatorCollection(this);
    }

    /**
     * Draws the stamp's text on the page. Its indents are measured from the lower left corner of
     * the page as shown, so on a rotated page the text stands upright for the reader.
     */
    public void addStamp(TextStamp stamp) throws IOException {
        TextState state = stamp.getTextState();
        Font font = state.font != null ? state.font : Font.standard();
        try (PDPageContentStream cs = appendContent()) {
            // each stamp keeps its transformation and text state to itself
            cs.saveGraphicsState();
            PDRectangle box = pd.getCropBox();
            float llx = box.getLowerLeftX(), lly = box.getLowerLeftY(), w = box.getWidth(), h = box.getHeight();
            switch (getRotate()) {
                case on90:
                    cs.transform(new org.apache.pdfbox.util.Matrix(0, 1, -1, 0, llx + lly + w, lly - llx));
                    break;
                case on180:
                    cs.transform(new org.apache.pdfbox.util.Matrix(-1, 0, 0, -1, 2 * llx + w, 2 * lly + h));
                    break;
                case on270:
                    cs.transform(new org.apache.pdfbox.util.Matrix(0, -1, 1, 0, llx - lly, lly + llx + h));
                    break;
                default:
                    break;
            }
            cs.beginText();
            cs.setFont(font.forDocument(doc.pd), state.fontSize);
            cs.setHorizontalScaling(state.horizontalScaling);
            if (state.invisible) {
                cs.setRenderingMode(RenderingMode.NEITHER);
            }
            cs.newLineAtOffset((float) stamp.xIndent, (float) stamp.yIndent);
            cs.showText(font.drawable(stamp.text));
            cs.endText();
            cs.restoreGraphicsState();
        }
    }

    /** Opens a content stream appended to the page, for stamps and operators. */
    PDPageContentStream appendContent() throws IOException {
        boolean wrap = !appended;
        appended = true;
        return new PDPageContentStream(doc.pd, pd, PDPageContentStream.AppendMode.APPEND, true, wrap);
    }

    /**
     * Renders the page as shown (rotation applied) to an RGB image at the given resolution; the
     * image devices hand on to this.
     */
    public BufferedImage renderImage(int dpi) throws IOException {
        return new PDFRenderer(doc.pd).renderImageWithDPI(doc.pd.getPages().indexOf(pd), dpi, ImageType.RGB);
    }
}
