/*
 * Draws a half circle as a cap. drawBody picks a centre and a radius vector (dx, dy). drawArc then
 * adds two cubic curves: from centre plus the vector, to centre plus the vector turned a quarter
 * (-dy, dx), then to centre minus the vector. prepare and drawEndpoints do nothing, so the cap
 * adds only its own outline.
 */
package com.aspose.ocr.internal;

public class ArcCap extends CapBase {
    private boolean reversed;
    private FloatPoint corner;
    private FloatPoint dimension;
    private int index;

    public ArcCap(boolean isStartOfCurve, float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4, FloatPoint corner, FloatPoint dimension, int index){
        super(lwMm, dpi, p1, p2, p3, p4);
        this.reversed = isStartOfCurve;
        this.corner = corner;
        this.dimension = dimension;
        this.index = index;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void drawEndpoints() {

    }

    @Override
    public void drawBody() {
        if (reversed) {
            drawArc(startPoint.getX(), startPoint.getY(), -corner.getX(), -corner.getY());
        } else {
            // coef moves the centre coef times by (dimension.y, -dimension.x), and is 0 for any
            // index other than 2 or 3. Worked case: index 3, endPoint (10,10) and dimension (2,0)
            // give centre (10,6), and the arc runs (12,6), (10,8), (8,6).
            int coef = 0;
            if(index == 2)
            {
                coef = 1;
            }
            else if(index == 3)
            {
                coef = 2;
            }
            drawArc(endPoint.getX() + dimension.getY() * coef, endPoint.getY() - dimension.getX() * coef, dimension.getX(), dimension.getY());
        }
    }

    private void drawArc(float x0, float y0, float dx, float dy){
        float c = 0.5522848f;
        path.moveTo(x0 + dx, y0 + dy);

        path.lineTo(x0 + dx, y0 + dy);
        path.curveTo(
                x0 + dx, y0 + dy, x0 + dx - c * dy, y0 + dy + c * dx, x0 - dy + c * dx, y0 + dx + c * dy, x0 - dy, y0 + dx);
        path.curveTo(
                x0 - dy, y0 + dx, x0 - dy - c * dx, y0 + dx - c * dy, x0 - dx - c * dy, y0 - dy + c * dx, x0 - dx, y0 - dy);
    }
}
