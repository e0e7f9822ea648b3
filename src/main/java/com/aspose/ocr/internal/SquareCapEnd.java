/*
 * Caps the start of a path with a three-point shape from TriangleEndBase. prepare computes
 * leftCorner, rightCorner and tip around startPoint from the direction to startNext, searches both
 * start edges forward with findHit, and passes the indices to trimStart. drawEndpoints hands any
 * hit points to the edge-start setters, and drawBody traces leftCorner, rightCorner, tip. prepare
 * must run first.
 */
package com.aspose.ocr.internal;

public class SquareCapEnd extends TriangleEndBase {

    public SquareCapEnd(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare(){
        computeCorners(startNext, startPoint);

        firstHit = findHit(startSegments.getFirst().forwardIterator());
        secondHit = findHit(startSegments.getSecond().forwardIterator());
        trimStart(path.getStartEdges().getFirst(), firstHit.getIndex());
        trimStart(path.getStartEdges().getSecond(), secondHit.getIndex());
    }

    @Override
    public void drawEndpoints(){
        // draw end terminate line
        if (firstHit.getPoint() != null)
            path.setFirstEdgeStart(firstHit.getPoint().getX(), firstHit.getPoint().getY());
        if (secondHit.getPoint() != null)
            path.setSecondEdgeStart(secondHit.getPoint().getX(), secondHit.getPoint().getY());
    }

    @Override
    public void drawBody(){
        path.moveTo(leftCorner.getX(), leftCorner.getY());
        path.lineTo(rightCorner.getX(), rightCorner.getY());
        path.lineTo(tip.getX(), tip.getY());
    }
}
