/*
 * Caps the end of a path with a four-point shape from DiamondEndBase. prepare computes its corners
 * around endPoint from the direction out of endPrevious and appends the leftCorner–rightCorner
 * segment. It then searches the end edges backwards with findHitFrom, giving leftCorner for the
 * first and rightCorner for the second, and passes the indices to trimEnd. drawEndpoints sends any
 * hit points to the edge-end setters, and drawBody traces leftCorner, frontTip, rightCorner,
 * backTip. prepare must run first.
 */
package com.aspose.ocr.internal;

public class SquareCapStart extends DiamondEndBase {

    public SquareCapStart(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare(){
        computeCorners(endPrevious, endPoint);
        appendSegment(leftCorner, rightCorner);
        firstHit = findHitFrom(leftCorner, endSegments.getFirst().reverseIterator());
        secondHit = findHitFrom(rightCorner, endSegments.getSecond().reverseIterator());
        trimEnd(path.getEndEdges().getFirst(), firstHit.getIndex());
        trimEnd(path.getEndEdges().getSecond(), secondHit.getIndex());
    }

    @Override
    public void drawEndpoints(){
        // draw end terminate line
        if (firstHit.getPoint() != null)
            path.setFirstEdgeEnd(firstHit.getPoint().getX(), firstHit.getPoint().getY());
        if (secondHit.getPoint() != null)
            path.setSecondEdgeEnd(secondHit.getPoint().getX(), secondHit.getPoint().getY());
    }

    @Override
    public void drawBody(){
        path.moveTo(leftCorner.getX(), leftCorner.getY());
        path.lineTo(frontTip.getX(), frontTip.getY());
        path.lineTo(rightCorner.getX(), rightCorner.getY());
        path.lineTo(backTip.getX(), backTip.getY());
    }
}
