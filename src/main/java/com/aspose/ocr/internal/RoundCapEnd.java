/*
 * Round cap for the start of a path. prepare centres the circle on startPoint, searches both start
 * edges forward for their crossing with it, and passes the indices to trimStart. drawEndpoints
 * hands any hit points to the edge-start setters, and drawBody comes from LineEndBase. prepare
 * must run before drawEndpoints.
 */
package com.aspose.ocr.internal;

public class RoundCapEnd extends LineEndBase {

    public RoundCapEnd(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare() {
        computeCenter(startNext, startPoint);

        startSearch = findEndHit(startSegments.getFirst().forwardIterator());
        endSearch = findEndHit(startSegments.getSecond().forwardIterator());

        trimStart(path.getStartEdges().getFirst(), startSearch.getIndex());
        trimStart(path.getStartEdges().getSecond(), endSearch.getIndex());
    }

    @Override
    public void drawEndpoints() {
        if (startSearch.getPoint() != null)
            path.setFirstEdgeStart(startSearch.getPoint().getX(), startSearch.getPoint().getY());
        if (endSearch.getPoint() != null)
            path.setSecondEdgeStart(endSearch.getPoint().getX(), endSearch.getPoint().getY());
    }
}
