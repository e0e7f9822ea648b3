/*
 * Caps the end of a path with a box around endPoint, lined up with the direction from endPrevious.
 * prepare appends segments A–C and B–D, searches both end edges backwards for side A–C, and passes
 * the indices to trimEnd. drawEndpoints sends any hit points to the edge-end setters and skips an
 * edge that has no hit. drawBody traces A, B, D, C. prepare must run before the other two, which
 * read its hits and corners.
 */
package com.aspose.ocr.internal;

public class BevelCapStart extends SquareEndBase {

    public BevelCapStart(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare() {
        computeCorners(endPrevious, endPoint);

        appendSegment(cornerA, cornerC);
        appendSegment(cornerB, cornerD);

        startHit = findHit(endSegments.getFirst().reverseIterator());
        endHit = findHit(endSegments.getSecond().reverseIterator());

        trimEnd(path.getEndEdges().getFirst(), startHit.getIndex());
        trimEnd(path.getEndEdges().getSecond(), endHit.getIndex());
    }

    @Override
    public void drawEndpoints() {
        // draw end terminate line
        if (startHit.getPoint() != null)
            path.setFirstEdgeEnd(startHit.getPoint().getX(), startHit.getPoint().getY());
        if (endHit.getPoint() != null)
            path.setSecondEdgeEnd(endHit.getPoint().getX(), endHit.getPoint().getY());
    }

    @Override
    public void drawBody() {
        path.moveTo(cornerA.getX(), cornerA.getY());
        path.lineTo(cornerB.getX(), cornerB.getY());
        path.lineTo(cornerD.getX(), cornerD.getY());
        path.lineTo(cornerC.getX(), cornerC.getY());
    }
}
