/*
 * Box geometry used by BevelCapEnd and BevelCapStart. computeCorners builds a box around q whose
 * half-size is 1.5 times half the line width. findHit looks along an edge for where it crosses box
 * side A–C. Subclasses call computeCorners in prepare and keep the two findHit results in startHit
 * and endHit. drawEndpoints and drawBody then read the corners and hits.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public abstract class SquareEndBase extends CapBase {

    protected FloatPoint cornerA;
    protected FloatPoint cornerB;
    protected FloatPoint cornerC;
    protected FloatPoint cornerD;
    protected HitResult startHit;
    protected HitResult endHit;

    protected SquareEndBase(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    protected void computeCorners(FloatPoint p, FloatPoint q) {

        // The 1.5 factor makes the box wider than the line: with lineWidth 4, each corner sits 3
        // from q along the line instead of 2.
        float halfLineWidth = 1.5f * lineWidth / 2;
        float deltaY = Math.abs(p.getY() - q.getY());
        float deltaX = Math.abs(p.getX() - q.getX());
        float length = (float)Math.sqrt(deltaX*deltaX + deltaY*deltaY);
        float sinA = deltaY / length;
        float cosA = deltaX / length;

        float edgeShiftY = halfLineWidth * sinA;
        float edgeShiftX = halfLineWidth * cosA;

        float x2 = q.getX();
        float y2 = q.getY();
        // Worked case: p (0,0), q (10,0) and lineWidth 4 give halfLineWidth 3, x1 7, x1a 13, y 0
        // and n (3,0). With the normal scaled to (0,3), the n.y ≤ 0 branch gives A (7,3), B
        // (13,3), C (7,-3) and D (13,-3).
        float x1 = (p.getX() < q.getX()) ? x2 - edgeShiftX : x2 + edgeShiftX;
        float y1 = (p.getY() < q.getY()) ? y2 - edgeShiftY : y2 + edgeShiftY;
        float x1a = (p.getX() < q.getX()) ? x2 + edgeShiftX : x2 - edgeShiftX;
        float y1a = (p.getY() < q.getY()) ? y2 + edgeShiftY : y2 - edgeShiftY;

        FloatPoint n = new FloatPoint(x2 - x1, y2 - y1);
        FloatPoint lineNormal = (n.getY() == 0f) ? new FloatPoint(-n.getY() / n.getX(), 1) : new FloatPoint(1, -n.getX() / n.getY());
        lineNormal = scaleToLength(lineNormal, halfLineWidth);
        float circleShiftX = lineNormal.getX();
        float circleShiftY = lineNormal.getY();
        circleShiftX = Math.abs(circleShiftX);
        circleShiftY = Math.abs(circleShiftY);
        if (n.getX() > 0) {
            if (n.getY() > 0) {
                cornerA = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
                cornerB = new FloatPoint(x1a - circleShiftX, y1a + circleShiftY);
                cornerC = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
                cornerD = new FloatPoint(x1a + circleShiftX, y1a - circleShiftY);
            } else {
                cornerA = new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
                cornerB = new FloatPoint(x1a + circleShiftX, y1a + circleShiftY);
                cornerC = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
                cornerD = new FloatPoint(x1a - circleShiftX, y1a - circleShiftY);
            }
        } else {
            if (n.getY() > 0) {
                cornerA = new FloatPoint(x1 - circleShiftX, y1 - circleShiftY);
                cornerB = new FloatPoint(x1a - circleShiftX, y1a - circleShiftY);
                cornerC = new FloatPoint(x1 + circleShiftX, y1 + circleShiftY);
                cornerD = new FloatPoint(x1a + circleShiftX, y1a + circleShiftY);
            } else {
                cornerA = new FloatPoint(x1 + circleShiftX, y1 - circleShiftY);
                cornerB = new FloatPoint(x1a + circleShiftX, y1a - circleShiftY);
                cornerC = new FloatPoint(x1 - circleShiftX, y1 + circleShiftY);
                cornerD = new FloatPoint(x1a - circleShiftX, y1a + circleShiftY);
            }
        }
    }

    protected HitResult findHit(Iterator<PathNode> it) {
        // A and C both come from x1,y1, the point on p's side of q, so the searched side faces p;
        // in the worked case it is the line x = 7.
        return findIntersection(cornerA, cornerC, it);
    }
}
