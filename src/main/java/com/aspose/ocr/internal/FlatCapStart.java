/*
 * Caps the end of a path with a three-point shape from TriangleEndBase. prepare computes
 * leftCorner, rightCorner and tip around endPoint from the direction out of endPrevious, and
 * appends the leftCorner–rightCorner segment. It then searches both end edges backwards and passes
 * the indices to trimEnd. drawEndpoints sends any hit points to the edge-end setters, and drawBody
 * traces leftCorner, tip, rightCorner. prepare must run before both.
 */
package com.aspose.ocr.internal;

public class FlatCapStart extends TriangleEndBase {

    public FlatCapStart(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    @Override
    public void prepare(){
        computeCorners(endPrevious, endPoint);
        appendSegment(leftCorner, rightCorner);

        firstHit = findHit(endSegments.getFirst().reverseIterator());
        secondHit = findHit(endSegments.getSecond().reverseIterator());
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
        path.lineTo(tip.getX(), tip.getY());
        path.lineTo(rightCorner.getX(), rightCorner.getY());
    }
}
