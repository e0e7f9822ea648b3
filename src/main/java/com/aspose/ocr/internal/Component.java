package com.aspose.ocr.internal;

/**
 * A region.
 */
public class Component {

    /**
     * The points of the component.
     */
    private final GridPoint[] parts;

    /**
     * Whether the cached bounds are up to date.
     */
    private boolean boundsValid;

    /**
     * Used as the divisor in classify. If it is 0, the division gives infinity or NaN, so classify
     * never assigns 5.
     */
    private int scale;

    /**
     * Smallest X coordinate of the parts.
     */
    private int minRow;

    /**
     * Largest X coordinate of the parts.
     */
    private int maxRow;

    /**
     * Largest Y coordinate of the parts.
     */
    private int maxCol;

    /**
     * Smallest Y coordinate of the parts.
     */
    private int minCol;

    /**
     * Centroid value valid indicator.
     */
    private boolean centroidValid;

    /**
     * Centroid (X, Y)
     */
    private GridPoint centroid = new GridPoint();

    /**
     * The typo.
     */
    private int typoclass;

    /**
     * Morphology.
     */
    private int morph;

    /**
     * Gets the parts.
     *
     * @return The parts.
     */
    public GridPoint[] getParts() {
        return parts;
    }


    /**
     * Gets or sets the scale.
     *
     * @return The scale.
     */
    public int getScale() {
        return scale;
    }

    public void setScale(int value) {
        scale = value;
    }


    /**
     * Gets the smallest X coordinate of the parts.
     *
     * @return The smallest X coordinate.
     */
    public int getMinRow() {
        // The bounds are computed once and then cached. Nothing resets boundsValid, so the parts
        // must not change after the first call.
        if (!boundsValid)
            computeBounds();

        return minRow;
    }

    /**
     * Gets the largest X coordinate of the parts.
     *
     * @return The largest X coordinate.
     */
    public int getMaxRow() {
        if (!boundsValid)
            computeBounds();

        return maxRow;
    }

    /**
     * Gets the largest Y coordinate of the parts.
     *
     * @return The largest Y coordinate.
     */
    public int getMaxCol() {
        if (!boundsValid)
            computeBounds();

        return maxCol;
    }

    /**
     * Gets the smallest Y coordinate of the parts.
     *
     * @return The smallest Y coordinate.
     */
    public int getMinCol() {
        if (!boundsValid)
            computeBounds();

        return minCol;
    }

    /**
     * Gets the computed height.
     *
     * @return Computed height.
     */
    public int getHeight() {
        // Note the axes: this "height" is the extent of X (rows), and getWidth is the extent of Y
        // (columns).
        return getMaxRow() - getMinRow() + 1;
    }

    /**
     * Gets the computed width.
     *
     * @return Computed width.
     */
    public int getWidth() {
        return getMaxCol() - getMinCol() + 1;
    }

    /**
     * Computes the bounding box of the parts and caches it.
     */
    private void computeBounds() {
        // With no parts, the sentinels stay in place, and getHeight and getWidth overflow.
        maxRow = Integer.MIN_VALUE;
        minRow = Integer.MAX_VALUE;
        maxCol = Integer.MIN_VALUE;
        minCol = Integer.MAX_VALUE;
        for (GridPoint part : getParts()) {
            if (maxRow < part.getX())
                maxRow = part.getX();
            if (minRow > part.getX())
                minRow = part.getX();
            if (maxCol < part.getY())
                maxCol = part.getY();
            if (minCol > part.getY())
                minCol = part.getY();
        }
        boundsValid = true;
    }

    /**
     * Gets the centroid point (the mean of all parts).
     *
     * @return The centroid.
     */
    public GridPoint getCentroid() {
        // Cached like the bounds. An empty parts array throws ArithmeticException from the
        // division by zero.
        if (!centroidValid) {
            int cx = 0;
            int cy = 0;

            for (GridPoint part : parts) {
                cx += part.getX();
                cy += part.getY();
            }

            // Integer division truncates toward zero. For example, X values 1 and 2 give a
            // centroid X of 1.
            this.centroid = new GridPoint(cx / parts.length, cy / parts.length);
            centroidValid = true;
        }

        return centroid;
    }

    /**
     * Classifies the morphology of the component; small components get the value 5.
     *
     * @return The morphology.
     */
    public int classify() {
        // The names are swapped relative to their values: k_height uses getWidth and k_height uses
        // getHeight. Both are compared against the thresholds as written.
        double k_height = ((double) this.getWidth()) / this.scale;
        double k_width = ((double) this.getHeight()) / this.scale;
        if (k_height < 0.6 && k_width < 0.41)
        {
            // A component that is small compared with the scale is given class 5 only if it is not
            // tall. A ratio of 1.5 or more falls through to computeMorph.
            if ((double) (getHeight()) / (double) (getWidth()) < 1.5)
                morph = 5;
            else
                morph = computeMorph();
        } else {
            morph = computeMorph();
        }
        return morph;
    }

