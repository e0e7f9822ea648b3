/*
 * Collects stroke outline items into an ordered list of segments, each with a left and a right
 * item sequence, and writes them to a PathSink. Forward and reversed drawing calls append to the
 * current segment, and close starts a new one. flush emits each segment's left items in order,
 * then its right items backwards, and clears the list. addJoins builds start and end caps from the
 * collected segments and flushes between stages.
 */
package com.aspose.ocr.internal;

import java.awt.geom.IllegalPathStateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StrokeBuilder implements StrokeOutput {

  private final float strokeWidth;
  protected final PathSink target;
  protected final int startStyle, endStyle, joinStyle;
  protected final List<StrokeSegment> segments;

  protected StrokeBuilder(float strokeWidth, PathSink target, int startStyle, int endStyle, int joinStyle) {
    this.segments = new ArrayList<StrokeSegment>();
    this.strokeWidth = strokeWidth;
    this.target = target;
    this.startStyle = startStyle;
    this.endStyle = endStyle;
    this.joinStyle = joinStyle;
  }

  /**
   * Needs at least one segment, since firstSegment indexes position 0. moveTo puts its item at the
   * front of the first segment's left items and lineTo at the front of its right items, so the
   * newest call is emitted first on the left and last on the right.
   */
  @Override
  public void moveTo(float x, float y) {
    firstSegment().addLeftFirst(StrokeItem.moveTo(x, y));
  }

  @Override
  public void lineTo(float x, float y) {
    firstSegment().addRightFirst(StrokeItem.lineTo(x, y));
  }

  @Override
  public void moveToReverse(float x, float y) {
    currentSegment().addLeftLast(StrokeItem.moveTo(x, y));
  }

  @Override
  public void lineToReverse(float x, float y) {
    currentSegment().addLeftLast(StrokeItem.lineTo(x, y));
  }

  @Override
  public void curveTo(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y) {
    currentSegment().addLeftLast(StrokeItem.quadTo(cpX1, cpY1, x, y));
  }

  @Override
  public void cubicTo(float cpX0, float cpY0, float cpX1, float cpY1, float cpX2, float cpY2,
      float x, float y) {
    currentSegment().addLeftLast(StrokeItem.cubicTo(cpX1, cpY1, cpX2, cpY2, x, y));
  }

  @Override
  public void lineToFront(float x, float y) {
    currentSegment().addRightLast(StrokeItem.lineTo(x, y));
  }

  /**
   * The recorded item ends at (cpX0, cpY0) with control point (cpX1, cpY1), and x, y are not
   * stored; cubicToReverse likewise swaps its control points and ends at (cpX0, cpY0).
   */
  @Override
  public void curveToReverse(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y) {
    currentSegment().addRightLast(StrokeItem.quadTo(cpX1, cpY1, cpX0, cpY0));
  }

  @Override
  public void cubicToReverse(float cpX0, float cpY0, float cpX1, float cpY1, float cpX2, float cpY2,
      float x, float y) {
    currentSegment().addRightLast(StrokeItem.cubicTo(cpX2, cpY2, cpX1, cpY1, cpX0, cpY0));
  }

  @Override
  public void close() {
    //following items go into a new segment
    newSegment();
  }

  @Override
  public void addJoins(FloatPoint startA, FloatPoint startB, FloatPoint startC, FloatPoint startD,
      FloatPoint lineStart, FloatPoint lineEnd) {
    // Caps built on StrokeJoinBase copy firstSegment() and lastSegment() when they are
    // constructed, which needs a non-empty list.
    if (segments.isEmpty()) {
      return;
    }
    CapShape capShape1 = CapFactory.create(strokeWidth, true, startStyle, joinStyle, this, startA, startB, startC, startD, lineStart, lineEnd);
    CapShape capShape2 = CapFactory.create(strokeWidth, false, endStyle, joinStyle, this, startA, startB, startC, startD, lineStart, lineEnd);
    // Both caps are prepared and their endpoints drawn before the first flush. Each flush then
    // writes and clears what the step before it added, so the endpoints, the start-cap body and
    // the end-cap body reach the target as separate groups in that order.
    capShape1.prepare();
    capShape2.prepare();
    capShape1.drawEndpoints();
    capShape2.drawEndpoints();
    flush();
    capShape1.drawBody();
    flush();
    capShape2.drawBody();
    flush();
  }

  @Override
  public StrokeSegment firstSegment() {
    return segments.get(0);
  }

  @Override
  public StrokeSegment lastSegment() {
    return segments.get(segments.size() - 1);
  }

  /**
   * Creates the first segment lazily, so the reversed and curve calls work on an empty builder,
   * while moveTo and lineTo do not.
   */
  protected StrokeSegment currentSegment() {
    if (segments.isEmpty()) {
      newSegment();
    }
    return segments.get(segments.size() - 1);
  }

  protected void newSegment() {
    segments.add(new StrokeSegment());
  }

  protected void flush() {
    for (StrokeSegment segment : segments) {
      // Emptiness is checked before emitting, because emitting removes the items; closePath runs
      // only for segments that had items.
      boolean closed = segment.getLeftItems().size() > 0 || segment.getRightItems().size() > 0;

      emitStartCap(segment);
      emitEndCap(segment);
      if (closed) {
        this.target.closePath();
      }
    }
    this.segments.clear();
  }

  protected void emitStartCap(StrokeSegment segment) {
    Iterator<StrokeItem> iterator = segment.getLeftItems().iterator();
    while (iterator.hasNext()) {
      iterator.next().drawTo(this.target);
      iterator.remove();
    }
  }

  protected void emitEndCap(StrokeSegment segment) {
    Iterator<StrokeItem> descendingIterator = segment.getRightItems().descendingIterator();
    while (descendingIterator.hasNext()) {
      StrokeItem next = descendingIterator.next();
      try {
        next.drawTo(this.target);
      } catch (IllegalPathStateException e) {
        final int oldType = next.getType();
        next.setType(StrokeItem.MOVETO);
        next.drawTo(this.target);
        next.setType(oldType);
        next.drawTo(this.target);
      }
      descendingIterator.remove();
    }
  }
}
