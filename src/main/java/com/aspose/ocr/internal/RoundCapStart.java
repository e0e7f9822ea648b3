/*
 * Round cap for the end of a path. prepare centres the circle on endPoint, searches both end edges
 * backwards for their crossing with it, and passes the indices to trimEnd. drawEndpoints sends any
 * hit points to the edge-end setters, skipping an edge with no hit, and drawBody comes from
 * LineEndBase. prepare must run first.
 */
package com.aspose.ocr.internal;

public class RoundCapStart extends LineEndBase {

    public RoundCapStart(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare(){
        computeCenter(endPrevious, endPoint);

        // Backward search from the path end, so indices count from that end.
        startSearch = findEndHit(endSegments.getFirst().reverseIterator());
        endSearch = findEndHit(endSegments.getSecond().reverseIterator());

        trimEnd(path.getEndEdges().getFirst(), startSearch.getIndex());
        trimEnd(path.getEndEdges().getSecond(), endSearch.getIndex());
    }

    @Override
    public void drawEndpoints(){
        if (startSearch.getPoint() != null)
            path.setFirstEdgeEnd(startSearch.getPoint().getX(), startSearch.getPoint().getY());
        if (endSearch.getPoint() != null)
            path.setSecondEdgeEnd(endSearch.getPoint().getX(), endSearch.getPoint().getY());
    }
}
