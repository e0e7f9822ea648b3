/*
 * Caps the start of a path with a four-point shape whose corners come from DiamondEndBase. prepare
 * computes them around startPoint from the direction to startNext. It then searches the first
 * start edge with findHitFrom from leftCorner and the second from rightCorner, and passes the
 * indices to trimStart. drawEndpoints hands any hit points to the edge-start setters. drawBody
 * traces rightCorner, frontTip, leftCorner, backTip. prepare must run first.
 */
package com.aspose.ocr.internal;

public class FlatCapEnd extends DiamondEndBase {

    public FlatCapEnd(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare(){
        computeCorners(startNext, startPoint);

        firstHit = findHitFrom(leftCorner, startSegments.getFirst().forwardIterator());
        secondHit = findHitFrom(rightCorner, startSegments.getSecond().forwardIterator());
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
        path.moveTo(rightCorner.getX(), rightCorner.getY());
        path.lineTo(frontTip.getX(), frontTip.getY());
        path.lineTo(leftCorner.getX(), leftCorner.getY());
        path.lineTo(backTip.getX(), backTip.getY());
    }
}
