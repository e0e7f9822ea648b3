/*
 * Caps the start of a path with a box around startPoint, lined up with the direction to startNext.
 * prepare builds the box, searches each start edge forward for the box side facing startNext, and
 * passes the found indices to trimStart. drawEndpoints hands the hit points to the edge-start
 * setters, skipping an edge that has no hit. drawBody traces corners C, D, B, A. prepare must run
 * first, since both other calls read startHit, endHit and the corners.
 */
package com.aspose.ocr.internal;

public class BevelCapEnd extends SquareEndBase {

    public BevelCapEnd(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare() {
        computeCorners(startNext, startPoint);

        startHit = findHit(startSegments.getFirst().forwardIterator());
        endHit = findHit(startSegments.getSecond().forwardIterator());

        trimStart(path.getStartEdges().getFirst(), startHit.getIndex());
        trimStart(path.getStartEdges().getSecond(), endHit.getIndex());
    }

    @Override
    public void drawEndpoints() {
        // draw end terminate line
        if (startHit.getPoint() != null)
            path.setFirstEdgeStart(startHit.getPoint().getX(), startHit.getPoint().getY());
        if (endHit.getPoint() != null)
            path.setSecondEdgeStart(endHit.getPoint().getX(), endHit.getPoint().getY());
    }

    @Override
    public void drawBody() {
        path.moveTo(cornerC.getX(), cornerC.getY());
        path.lineTo(cornerD.getX(), cornerD.getY());
        path.lineTo(cornerB.getX(), cornerB.getY());
        path.lineTo(cornerA.getX(), cornerA.getY());
    }

}
