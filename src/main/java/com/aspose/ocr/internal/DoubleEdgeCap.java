/*
 * Draws a box cap around one end point of a path. computeCorners places four corners around q:
 * half a line width along the line each way, and by the normal scaled to lineWidth / 2 across it.
 * prepare uses the start pair (startNext, startPoint) when reversed; otherwise it uses the end
 * pair and appends the two segments that cross the box. drawBody outlines the box, tracing its
 * corners in opposite orders for the two ends, and needs prepare to have set the corners.
 */
package com.aspose.ocr.internal;

public class DoubleEdgeCap extends CapBase {

    /**
     * Holds isStartOfCurve; true makes prepare and drawBody work on the path start.
     */
    private boolean reversed;
    protected FloatPoint startLeft;
    protected FloatPoint startRight;
    protected FloatPoint endLeft;
    protected FloatPoint endRight;

    public DoubleEdgeCap(boolean isStartOfCurve, float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4){
        super(lwMm, dpi, p1, p2, p3, p4);
        this.reversed = isStartOfCurve;
    }

    @Override
    public void prepare() {
        if (reversed) {
            computeCorners(startNext, startPoint);
        } else {
            computeCorners(endPrevious, endPoint);

            appendSegment(startLeft, endLeft);
            appendSegment(startRight, endRight);
        }
    }

    @Override
    public void drawEndpoints() {
    }

    @Override
    public void drawBody() {
        if (reversed){
            path.moveTo(endLeft.getX(), endLeft.getY());
            path.lineTo(endRight.getX(), endRight.getY());
            path.lineTo(startRight.getX(), startRight.getY());
            path.lineTo(startLeft.getX(), startLeft.getY());
        } else {
            path.moveTo(startLeft.getX(), startLeft.getY());
            path.lineTo(startRight.getX(), startRight.getY());
            path.lineTo(endRight.getX(), endRight.getY());
            path.lineTo(endLeft.getX(), endLeft.getY());
        }
    }

    /**
     * Worked case: p (0,0), q (10,0) and lineWidth 4 give shifts (2,0), x1 8, x1a 12, y1 = y1a = 0
     * and n (2,0). With the normal scaled to (0,2), the n.y ≤ 0 branch gives startLeft (8,2),
     * startRight (12,2), endLeft (8,-2) and endRight (12,-2).
     */
    protected void computeCorners(FloatPoint p, FloatPoint q){

        float halfLineWidth = lineWidth / 2;
        float deltaY = Math.abs(p.getY() - q.getY());
        float deltaX = Math.abs(p.getX() - q.getX());
        float length = (float)Math.sqrt(deltaX*deltaX + deltaY*deltaY);
        float sinA = deltaY / length;
        // If p equals q, length is 0, so the sine and cosine are NaN and every corner coordinate
        // becomes NaN.
        float cosA = deltaX / length;

        float edgeShiftY = halfLineWidth * sinA;
        float edgeShiftX = halfLineWidth * cosA;

        float x2 = q.getX();
        float y2 = q.getY();
        // x1,y1 lies half a line width back from q toward p, and x1a,y1a the same distance past q;
        // both sit on the line through p and q.
        float x1 = (p.getX() < q.getX()) ? x2 - edgeShiftX : x2 + edgeShiftX;
        float y1 = (p.getY() < q.getY()) ? y2 - edgeShiftY : y2 + edgeShiftY;
        float x1a = (p.getX() < q.getX()) ? x2 + edgeShiftX : x2 - edgeShiftX;
        float y1a = (p.getY() < q.getY()) ? y2 + edgeShiftY : y2 - edgeShiftY;

        FloatPoint n = new FloatPoint(x2 - x1, y2 - y1);
        // (1, -n.x/n.y) has a zero dot product with n, so it is perpendicular to n. A horizontal n
        // takes a vertical normal instead, which avoids dividing by n.y = 0.
        FloatPoint lineNormal = (n.getY() == 0f) ? new FloatPoint(-n.getY() / n.getX(), 1) : new FloatPoint(1, -n.getX() / n.getY());
        lineNormal = scaleToLength(lineNormal, lineWidth / 2);
        float circleShiftX = lineNormal.getX();
        float circleShiftY = lineNormal.getY();
        // Only the sizes are kept; the quadrant branches below put the signs back from the
        // direction of n.
        circleShiftX = Math.abs(circleShiftX);
        circleShiftY = Math.abs(circleShiftY);
        if (n.getX() > 0)
        {
            if (n.getY() > 0) {
                startLeft = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
                startRight = new FloatPoint(x1a - circleShiftX, y1a + circleShiftY);
                endLeft = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
                endRight = new FloatPoint(x1a + circleShiftX, y1a - circleShiftY);
            } else
            {
                startLeft = new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
                startRight = new FloatPoint(x1a + circleShiftX, y1a + circleShiftY);
                endLeft = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
                endRight = new FloatPoint(x1a - circleShiftX, y1a - circleShiftY);
            }
        } else {
            if (n.getY() > 0)
            {
                startLeft = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
                startRight = new FloatPoint(x1a - circleShiftX, y1a - circleShiftY);
                endLeft =new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
                endRight = new FloatPoint(x1a + circleShiftX, y1a + circleShiftY);
            } else
            {
                startLeft = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
                startRight = new FloatPoint(x1a + circleShiftX, y1a - circleShiftY);
                endLeft = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
                endRight = new FloatPoint(x1a - circleShiftX, y1a + circleShiftY);
            }
        }
    }
}
