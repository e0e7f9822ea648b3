/*
 * Draws a three-point cap at one end of a path. computeCorners puts a base across the end point
 * and a tip half a line width beyond it. prepare uses the start pair when reversed and the end
 * pair otherwise, and appends the base as a segment only at the end. drawBody traces base, tip,
 * base in an order that flips with the end. prepare must run before drawBody.
 */
package com.aspose.ocr.internal;

public class SingleEdgeCap extends CapBase {
    private boolean reversed;
    private FloatPoint startCenter;
    private FloatPoint endLeft;
    private FloatPoint endRight;

    protected SingleEdgeCap(boolean isStartOfCurve, float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4){
        super(lwMm, dpi, p1, p2, p3, p4);
        this.reversed = isStartOfCurve;
    }

    @Override
    public void prepare() {
        if (reversed) {
            computeCorners(startNext, startPoint);
        } else {
            computeCorners(endPrevious, endPoint);
            appendSegment(endLeft, endRight);
        }
    }

    @Override
    public void drawEndpoints() {

    }

    @Override
    public void drawBody() {
        if (reversed){
            path.moveTo(endRight.getX(), endRight.getY());
            path.lineTo(startCenter.getX(), startCenter.getY());
            path.lineTo(endLeft.getX(), endLeft.getY());
        } else {
            path.moveTo(endLeft.getX(), endLeft.getY());
            path.lineTo(startCenter.getX(), startCenter.getY());
            path.lineTo(endRight.getX(), endRight.getY());
        }
    }

    /**
     * Worked case: p (0,0), q (10,0) and lineWidth 4 give x2,y2 (12,0), x1,y1 (10,0) and n (2,0).
     * With the normal scaled to (0,2), the n.y ≤ 0 branch gives endLeft (10,2), endRight (10,-2)
     * and startCenter (12,0).
     */
    private void computeCorners(FloatPoint p, FloatPoint q){
        float halfLineWidth = lineWidth / 2;
        float deltaY = Math.abs(p.getY() - q.getY());
        float deltaX = Math.abs(p.getX() - q.getX());
        float length = (float)Math.sqrt(deltaX*deltaX + deltaY*deltaY);
        float sinA = deltaY / length;
        float cosA = deltaX / length;

        float edgeShiftY = halfLineWidth * sinA;
        float edgeShiftX = halfLineWidth * cosA;

        // x2,y2 is q pushed half a line width further from p, so x1,y1 falls back on q, up to
        // rounding.
        float x2 = (p.getX() < q.getX()) ? q.getX() + edgeShiftX : q.getX() - edgeShiftX;
        float y2 = (p.getY() < q.getY()) ? q.getY() + edgeShiftY : q.getY() - edgeShiftY;
        float x1 = (p.getX() < q.getX()) ? x2 - edgeShiftX : x2 + edgeShiftX;
        float y1 = (p.getY() < q.getY()) ? y2 - edgeShiftY : y2 + edgeShiftY;

        FloatPoint n = new FloatPoint(x2 - x1, y2 - y1);
        // (1, -n.x/n.y) is perpendicular to n, and a horizontal n takes a vertical normal instead
        // of dividing by n.y = 0. If p equals q, length is 0 and every coordinate is NaN.
        FloatPoint lineNormal = (n.getY() == 0f) ? new FloatPoint(-n.getY() / n.getX(), 1) : new FloatPoint(1, -n.getX() / n.getY());
        lineNormal = scaleToLength(lineNormal, lineWidth / 2);
        float circleShiftX = lineNormal.getX();
        float circleShiftY = lineNormal.getY();
        circleShiftX = Math.abs(circleShiftX);
        circleShiftY = Math.abs(circleShiftY);

        if (n.getX() > 0){
            if (n.getY() > 0){
                endLeft = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
                endRight = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
            } else {
                endLeft = new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
                endRight = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
            }
        } else {
            if (n.getY() > 0){
                endLeft = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
                endRight =new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
            } else {
                endLeft = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
                endRight = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
            }
        }

        startCenter = new FloatPoint(x2, y2);
    }
}
