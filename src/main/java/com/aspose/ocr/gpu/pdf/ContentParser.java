/*
 * Turns a tokenized page content stream into a ContentResult while tracking colors, color spaces
 * and the transform in a GraphicsState. parse pushes non-operator objects onto an operand stack.
 * It dispatches each integer operator code to a static handler that pops its own operands and
 * updates the state. The XObject handler queues a DrawOperation into the result. parse may be
 * called several times and appends to the same result; getOperatorList then finishes it.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

@ExcludeFromJacocoGeneratedReport
class ContentParser {

    /**
     * Operands accumulate here until an operator consumes them; any an operator leaves unused stay
     * for later operators.
     */
    protected Stack<Object> operands;
    protected PdfObjectResolver document;
    protected ObjectResolver resources;
    protected ContentResult operatorList;
    GraphicsState graphicsState;
    /**
     * Source of per-XObject sequence numbers, starting at 1 and advanced once per drawn XObject.
     */
    protected AtomicInteger sequence = new AtomicInteger(1);
    ContentParser(PdfObjectResolver document, ObjectResolver resources) {
        operands = new Stack();
        this.document = document;
        this.resources = resources;
    }

    /**
     * Errors other than interruption are swallowed, and the parser is returned with whatever was
     * collected before the failure.
     */
    ContentParser parse(byte[][] content, RenderContext renderContext) throws InterruptedException, IOException {
        // The result and state are set up on the first call only. A state already assigned from
        // outside is reused with its CTM reset to identity and its clip cleared, and its output is
        // pointed at the new result.
        if (operatorList == null) {
            operatorList = new ContentResult();
            if (graphicsState == null) {
                graphicsState = new GraphicsState(operatorList);
            } else {
                graphicsState.ctm = new AffineTransform();
                graphicsState.clipTo(null);
                graphicsState.pageContent = operatorList;
            }
        }

        // Counts every object read, operands included, and is used only to space out interrupt
        // checks.
        int numOperations = 0;
        PdfTokenParser parser = new PdfTokenParser();
        parser.setStreams(content);
        int token = 0;
            try {
                while (true) {
                    Object obj = null;
                    obj = parser.nextObject();
                    numOperations++;
                    // null marks the end of all streams.
                    if (obj == null) break;
                    // The token parser returns operators as Integer codes and everything else as
                    // operand objects.
                    if (!(obj instanceof Integer)) {
                        operands.push(obj);
                    } else {
                        token = (Integer)obj;
                        // The interrupt flag is polled only when an operator lands on a multiple
                        // of 10000, so a cancelled thread may go on for many more objects.
                        if (numOperations % 10000 == 0) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException("ContentParser thread interrupted");
                            }
                        }
                        // operator codes as returned by the token parser
                        switch (token) {
                            case 18:
                                // The handler's returned state replaces the current one, as it
                                // also does for code 62.
                                graphicsState = drawXObject(graphicsState, operands, operatorList, resources, true, sequence, renderContext);
                                break;
                            case 29:
                                operands.pop();
                                break;
                            case 52:
                                setRgbStrokeColor(graphicsState, operands, document);
                                break;
                            case 53:
                                setRgbFillColor(graphicsState, operands, document);
                                break;
                            case 54:
                                setCmykStrokeColor(graphicsState, operands, document);
                                break;
                            case 55:
                                setCmykFillColor(graphicsState, operands, document);
                                break;
                            case 51:
                                setGrayFillColor(graphicsState, operands, document);
                                break;
                            case 50:
                                setGrayStrokeColor(graphicsState, operands, document);
                                break;
                            case 65:
                                discardOperand(operands);
                                break;
                            case 56:
                                setColorSpace(graphicsState, operands, resources);
                                break;
                            case 57:
                                setStrokeColorSpace(graphicsState, operands, resources);
                                break;
                            case 62:
                                graphicsState = copyState(graphicsState);
                                break;

                            // Unknown codes leave their operands on the stack.
                            default:
                                break;
                        }
                    }
                }
            } catch (IOException pse) {
                // silently ignore
            } catch (InterruptedException e) {
                // Interruption is rethrown with a new message so callers stop too; the original
                // exception is not attached as the cause.
                throw new InterruptedException("Error to parse content");
            } catch (Throwable e) {
                // any other error ends parsing with what was collected so far
            }
        return this;
    }

    /**
     * parse must have run at least once, since operatorList is created there.
     */
    ContentResult getOperatorList() {
        operatorList.finish();
        return operatorList;
    }

    protected static GraphicsState copyState(GraphicsState g)  {
        return g.save();
    }

    /**
     * The name is popped before the resources check, so the operand is consumed even when nothing
     * can be drawn.
     */
    protected static GraphicsState drawXObject(GraphicsState g, Stack stack, ContentResult contentStream,
                                                                        ObjectResolver resources, boolean isForm, AtomicInteger sequence, RenderContext renderContext) throws InterruptedException {
        PdfName xobjectName = (PdfName) stack.pop();
        if (resources == null) {
            return g;
        }
        PdfContext xobject = (PdfContext) resources.lookup(xobjectName);
        // The job takes the current sequence value and then the counter advances, so consecutive
        // XObjects get 1, 2, 3 and so on.
        XObjectDrawJob task = new XObjectDrawJob(xobject, g, resources, sequence.get(), renderContext);
        sequence.incrementAndGet();
        // The CTM is copied before the scale and translate and restored after the operation is
        // queued, so operators that follow see the matrix unchanged.
        AffineTransform backupCTM = new AffineTransform(g.ctm);
        g.scale(1.0, -1.0);
        g.translate(0.0, -1.0);
        contentStream.add(new DrawOperation(task));
        g.setMatrix(backupCTM);
        return g;
    }

    /**
     * Does nothing on an empty stack instead of throwing.
     */
    protected static void discardOperand(Stack stack) {
        if (stack.size() < 1) {
            return;
        }
        stack.pop();
    }

    protected static void setCmykFillColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        // With fewer than four operands nothing is popped and the state is left as it was.
        if (stack.size() < 4) {
            return;
        }

        PdfColorSpace cmyk = PdfColorSpace.forName(res, new PdfName("DeviceCMYK"));
        g.strokeSpace = cmyk;
        g.strokeColor = cmyk.toColor(popCmykComponents(stack),true);
    }

    protected static void setGrayStrokeColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        float gray = ((Number) stack.pop()).floatValue();
        g.fillSpace = PdfColorSpace.forName(res, new PdfName("DeviceGray"));
        // Values above 1 keep the previous color, though the space has already been switched to
        // DeviceGray.
        if (gray <= 1) {
            g.fillColor = new Color(gray,gray,gray);
        }
    }

    /**
     * The operand is popped in any case, but only a name is looked up; other operand types leave
     * fillSpace unchanged.
     */
    protected static void setColorSpace(GraphicsState g, Stack stack, ObjectResolver resources) throws InterruptedException {
        Object arg = stack.pop();
        if (arg instanceof PdfName) {
            g.fillSpace = resources.lookup(arg);
        }
    }

    /**
     * A non-name operand raises ClassCastException, which parse's catch-all turns into the end of
     * parsing.
     */
    protected static void setStrokeColorSpace(GraphicsState g, Stack stack, ObjectResolver resources) throws InterruptedException {
        Object arg = stack.pop();
        g.strokeSpace = resources.lookup((Object) (PdfName)arg);
    }

    protected static void setRgbStrokeColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        if (stack.size() < 3) {
            return;
        }
        g.fillSpace = PdfColorSpace.forName(res, new PdfName("DeviceRGB"));
        g.fillColor = popRgbColor(stack);
    }

    protected static void setCmykStrokeColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        if (stack.size() < 4) {
            return;
        }
        PdfColorSpace cmyk = PdfColorSpace.forName(res, new PdfName("DeviceCMYK"));
        g.fillSpace = cmyk;
        g.fillColor = cmyk.toColor(popCmykComponents(stack),true);
    }

    protected static void setGrayFillColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        float gray = ((Number) stack.pop()).floatValue();
        // The sign is dropped first, so -0.4 becomes a 0.4 gray; values above 1 still switch the
        // space but keep the previous color.
        gray = Math.abs(gray);
        g.strokeSpace = PdfColorSpace.forName(res, new PdfName("DeviceGray"));
        if (gray <= 1) {
            g.strokeColor = new Color(gray, gray, gray);
        }
    }

    protected static void setRgbFillColor(GraphicsState g, Stack stack, PdfObjectResolver res) {
        if (stack.size() < 3) {
            return;
        }
        g.strokeSpace = PdfColorSpace.forName(res, new PdfName("DeviceRGB"));
        g.strokeColor = popRgbColor(stack);
    }

    /**
     * Operands were pushed in C, M, Y, K order, so popping yields K first; the array restores the
     * pushed order.
     */
    private static float[] popCmykComponents(Stack stack) {
        float k = ((Number) stack.pop()).floatValue();
        float y = ((Number) stack.pop()).floatValue();
        float m = ((Number) stack.pop()).floatValue();
        float c = ((Number) stack.pop()).floatValue();

        return new float[] {c,m,y,k};
    }

    /**
     * The first pop yields the last pushed operand, so r holds the third component and b the
     * first; passing (b, g, r) to Color restores the pushed order. Each is clamped first, so 1.5
     * becomes 1 and -0.2 becomes 0.
     */
    private static Color popRgbColor(Stack stack) {
        float r = ((Number) stack.pop()).floatValue();
        float g = ((Number) stack.pop()).floatValue();
        float b = ((Number) stack.pop()).floatValue();
        r = Math.max(0, Math.min(1, r));
        g = Math.max(0, Math.min(1, g));
        b = Math.max(0, Math.min(1, b));
        return new Color(b,g,r);
    }
}
