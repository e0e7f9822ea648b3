/*
 * Builds a Delaunay triangulation of a flat x,y coordinate array, all inside the constructor, and
 * stores it as half-edges. triangleVertices holds the start vertex of each half-edge, three per
 * triangle, and edgeNeighbors holds each half-edge's twin, or noVertex on the hull. A seed
 * triangle of small circumradius near the bounding-box center is chosen first, and the remaining
 * points are sorted by distance from its circumcenter. Each point is then attached to the visible
 * edges of a convex hull kept as a circular linked list in hullPrev and hullNext, with an angular
 * grid giving a starting hull vertex. After each new triangle, legalizeEdge flips edges whose
 * opposite vertex falls inside a circumcircle; the helpers all read the shared fields set up
 * during construction.
 */
package com.aspose.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DelaunayTriangulation {
  // Class containing the X,Y coordinates of a Voronoi cell vertex.
  class Circumcenter {
    double centerX;
    double centerY;
  }

  /**
   * Per-coordinate tolerance within which isSamePoint treats two points as equal.
   */
  double epsilon = Double.longBitsToDouble(4372995238176751616L);
  /**
   * Sentinel for no vertex, no twin half-edge or an empty grid bucket; Integer.MAX_VALUE is never
   * a valid index into these lists.
   */
  int noVertex = Integer.MAX_VALUE;
  /**
   * Hull vertex where the hull walk in legalizeEdge starts and stops; after each insertion it is
   * set to the vertex the new point was attached after.
   */
  int hullStart;
  /**
   * hullPrev and hullNext are indexed by vertex and form a circular doubly linked list of the
   * current hull; a vertex dropped from the hull is marked by hullNext pointing to itself.
   */
  List<Integer> hullPrev;
  List<Integer> hullNext;
  /**
   * For each hull vertex, the id of the hull half-edge starting at it, used to pair new triangles
   * with the outer edges they cover.
   */
  List<Integer> vertexEdge;
  /**
   * gridSize buckets indexed by pseudo-angle around the circumcenter, each holding the last hull
   * vertex recorded in that sector, or noVertex.
   */
  List<Integer> gridBuckets;
  /**
   * Interleaved coordinates x0, y0, x1, y1, so vertex i is read from 2*i and 2*i+1.
   */
  double[] points;
  /**
   * Circumcenter of the seed triangle, shared by the sort comparator and cellIndex as the origin
   * for distances and angles.
   */
  double circumcenterX;
  double circumcenterY;
  int gridSize;

  /**
   * Orders vertex indices by squared distance to the circumcenter, ties broken by x and then y
   * ascending, so points with exactly equal coordinates end up adjacent.
   */
  class DistanceComparator implements Comparator {
    public int compareByDistance(Integer i, Integer j) {
      int result = 0;
      try {
        double dx = squaredDistance(points[i * 2], points[i * 2 + 1], circumcenterX, circumcenterY) -
                squaredDistance(points[j * 2], points[j * 2 + 1], circumcenterX, circumcenterY);
        double dx2 = points[i * 2] - points[j * 2];
        double dy2 = points[i * 2 + 1] - points[j * 2 + 1];
        // A NaN difference fails both tests and falls through to the next key.
        if (dx > 0.0 || dx < 0.0) {
          if (dx < 0) {
            result = -1;
          } else {
            result = 1;
          }
        } else if (dx2 > 0.0 || dx2 < 0.0) {
          if (dx2 < 0) {
            result = -1;
          } else {
            result = 1;
          }
        } else if (dy2 > 0.0 || dy2 < 0.0) {
          if (dy2 > 0) {
            result = 1;
          } else {
            result = -1;
          }
        }
      } catch (Exception e) {
        result = 0;
      }
      return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
      return compareByDistance((Integer) o1, (Integer) o2);
    }
  }

  /**
   * Entry e is the start vertex of half-edge e; each triangle owns three consecutive entries
   * starting at a multiple of 3.
   */
  public ArrayList<Integer> triangleVertices;
  /**
   * Entry e is the twin of half-edge e in the adjacent triangle, or noVertex when e lies on the
   * hull.
   */
  ArrayList<Integer> edgeNeighbors;
  /**
   * Pending half-edges for legalizeEdge, reused across calls; legalizeEdge tracks its logical size
   * separately.
   */
  List<Integer> stack = new ArrayList<Integer>();

  // Computes a Delaunay triangulation of the input points.
  public DelaunayTriangulation(double[] inputPoints) throws Exception {
    // The shift drops an odd trailing value, e.g. 7 numbers give 3 vertices.
    points = inputPoints;
    int numberOfVertices = points.length >> 1;

    int startVertexIndex = noVertex, secondVertexIndex = noVertex, thirdVertexIndex = noVertex;

    // Compute triangulation's bounding box as the area for points to be placed.
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE,
            maxX = 2.2250738585072014E-308, maxY = 2.2250738585072014E-308;
    List<Integer> verticesIndices = new ArrayList<Integer>(numberOfVertices); //list of all points indices.
    for (int i = 0; i < numberOfVertices; i++) {
      double nextX = points[2 * i];
      double nextY = points[2 * i + 1];

      if (nextX < minX) {
        minX = nextX;
      }
      if (nextY < minY) {
        minY = nextY;
      }
      if (nextX > maxX) {
        maxX = nextX;
      }
      if (nextY > maxY) {
        maxY = nextY;
      }
      verticesIndices.add(i);
    }

    // Compute triangulation's bounding box's center coordinates.
    double centerX = (minX + maxX) / 2;
    double centerY = (minY + maxY) / 2;

    double startPointMinDistanceToCenter = Double.MAX_VALUE;

    // Search for the point which is closest to the center of the bounding box of all points.
    for (int i = 0; i < numberOfVertices; i++) {
      double distance = squaredDistance(centerX, centerY, points[2 * i], points[2 * i + 1]);
      if (distance < startPointMinDistanceToCenter) {
        startVertexIndex = i;
        startPointMinDistanceToCenter = distance;
      }
    }

    // Search for the point which is closest to the start point of the triangulation.
    double startToSecondVertexDistance = Double.MAX_VALUE;
    for (int i = 0; i < numberOfVertices; i++) {
      if (i == startVertexIndex) {
        continue;
      }
      double distance = squaredDistance(
              points[startVertexIndex * 2], points[startVertexIndex * 2 + 1], points[2 * i], points[2 * i + 1]);
      // The distance > 0 test skips points equal to the start vertex, so the second seed is a
      // distinct point.
      if (distance < startToSecondVertexDistance && distance > 0) {
        secondVertexIndex = i;
        startToSecondVertexDistance = distance;
      }
    }

    double minRadius = Double.MAX_VALUE;

    // search for the point which create the smallest circumcircle radius with the closest point and the first point
    for (int i = 0; i < numberOfVertices; i++) {
      if (i == startVertexIndex || i == secondVertexIndex) {
        continue;
      }
      double radius = circumradiusSquared(
              points[startVertexIndex * 2], points[startVertexIndex * 2 + 1],
              points[secondVertexIndex * 2], points[secondVertexIndex * 2 + 1],
              points[i * 2], points[i * 2 + 1]);
      if (radius < minRadius) {
        thirdVertexIndex = i;
        minRadius = radius;
      }
    }

    // MAX_VALUE here means no third point gave a non-degenerate circle, as with fewer than three
    // points or all candidates collinear with the first two.
    if (!(minRadius < Double.MAX_VALUE)) {
      throw new Exception("not triangulation");
    }

    double startVertexX = points[startVertexIndex * 2];
    double startVertexY = points[startVertexIndex * 2 + 1];
    double secondVertexX = points[secondVertexIndex * 2];
    double secondVertexY = points[secondVertexIndex * 2 + 1];
    double thirdVertexX = points[thirdVertexIndex * 2];
    double thirdVertexY = points[thirdVertexIndex * 2 + 1];

    // If the seed triangle is oriented clockwise, switch the second and third vertexes
    if (isClockwise(
            startVertexX, startVertexY, secondVertexX, secondVertexY, thirdVertexX, thirdVertexY)) {
      int i = secondVertexIndex;
      double x = secondVertexX;
      double y = secondVertexY;

      // swapping the second and third vertexes.
      secondVertexIndex = thirdVertexIndex;
      secondVertexX = thirdVertexX;
      secondVertexY = thirdVertexY;
      thirdVertexIndex = i;
      thirdVertexX = x;
      thirdVertexY = y;
    }

    // Calculate the circumcenter of the triangle formed by these three vertexes
    Circumcenter circumcenter = circumcenter(startVertexX, startVertexY, secondVertexX, secondVertexY, thirdVertexX, thirdVertexY);
    circumcenterX = circumcenter.centerX;
    circumcenterY = circumcenter.centerY;

    // Sort all points based on the distance between each point and the circumcenter of the triangle built above.
    Collections.sort(verticesIndices, new DistanceComparator());

    // One bucket per square root of the point count, rounded up; e.g. 10 points give ceil(3.16) =
    // 4 buckets.
    gridSize = (int) Math.round(Math.ceil(Math.sqrt(numberOfVertices)));
    gridBuckets = new ArrayList<Integer>();
    gridBuckets.addAll(Collections.nCopies(gridSize, noVertex));

    hullPrev = new ArrayList<Integer>();
    hullNext = new ArrayList<Integer>();
    vertexEdge = new ArrayList<Integer>();

    hullPrev.addAll(Collections.nCopies(numberOfVertices, 0));
    hullNext.addAll(Collections.nCopies(numberOfVertices, 0));
    vertexEdge.addAll(Collections.nCopies(numberOfVertices, 0));

    hullStart = startVertexIndex;
    // number of vertices on the convex hull
    int hullSize = 3;
    // Links the seed into a three-vertex hull ring: start → second → third → start.
    hullNext.set(startVertexIndex, secondVertexIndex);
    hullPrev.set(thirdVertexIndex, secondVertexIndex);
    hullNext.set(secondVertexIndex, thirdVertexIndex);
    hullPrev.set(startVertexIndex, thirdVertexIndex);
    hullNext.set(thirdVertexIndex, startVertexIndex);
    hullPrev.set(secondVertexIndex, startVertexIndex);

    // Half-edges 0, 1 and 2 of the seed triangle start at these vertices and all lie on the hull.
    vertexEdge.set(startVertexIndex, 0);
    vertexEdge.set(secondVertexIndex, 1);
    vertexEdge.set(thirdVertexIndex, 2);

    gridBuckets.set(cellIndex(startVertexX, startVertexY), startVertexIndex);
    gridBuckets.set(cellIndex(secondVertexX, secondVertexY), secondVertexIndex);
    gridBuckets.set(cellIndex(thirdVertexX, thirdVertexY), thirdVertexIndex);

    // Capacity only: n points make at most 2n-5 triangles, e.g. 10 points reserve 15 triangles and
    // 45 half-edges.
    int triangleCount = numberOfVertices < 3 ? 1 : 2 * numberOfVertices - 5;
    triangleVertices = new ArrayList<>(triangleCount * 3);
    edgeNeighbors = new ArrayList<>(triangleCount * 3);

    // The seed triangle takes half-edges 0..2 and has no neighbors yet.
    addTriangle(startVertexIndex, secondVertexIndex, thirdVertexIndex, noVertex, noVertex, noVertex);

    double prevVertexX = Double.NaN;
    double prevVertexY = Double.NaN;

    // Insert the remaining points one by one, extending the convex hull and legalizing the new triangles.
    for (int i = 0; i < numberOfVertices; i++) {
      int currentVertexIndex = verticesIndices.get(i);
      double currentVertexX = points[currentVertexIndex * 2];
      double currentVertexY = points[currentVertexIndex * 2 + 1];

      // skip duplicate points
      if (i > 0 && isSamePoint(currentVertexX, currentVertexY, prevVertexX, prevVertexY)) {
        continue;
      }
      prevVertexX = currentVertexX;
      prevVertexY = currentVertexY;

      // skip seed triangle points
      if (isSamePoint(currentVertexX, currentVertexY, startVertexX, startVertexY) ||
              isSamePoint(currentVertexX, currentVertexY, secondVertexX, secondVertexY) ||
              isSamePoint(currentVertexX, currentVertexY, thirdVertexX, thirdVertexY)) {
        continue;
      }

      // find a hull vertex near the point using the angular grid
      int lowVertexIndex = 0;
      // Scans buckets forward from the point's own sector, wrapping around, until one holds a
      // vertex still on the hull.
      for (int j = 0, grid = cellIndex(currentVertexX, currentVertexY); j < gridSize; j++) {
        lowVertexIndex = gridBuckets.get(wrapIndex(grid + j, gridSize)).intValue();
        if (lowVertexIndex != noVertex && lowVertexIndex != hullNext.get(lowVertexIndex).intValue()) {
          break;
        }
      }

      // start finding with the prev index
      lowVertexIndex = hullPrev.get(lowVertexIndex);
      int highVertexIndex = lowVertexIndex;

      // loop until finding a visible hull edge
      int nextLowVertexIndex = hullNext.get(lowVertexIndex);
      // Edge low→next is visible when point, low and next turn clockwise; coming all the way round
      // to highVertexIndex means no edge was visible, and the point is dropped.
      while (!isClockwise(
              currentVertexX, currentVertexY,
              points[lowVertexIndex * 2], points[lowVertexIndex * 2 + 1],
              points[nextLowVertexIndex * 2], points[nextLowVertexIndex * 2 + 1]
      )) {
        lowVertexIndex = nextLowVertexIndex;
        if (lowVertexIndex == highVertexIndex) {
          lowVertexIndex = noVertex;
          break;
        }
        nextLowVertexIndex = hullNext.get(lowVertexIndex);
      }

      // failing to find an index to add the point
      if (lowVertexIndex == noVertex) {
        continue;
      }

      // add new triangle for a vertex
      int tempTriangleIndex = addTriangle(lowVertexIndex, currentVertexIndex, hullNext.get(lowVertexIndex), noVertex, noVertex, vertexEdge.get(lowVertexIndex));

      // legalize the triangle and get new triangle (update)
      vertexEdge.set(currentVertexIndex, legalizeEdge(tempTriangleIndex + 2));
      vertexEdge.set(lowVertexIndex, tempTriangleIndex);

      hullSize++;

      nextLowVertexIndex = hullNext.get(lowVertexIndex);
      int j = hullNext.get(nextLowVertexIndex);

      int triangleIndex = 0;

      // While the next hull edge is also visible, another triangle is fanned onto the point and
      // the vertex between the two edges leaves the hull.
      while (isClockwise(
              currentVertexX, currentVertexY,
              points[nextLowVertexIndex * 2], points[nextLowVertexIndex * 2 + 1],
              points[j * 2], points[j * 2 + 1]
      )) {

        triangleIndex = addTriangle(nextLowVertexIndex, currentVertexIndex, j, vertexEdge.get(currentVertexIndex), noVertex, vertexEdge.get(nextLowVertexIndex));

        vertexEdge.set(currentVertexIndex, legalizeEdge(triangleIndex + 2));
        hullNext.set(nextLowVertexIndex, nextLowVertexIndex); // mark as removed
        hullSize--;
        nextLowVertexIndex = j;
        j = hullNext.get(nextLowVertexIndex);
      }

      // walk backward from the other side, adding more triangles and flipping
      if (lowVertexIndex == highVertexIndex) {
        j = hullPrev.get(lowVertexIndex);
        while (isClockwise(
                currentVertexX, currentVertexY,
                points[j * 2], points[j * 2 + 1],
                points[lowVertexIndex * 2], points[lowVertexIndex * 2 + 1]
        )) {

          triangleIndex = addTriangle(j, currentVertexIndex, lowVertexIndex, noVertex, vertexEdge.get(lowVertexIndex), vertexEdge.get(j));
          legalizeEdge(triangleIndex + 2);
          vertexEdge.set(j, triangleIndex);
          hullNext.set(lowVertexIndex, lowVertexIndex); // mark as removed
          hullSize--;

          lowVertexIndex = j;
          j = hullPrev.get(lowVertexIndex);
        }
      }

      // update the hull indices
      hullPrev.set(currentVertexIndex, lowVertexIndex);
      hullStart = lowVertexIndex;
      hullPrev.set(nextLowVertexIndex, currentVertexIndex);
      hullNext.set(lowVertexIndex, currentVertexIndex);
      hullNext.set(currentVertexIndex, nextLowVertexIndex);

      // save the two new fan vertices to the hash
      gridBuckets.set(cellIndex(currentVertexX, currentVertexY), currentVertexIndex);
      gridBuckets.set(cellIndex(points[lowVertexIndex * 2], points[lowVertexIndex * 2 + 1]), lowVertexIndex);
    }
  }

  /**
   * Maps a point to a sector by pseudo-angle around the circumcenter; with gridSize 4, a point
   * straight to the right (0.5) maps to floor(2.0) = 2. A point exactly at the circumcenter gives
   * 0/0 = NaN, which Math.round turns into 0.
   */
  int cellIndex(double x, double y) {
    return wrapIndex((int) Math.round(Math.floor(pseudoAngle(x - circumcenterX, y - circumcenterY) * gridSize)), gridSize);
  }

  /**
   * Reduces only values at or above size, e.g. wrapIndex(5, 4) = 1; the callers here pass values
   * that are never negative.
   */
  int wrapIndex(int index, int size) {
    return index >= size ? index % size : index;
  }

  // monotonically increases with real angle, but doesn't need expensive trigonometry
  double pseudoAngle(double dx, double dy) {
    // The ratio lies in [-1, 1]; dy > 0 maps to (2, 4) and the rest to [0, 2], e.g. (dx,dy) =
    // (-1,0) → 0, (0,-1) → 0.25, (1,0) → 0.5, (0,1) → 0.75.
    double d = dx / (Math.abs(dx) + Math.abs(dy));
    if (dy > 0) {
      d = 3 - d;
    } else {
      d = 1 + d;
    }
    return d / 4; // [0..1]
  }

  // add a new triangle given vertex indices and adjacent half-edge ids
  int addTriangle(int a, int b, int c, int ab, int bc, int ca) {
    // t is both the triangle's first half-edge id and the index of a; half-edge t runs a→b, t+1
    // b→c and t+2 c→a.
    int t = triangleVertices.size();
    triangleVertices.add(a);
    triangleVertices.add(b);
    triangleVertices.add(c);
    // An exception from linkEdge is swallowed, so links after the failing one in this call are
    // skipped.
    try {
      linkEdge(t, ab);
      linkEdge(t + 1, bc);
      linkEdge(t + 2, ca);
    } catch (Exception ex) {

    }
    return t;
  }

  /**
   * Stores neighborIndex as the twin of edgeIndex and, unless it is noVertex, the reverse link
   * too. An id equal to the current size appends, which works because half-edges are created in
   * order; an id past the end throws.
   */
  void linkEdge(int edgeIndex, int neighborIndex) throws Exception {
    int edgeNeighborsSize = edgeNeighbors.size();

    if (edgeIndex == edgeNeighborsSize) {
      edgeNeighbors.add(neighborIndex);
    } else if (edgeIndex < edgeNeighborsSize) {
      edgeNeighbors.set(edgeIndex, neighborIndex);
    } else {
      throw new Exception("Cannot link edge");
    }

    if (neighborIndex != noVertex) {
      edgeNeighborsSize = edgeNeighbors.size();
      if (neighborIndex == edgeNeighborsSize) {
        edgeNeighbors.add(edgeIndex);
      } else if (neighborIndex < edgeNeighborsSize) {
        edgeNeighbors.set(neighborIndex, edgeIndex);
      } else {
        throw new Exception("Cannot link edge");
      }
    }
  }

  /**
   * Equality needs both coordinates within epsilon.
   */
  boolean isSamePoint(double p1x, double p1y, double p2x, double p2y) {
    return (Math.abs(p1x - p2x) <= epsilon) && ((Math.abs(p1y - p2y) <= epsilon));
  }

  /**
   * Sign of the cross product of p1→p2 and p2→p3; for (0,0), (1,0), (0,1) it is 0·(-1) - 1·1 = -1,
   * so the result is true, while collinear points give 0 and false.
   */
  boolean isClockwise(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y) {
    return (p2y - p1y) * (p3x - p2x) - (p2x - p1x) * (p3y - p2y) < 0;
  }

  // swap the opposite diagonal of a pair of adjacent triangles if needed
  int legalizeEdge(int edgeIndex) {
    // stackBottom is the live size of stack; slots past it hold stale values that later pushes
    // overwrite.
    int stackBottom = 0;
    int nextVertexIndex = 0;
    int edgeTriangleVertexIndex;

    stack.clear();
    while (true) {
      // For half-edge 7, triangleIndex is 6 and edgeTriangleVertexIndex is 6, the half-edge before
      // it; secondEdgeTriangleVertexIndex below is 8, the one after.
      int triangleIndex = 3 * (edgeIndex / 3);
      edgeTriangleVertexIndex = triangleIndex + (edgeIndex + 2) % 3;
      // A noVertex twin means a hull edge, which is never flipped, so the next pending edge is
      // popped instead.
      int oppositeTriangleIndex = edgeNeighbors.get(edgeIndex);

      if (oppositeTriangleIndex == noVertex) {
        if (stackBottom > 0) {// check if stack is empty
          edgeIndex = stack.get(--stackBottom);
          continue;
        } else {
          break;
        }
      }

      // Same arithmetic in the neighbor; oppositeEdgeTriangleVertexIndex is the half-edge starting
      // at the vertex across the shared edge.
      int oppositeEdgeIndex = 3 * (oppositeTriangleIndex / 3);
      int oppositeEdgeTriangleVertexIndex = oppositeEdgeIndex + (oppositeTriangleIndex + 2) % 3;

      // The four vertices are the one opposite the edge here, the edge's start and end, and the
      // one opposite in the neighbor.
      int edgeFourthVertexIndex = triangleVertices.get(edgeTriangleVertexIndex);

      int secondEdgeTriangleVertexIndex = triangleIndex + (edgeIndex + 1) % 3;
      nextVertexIndex = triangleVertices.get(edgeIndex);
      int triangleNextVertexIndex = triangleVertices.get(secondEdgeTriangleVertexIndex);
      int oppositeEdgeFourthVertexIndex = triangleVertices.get(oppositeEdgeTriangleVertexIndex);

      // If the neighbor's far vertex lies inside this triangle's circumcircle, the shared edge
      // becomes the other diagonal by rewriting the start vertices of edgeIndex and its twin.
      if (isInsideCircumcircle(
              points[2 * edgeFourthVertexIndex],
              points[2 * edgeFourthVertexIndex + 1],
              points[2 * nextVertexIndex],
              points[2 * nextVertexIndex + 1],
              points[2 * triangleNextVertexIndex],
              points[2 * triangleNextVertexIndex + 1],
              points[2 * oppositeEdgeFourthVertexIndex],
              points[2 * oppositeEdgeFourthVertexIndex + 1])) {
        triangleVertices.set(edgeIndex, oppositeEdgeFourthVertexIndex);
        triangleVertices.set(oppositeTriangleIndex, edgeFourthVertexIndex);

        // The half-edge before the twin now borders this triangle; with no twin it is on the hull,
        // and the hull vertex whose vertexEdge names it must be moved to edgeIndex.
        int oppositeOppositeTriangleIndex = edgeNeighbors.get(oppositeEdgeTriangleVertexIndex);
        if (oppositeOppositeTriangleIndex == noVertex) {
          // the edge lies on the hull: update the hull vertex that references it
          int h = hullStart;
          do {
            if (vertexEdge.get(h).intValue() == oppositeEdgeTriangleVertexIndex) {
              vertexEdge.set(h, edgeIndex);
              break;
            }
            h = hullPrev.get(h);
          } while (h != hullStart);
        }
        try {
          // Rewires twins: edgeIndex takes the neighbor's outer edge, the twin takes this
          // triangle's outer edge, and the two former previous half-edges become the new diagonal
          // pair.
          linkEdge(edgeIndex, oppositeOppositeTriangleIndex);
          linkEdge(oppositeTriangleIndex, edgeNeighbors.get(edgeTriangleVertexIndex));
          linkEdge(edgeTriangleVertexIndex, oppositeEdgeTriangleVertexIndex);
        } catch (Exception ex) {
        }

        // Queues the neighbor's other outer half-edge; edgeIndex itself is checked again on the
        // next pass, since it now holds a different edge.
        int nextEdgeIndex = oppositeEdgeIndex + (oppositeTriangleIndex + 1) % 3;

        if (stackBottom < stack.size()) {
          stack.set(stackBottom++, nextEdgeIndex);
        } else {
          stack.add(nextEdgeIndex);
          stackBottom++;
        }
      } else {
        if (stackBottom > 0) {
          edgeIndex = stack.get(--stackBottom);
          continue;
        } else {
          break;
        }
      }
    }

    // Returns the half-edge before the last edge examined; callers store it in vertexEdge.
    return edgeTriangleVertexIndex;
  }

  // Determines whether the point 'd' lies inside the circle containing the 3 points a,b,c.
  boolean isInsideCircumcircle(
          double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
    // Builds the 3x3 determinant of the offsets a-d, b-d, c-d and their squared lengths; a
    // negative value counts as inside.
    double aXMinusDX = ax - dx;
    double aYMinusDY = ay - dy;
    double bXMinusDX = bx - dx;
    double bYMinusDY = by - dy;
    double cXMinusDX = cx - dx;
    double cYMinusDY = cy - dy;
    double aXMinusDXSquaredPlusAYMinusDYSquared = ((aXMinusDX * aXMinusDX) + (aYMinusDY * aYMinusDY));
    double bXMinusDXSquaredPlusBYMinusDYSquared = ((bXMinusDX * bXMinusDX) + (bYMinusDY * bYMinusDY));
    double cXMinusDXSquaredPlusCYMinusDYSquared = ((cXMinusDX * cXMinusDX) + (cYMinusDY * cYMinusDY));
    return (aXMinusDX * ((bYMinusDY * cXMinusDXSquaredPlusCYMinusDYSquared)
            - (bXMinusDXSquaredPlusBYMinusDYSquared * cYMinusDY))) -
            (aYMinusDY * ((bXMinusDX * cXMinusDXSquaredPlusCYMinusDYSquared)
                    - (bXMinusDXSquaredPlusBYMinusDYSquared * cXMinusDX))) +
            (aXMinusDXSquaredPlusAYMinusDYSquared * ((bXMinusDX * cYMinusDY) - (bYMinusDY * cXMinusDX))) < 0.0;
  }

  /**
   * Squared distance from a to the circumcenter of a, b, c; e.g. (0,0), (2,0), (0,2) gives offsets
   * 1 and 1 and returns 2. A point equal to a, or a collinear triple, returns Double.MAX_VALUE, so
   * the seed search passes it over.
   */
  double circumradiusSquared(double ax, double ay, double bx, double by, double cx, double cy) {
    double x = bx - ax;
    double y = by - ay;
    double x3 = cx - ax;
    double y3 = cy - ay;
    double bXMinusAXSquaredPlusBYMinusAYSquared = ((x * x) + (y * y));
    double cXMinusAXSquaredPlusCYMinusAYSquared = ((x3 * x3) + (y3 * y3));
    double bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY = ((x * y3) - (x3 * y));
    double offsetX = ((((y3 * bXMinusAXSquaredPlusBYMinusAYSquared) - (y * cXMinusAXSquaredPlusCYMinusAYSquared)) * 0.5) /
            bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY);
    double offsetY = ((((x * cXMinusAXSquaredPlusCYMinusAYSquared) - (x3 * bXMinusAXSquaredPlusBYMinusAYSquared)) * 0.5) /
            bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY);
    if ((bXMinusAXSquaredPlusBYMinusAYSquared > 0.0 || bXMinusAXSquaredPlusBYMinusAYSquared < 0.0) &&
            (cXMinusAXSquaredPlusCYMinusAYSquared > 0.0 || cXMinusAXSquaredPlusCYMinusAYSquared < 0.0) &&
            (bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY > 0.0 ||
                    bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY < 0.0)) {
      return (offsetX * offsetX) + (offsetY * offsetY);
    } else {
      return Double.MAX_VALUE;
    }
  }

  /**
   * Adds the same offsets as circumradiusSquared to a; a collinear triple divides by zero, giving
   * infinite or NaN coordinates.
   */
  Circumcenter circumcenter(double ax, double ay, double bx, double by, double cx, double cy) {
    double x = bx - ax;
    double y = by - ay;
    double x3 = cx - ax;
    double y3 = cy - ay;
    double bXMinusAXSquaredPlusBYMinusAYSquared = ((x * x) + (y * y));
    double cXMinusAXSquaredPlusCYMinusAYSquared = ((x3 * x3) + (y3 * y3));
    double bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY = ((x * y3) - (x3 * y));
    double centerX =
            ax + (((((y3 * bXMinusAXSquaredPlusBYMinusAYSquared) - (y * cXMinusAXSquaredPlusCYMinusAYSquared)) * 0.5) /
                    bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY));
    double centerY =
            ay + (((((x * cXMinusAXSquaredPlusCYMinusAYSquared) - (x3 * bXMinusAXSquaredPlusBYMinusAYSquared)) * 0.5) /
                    bXMinusAXMultiplyCYMinusAYMinusCXMinusAXMultiplyBYMinusAY));
    Circumcenter ret = new Circumcenter();
    ret.centerX = centerX;
    ret.centerY = centerY;

    return ret;
  }

  double squaredDistance(double ax, double ay, double bx, double by) {
    double x = ax - bx;
    double y = ay - by;
    return (x * x) + (y * y);
  }
}