    public int computeMorph() {
        // Classes by height/width ratio: 0 for 1.75 or more, 1 for above 1.5, 2 for above 0.75 up
        // to 1.5, 3 for above 0.5 up to 0.75, 4 for 0.5 or less. For example, 12/8 = 1.5 gives 2.
        final double kk = ObjectUtils.toDouble(this.getHeight(), 9) / this.getWidth();
        int result = 0;
        if (kk >= 1.75)
            result = 0;
        else if (kk > 1.5 && kk < 1.75)
            result = 1;
        else if (kk > 0.75 && kk <= 1.5)
            result = 2;
        else if (kk > 0.5 && kk <= 0.75)
            result = 3;
        else if (kk <= 0.5)
            result = 4;
        return result;
    }

    /**
     * Gets or sets typo.
     *
     * @return The typo.
     */
    public int getTypoclass() {
        return typoclass;
    }

    public void setTypoclass(int value) {
        typoclass = value;
    }

    /**
     * Initializes a new instance of the {@link Component} class.
     *
     * @param parts Component parts.
     */
    public Component(GridPoint[] parts) {
        this.parts = parts;
    }

    /**
     * Compares this component with another by point count, size, largest Y and smallest X.
     *
     * @param obj The component to be compared
     * @return True if the components are equal to each other otherwise false
     */
    @Override
    public boolean equals(Object obj) {
        // The cast throws ClassCastException for a non-Component argument. A null argument falls
        // through to reference equality.
        Component comp = (Component) obj;
        if (comp != null) {
            // Equality uses summary values only, not the points themselves, so two components with
            // different points can compare equal.
            return getParts().length == comp.getParts().length && getWidth() == comp.getWidth() && getHeight() == comp.getHeight() && getMaxCol() == comp.getMaxCol() && getMinRow() == comp.getMinRow();
        }

        return super.equals(obj);
    }

    /**
     * Compares one component by point count, width and height with another component.
     *
     * @param obj The component to be compared
     * @return True if the components have the same shape otherwise false
     */
    public boolean sameShape(Object obj) {
        Component comp = (Component) obj;
        if (comp != null)
            return getParts().length == comp.getParts().length && getWidth() == comp.getWidth() && getHeight() == comp.getHeight();

        return super.equals(obj);
    }

    /**
     * Compute histogram.
     *
     * @param components Components data.
     * @return Number of components for each width.
     */
    public static MapAdapter<Integer, Integer> heightHistogram(Component[] components) {
        MapAdapter<Integer, Integer> heightHistogram = new TreeMapImpl<Integer, Integer>();

        for (Component blob : components) {
            // This counts by getWidth, which is the Y extent, even though the map is named for
            // height.
            int h = blob.getWidth();
            if (heightHistogram.containsKey(Integer.valueOf(h)))
                heightHistogram.set(Integer.valueOf(h), Integer.valueOf(heightHistogram.get(Integer.valueOf(h)) + 1));
            else
                heightHistogram.add(new KeyValuePair(Integer.valueOf(h), Integer.valueOf(1)));
        }

        return heightHistogram;
    }

    /**
     * Checks whether the bounding boxes of two components overlap.
     *
     * @param component The Component
     * @return True if two components overlap each other otherwise false
     */
    public boolean overlaps(Component component) {
        // The first test compares the row and column spans directly; the second checks whether
        // this box's edges fall inside the other's span.
        boolean r1 = getMinRow() <= component.getMaxRow() && component.getMinRow() <= getMaxRow();
        boolean c1 = getMinCol() <= component.getMaxCol() && component.getMinCol() <= getMaxCol();
        if (r1 && c1)
            return true;

        boolean r2 = (component.getMaxRow() >= getMinRow() && component.getMinRow() <= getMinRow()) || (component.getMinRow() <= getMaxRow() && component.getMaxRow() >= getMaxRow());
        boolean c2 = (getMaxCol() <= component.getMaxCol() && getMaxCol() >= component.getMinCol()) || (getMinCol() <= component.getMaxCol() && getMinCol() >= component.getMinCol());

        return r2 && c2;
    }

    /**
     * Check whether the bounding box of this component lies inside that of another component.
     *
     * @param component The Component
     * @return True if the bounding box of this component lies inside the other one otherwise false
     */
    public boolean contains(Component component) {
        return getMaxCol() <= component.getMaxCol() && getMinCol() >= component.getMinCol()
                && getMinRow() >= component.getMinRow() && getMaxRow() <= component.getMaxRow();
    }

