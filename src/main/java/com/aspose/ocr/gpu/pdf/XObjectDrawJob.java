/*
 * Turns one XObject into an image when readImage is called. Image XObjects with only general
 * filters go to PdfSampleDecoder, other images to PdfImageDecoder. Forms are parsed with the
 * caller's graphics state and resources, and the first non-null image among their draw operations
 * is returned. A per-thread depth counter bounds nesting of forms at maxFormDepth. Width and
 * height come from the XObject and are 0 when it is null.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Image;

/**
 * The drawing of one XObject with the graphics state in force: an image is decoded, a form
 * yields the first image drawn inside it.
 */
@ExcludeFromJacocoGeneratedReport
class XObjectDrawJob implements ImageReader {

    /** Forms inside forms are entered at most this deep, so a form drawing itself ends. */
    private static final int maxFormDepth = 8;
    /**
     * Per thread, so jobs on other threads do not share a nesting depth; it is raised before parse
     * and lowered in finally, so an exception leaves it balanced.
     */
    private static final ThreadLocal<Integer> formDepth = ThreadLocal.withInitial(() -> 0);

    private final PdfContext xobject;
    private final GraphicsState state;
    private final ObjectResolver resources;
    private final int sequence;
    private final RenderContext renderContext;

    XObjectDrawJob(PdfContext xobject, GraphicsState state, ObjectResolver resources, int sequence, RenderContext renderContext) {
        this.xobject = xobject;
        this.state = state;
        this.resources = resources;
        this.sequence = sequence;
        this.renderContext = renderContext;
    }

    @Override
    public Image readImage() throws InterruptedException {
        if (xobject == null)
            return null;
        if (xobject.isImage() && xobject.getImageStream().hasOnlyGeneralFilters())
            return new PdfSampleDecoder(xobject, state).render();
        if (xobject.isImage())
            return new PdfImageDecoder(xobject, state).render();
        // An XObject that is neither image nor form, or nesting already at 8, gives null.
        if (!xobject.isForm() || formDepth.get() >= maxFormDepth)
            return null;
        FormXObject form = (FormXObject) xobject.xobject;
        formDepth.set(formDepth.get() + 1);
        try {
            // Assigned before parse, which runs with them in place; they remain set on the form
            // after this call.
            form.parentState = state;
            form.parentResources = resources;
            form.parse();
            if (form.content == null)
                return null;
            for (DrawOperation operation : form.content.getOperations()) {
                Image image = operation.getImage();
                if (image != null)
                    return image;
            }
            return null;
        } finally {
            formDepth.set(formDepth.get() - 1);
        }
    }

    @Override
    public int getWidth() {
        return xobject == null ? 0 : xobject.getWidth();
    }

    @Override
    public int getHeight() {
        return xobject == null ? 0 : xobject.getHeight();
    }
}