    /**
     * Returns image from the function.
     *
     * @return Image.
     */
    public ArgbRaster toImage() {
        int l = Integer.MAX_VALUE;
        int t = Integer.MAX_VALUE;
        int r = Integer.MIN_VALUE;
        int b = Integer.MIN_VALUE;
        for (GridPoint p : parts) {
            if (l > p.getX())
                l = p.getX();
            if (t > p.getY())
                t = p.getY();

            if (r < p.getX())
                r = p.getX();
            if (b < p.getY())
                b = p.getY();
        }

        // Here l and r come from X and t and b from Y, so the image width follows X, unlike
        // getWidth.
        ColorRaster bmp = new ColorRaster(r - l + 1, b - t + 1);
        for (int xx = 0; xx < bmp.getWidth(); xx++) {
            for (int yy = 0; yy < bmp.getHeight(); yy++) {
                bmp.setPixel(xx, yy, ArgbColor.WHITE);
            }
        }

        for (GridPoint p : getParts()) {
            // Points are drawn black on a white background that was filled first.
            bmp.setPixel(p.getX() - l, p.getY() - t, ArgbColor.BLACK);
        }

        return bmp;
    }

    /**
     * Gets the largest component.
     *
     * @param comps Component array.
     * @return Largest component.
     */
    public static Component findLargest(Component[] comps) {
        if (comps == null || comps.length == 0)
            return null;

        if (comps.length == 1)
            return comps[0];

        // Starting at 0 means that when every area is 0 the first component is returned. Ties keep
        // the earliest index.
        int biggestSize = 0;
        int biggestIndex = 0;
        for (int i = 0; i < comps.length; i++) {
            int currentLength = comps[i].getHeight() * comps[i].getWidth();
            if (biggestSize < currentLength) {
                biggestSize = currentLength;
                biggestIndex = i;
            }
        }

        return comps[biggestIndex];
    }

    /**
     * Gets the largest component and its index.
     *
     * @param comps Component array.
     * @param index Receives the index of the largest component.
     * @return Largest component.
     */
    public static Component findLargestIndexed(Component[] comps, int[] index) {
        // The index is reset to 0 before anything else, so callers get 0 for a null, empty or
        // single-element array.
        index[0] = 0;
        if (comps == null || comps.length == 0)
            return null;

        if (comps.length == 1)
            return comps[0];

        int biggestSize = 0;
        for (int i = 0; i < comps.length; i++) {
            int currentLength = comps[i].getHeight() * comps[i].getWidth();
            if (biggestSize < currentLength) {
                biggestSize = currentLength;
                index[0] = i;
            }
        }

        return comps[index[0]];
    }

    @Override
    public int hashCode() {
        // Throws on every call, so Component cannot be used as a key in a hash-based collection.
        throw new NotImplementedException();
    }

    /**
     * Bounding box/minimum bounding box.
     *
     * @param points Contains parts.
     * @param left   Gets minimum X value.
     * @param right  Gets maximum X value.
     * @param top    Gets minimum Y value.
     * @param bottom Gets maximum Y value.
     */
    public static void boundsOf(GridPoint[] points, int[] left, int[] right, int[] top, int[] bottom) {
        // left, right, top and bottom are one-element arrays used as out parameters. With no
        // points they keep the MAX and MIN sentinels.
        left[0] = Integer.MAX_VALUE;
        right[0] = Integer.MIN_VALUE;
        top[0] = Integer.MAX_VALUE;
        bottom[0] = Integer.MIN_VALUE;

        for (int i = 0; i < points.length; ++i) {
            GridPoint p = points[i].copy();
            if (left[0] > p.getX())
                left[0] = p.getX();
            if (right[0] < p.getX())
                right[0] = p.getX();

            if (top[0] > p.getY())
                top[0] = p.getY();
            if (bottom[0] < p.getY())
                bottom[0] = p.getY();
        }
    }

    /**
     * Gets String which represents Component's bounds, size, Typoclass, Morph and point count.
     *
     * @return String.
     */
    @Override
    public String toString() {
        // The labels are filled from the getters in the order listed in the array, not the order
        // their names might suggest.
        return StringFormatter.format("T={0},L={1},R={2},B={3},W={4},H={5},Typoclass={6},Morph={7},Point={8}", new Object[]{
                Integer.valueOf(getMaxCol()), Integer.valueOf(getMinRow()), Integer.valueOf(getMaxRow()),
                Integer.valueOf(getMinCol()), Integer.valueOf(getHeight()), Integer.valueOf(getWidth()),
                Integer.valueOf(typoclass), Integer.valueOf(morph), Integer.valueOf(getParts().length)});
    }

    /**
     * Checks whether the largest component has typoclass 0 to 3 and all other components have typoclass 4.
     *
     * @param components Passing all component as parameter.
     * @return True if the condition holds, otherwise false.
     */
    public static boolean isDigitSet(Component[] components) {
        int[] largestComponentIndex = new int[]{0};
        // A null or empty array yields null here, and the typoclass check below then throws
        // NullPointerException.
        Component largestComponent = findLargestIndexed(components, largestComponentIndex);
        boolean nasVD = true;
        for (int i = 0; i < components.length; i++) {
            // The largest component is skipped, and every other component must have typoclass 4.
            if (largestComponentIndex[0] != i)
                if (components[i].getTypoclass() != 4)
                    nasVD = false;
        }

        return (largestComponent.getTypoclass() == 3 || largestComponent.getTypoclass() == 0 ||
                largestComponent.getTypoclass() == 1 || largestComponent.getTypoclass() == 2) && nasVD;
    }
}
