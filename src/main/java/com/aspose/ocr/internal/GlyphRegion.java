/*
 * Models a character region as an array of pixel points and derives its bounding box lazily,
 * caching left, right, top and bottom on the first getter call. Width, height and the externally
 * set scale feed classifyShape and classifyAspect, which sort the glyph into numbered shape
 * classes. Instance methods compare boxes for equality, overlap and containment, and render the
 * points as a black-on-white image. Static helpers work on glyph arrays: a height histogram,
 * picking the largest box by area, computing point bounds through one-slot arrays, and checking
 * that typographical classes form a valid set.
 */
package com.aspose.ocr.internal;

public class GlyphRegion {

    /**
     * getPoints hands out this same array, while the bounds are computed only once, so later edits
     * to the array do not change the cached bounds.
     */
    private final PixelPosition[] points;

    /**
     * Gets the adjacent character points.
     */
    public PixelPosition[] getPoints() {
        return points;
    }

    /**
     * Starts false and is set true only by computeBounds, and nothing resets it, so the point scan
     * runs at most once per instance.
     */
    private boolean boundsValid;

    /**
     * Gets or sets the scale.
     */
    private int scale;

    /**
     * Gets or sets the scale.
     */
    public int getScale() {
        return scale;
    }

    /**
     * Reference size that classifyShape divides height and width by; a zero scale makes both
     * ratios infinite, so the small-glyph test fails and the aspect class is used.
     */
    public void setScale(int value) {
        scale = value;
    }

    /**
     * Gets the left of character in image.
     */
    private int minX;

    /**
     * Gets the left of character in image.
     */
    public int getLeft() {
        // Each bounds getter triggers the scan only on first use; every later call reads the
        // cached field.
        if (!boundsValid) {
            computeBounds();
        }

        return minX;
    }

    /**
     * Gets the right position of character in image.
     */
    private int maxX;

    /**
     * Gets the right of character in image.
     */
    public int getRight() {
        if (!boundsValid) {
            computeBounds();
        }

        return maxX;
    }

    /**
     * Gets the bottom position of character in image.
     */
    private int maxY;

    /**
     * Gets the bottom position of character in image.
     */
    public int getBottom() {
        if (!boundsValid) {
            computeBounds();
        }

        return maxY;
    }

    private int minY;

    private PixelPosition location = new PixelPosition();

    /**
     * Gets the top of character in image.
     */
    public int getTop() {
        if (!boundsValid) {
            computeBounds();
        }

        return minY;
    }

    /**
     * Gets the width of character.
     */
    public int getWidth() {
        // Width and height count pixels inclusively, so a region spanning x from 3 to 5 has width
        // 3.
        return (getRight() - getLeft()) + 1;
    }

    /**
     * Gets the height of character.
     */
    public int getHeight() {
        return (getBottom() - getTop()) + 1;
    }

    /**
     * Used to compute bounds of GlyphRegion.
     */
    private void computeBounds() {
        // Bounds start at opposite extremes so the first point sets all four; with no points the
        // extremes remain and the cache is still marked valid.
        maxX = Integer.MIN_VALUE;
        minX = Integer.MAX_VALUE;
        maxY = Integer.MIN_VALUE;
        minY = Integer.MAX_VALUE;


        for (PixelPosition pt : getPoints()) {

            if (maxX < pt.getX()) {
                maxX = pt.getX();
            }
            if (minX > pt.getX()) {
                minX = pt.getX();
            }
            if (maxY < pt.getY()) {
                maxY = pt.getY();
            }
            if (minY > pt.getY()) {
                minY = pt.getY();
            }
        }

        boundsValid = true;
    }

    /**
     * Categorizes the shape of the character.
     */
    public int classifyShape() {
        double charSmallRatio = 0.625;
        double ratioSNoTail = 0.41;
        double ratioLBor1 = 1.5;

        // Class 5 marks a small glyph: height at most 0.625 scale, width under 0.41 scale, and
        // width over height under 1.5. For example, scale 20, height 12 and width 8 give 0.6, 0.4
        // and 0.67, so the class is 5. Failing any of the three tests falls back to
        // classifyAspect.
        double charRatioV = ((double) getHeight() * 1.0d) / scale;
        double charRatioH = ((double) getWidth() * 1.0d) / scale;
        double ratioLB = ((double) getWidth() * 1.0d) / (double) getHeight();
        if ((charRatioV <= charSmallRatio) && (charRatioH < ratioSNoTail) && (ratioLB < ratioLBor1)) {
            morphClass = 5;
        } else {
            morphClass = classifyAspect();
        }

        // The chosen class is also kept in morphClass, which toString prints.
        return morphClass;
    }

    /**
     * Morphological class.
     */
    private int morphClass;

    /**
     * Classifies the aspect of the character.
     */
    public int classifyAspect() {
        // Bands on width over height: at least 1.75 is 0, above 1.5 is 1, above 0.75 up to 1.5 is
        // 2, above 0.5 up to 0.75 is 3, and at most 0.5 is 4. For example, width 3 and height 4
        // give 0.75 and class 3, while exactly 1.5 lands in class 2.
        double aspect = (double) getWidth() / (double) getHeight();
        int charClass = 0;

        if (aspect >= 1.75) {
            charClass = 0;
        } else if ((aspect > 1.5) && (aspect < 1.75)) {
            charClass = 1;
        } else if ((aspect > 0.75) && (aspect <= 1.5)) {
            charClass = 2;
        } else if ((aspect > 0.5) && (aspect <= 0.75)) {
            charClass = 3;
        } else if (aspect <= 0.5) {
            charClass = 4;
        }

        return charClass;
    }

    /**
     * Typographical class.
     */
    private int typoclass;

    /**
     * Typographical class.
     */
    public int getTypoclass() {
        return typoclass;
    }

    /**
     * The typographical class is only stored here; isValidSet reads it and expects 4 on every
     * glyph but the largest, and 0 to 3 on the largest.
     */
    public void setTypoclass(int value) {
        typoclass = value;
    }

    public GlyphRegion(PixelPosition[] points1) {
        this.points = points1;
    }

    @Override
    public boolean equals(Object obj) {
        GlyphRegion other = (GlyphRegion) obj;

        if (other != null) {
            // Regions count as equal when point count, height, width, bottom and left all match,
            // so which pixels are set is not compared; a null argument falls through to
            // Object.equals, which returns false.
            return (points.length == other.points.length) && (getHeight() == other.getHeight()) &&
                    (getWidth() == other.getWidth()) && (getBottom() == other.getBottom()) &&
                    (getLeft() == other.getLeft());
        }

        return super.equals(obj);
    }

    public boolean sameDimensions(Object obj) {

        GlyphRegion other = (GlyphRegion) obj;

        if (other != null) {

            // Like equals but ignores position: the same point count and the same box size
            // anywhere in the image match.
            return (points.length == other.points.length)
                    && (getHeight() == other.getHeight())
                    && (getWidth() == other.getWidth());
        }

        return super.equals(obj);

    }

    public static KeyedMap<Integer, Integer> heightHistogram(GlyphRegion[] glyphs) {

        KeyedMap<Integer, Integer> result = new HashMapAdapter<Integer, Integer>();

        // Counts glyphs per height, so heights 5, 5 and 7 give 5 mapped to 2 and 7 mapped to 1. A
        // new height is added with count 1, and an existing one is overwritten with its count plus
        // one.
        for (GlyphRegion glyph : glyphs) {
            int height = glyph.getHeight();
            if (result.containsKey(Integer.valueOf(height))) {
                result.set(Integer.valueOf(height), Integer.valueOf(result.get(Integer.valueOf(height)) + 1));
            } else {
                result.add(new KeyValuePair<Integer, Integer>(Integer.valueOf(height), Integer.valueOf(1)));
            }
        }

        return result;
    }

    public boolean overlaps(GlyphRegion glyph2) {

        // The first test checks that a vertical edge of glyph2 falls in this box's x range and a
        // horizontal edge of glyph2 falls in its y range. Comparisons are inclusive, so boxes
        // sharing only a border column still overlap. For example, this box [0,10]x[0,10] and
        // glyph2 [5,15]x[5,15] match through glyph2's left 5 and top 5.
        if (((this.getRight() >= glyph2.getLeft()) && (this.getLeft() <= glyph2.getLeft())) || ((this.getLeft() <= glyph2.getRight()) && (this.getRight() >= glyph2.getRight()))) {
            if (((glyph2.getBottom() <= this.getBottom()) && (glyph2.getBottom() >= this.getTop())) || ((glyph2.getTop() <= this.getBottom()) && (glyph2.getTop() >= this.getTop()))) {
                return true;
            }
        }

        // A box can also cross the other, spanning it on one axis while being spanned on the other.
        if (((this.getLeft() <= glyph2.getLeft()) && (this.getRight() >= glyph2.getRight()) && (glyph2.getTop() <= this.getTop()) && (glyph2.getBottom() >= this.getBottom()))
                || ((glyph2.getLeft() <= this.getLeft()) && (glyph2.getRight() >= this.getRight()) && (this.getTop() <= glyph2.getTop()) && (this.getBottom() >= glyph2.getBottom()))) {
            return true;
        }

        // The last test mirrors the first with the roles swapped: an edge of this box lies inside
        // glyph2's ranges.
        return (((glyph2.getRight() >= this.getLeft()) && (glyph2.getLeft() <= this.getLeft())) || ((glyph2.getLeft() <= this.getRight()) && (glyph2.getRight() >= this.getRight()))) && (((this.getBottom() <= glyph2.getBottom()) && (this.getBottom() >= glyph2.getTop()))
                || ((this.getTop() <= glyph2.getBottom()) && (this.getTop() >= glyph2.getTop())));

    }

    public boolean contains(GlyphRegion glyph2) {
        // True when this box lies wholly inside glyph2, edges included, so the receiver is the
        // inner box. For example, [2,4]x[2,4] tested against [0,9]x[0,9] gives true.
        return (this.getBottom() <= glyph2.getBottom()) && (this.getTop() >= glyph2.getTop()) && (this.getLeft() >= glyph2.getLeft()) && (this.getRight() <= glyph2.getRight());
    }

    public ImageSource toBitmap() {

        // The bounds are rescanned from the points here instead of being read from the cached
        // fields.
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;


        for (PixelPosition pt : points) {
            if (left > pt.getX()) {
                left = pt.getX();
            }
            if (top > pt.getY()) {
                top = pt.getY();
            }
            if (right < pt.getX()) {
                right = pt.getX();
            }
            if (bottom < pt.getY()) {
                bottom = pt.getY();
            }
        }

        ColorImage result = new ColorImage(right - left + 1, bottom - top + 1);

        // Every pixel is painted white first, then each point is painted black at its offset from
        // the top-left corner. For example, points (3,4) and (5,4) give a 3x1 image that is black
        // at x 0 and 2 and white at x 1.
        for (int i = 0; i < result.getWidth(); i++) {
            for (int j = 0; j < result.getHeight(); j++) {
                result.setPixel(i, j, PixelColor.WHITE);
            }
        }


        for (PixelPosition pt : getPoints()) {
            result.setPixel(pt.getX() - left, pt.getY() - top, PixelColor.BLACK);
        }

        return result;
    }

    public static GlyphRegion largestGlyph(GlyphRegion[] glyphs) {

        // Null or empty input gives null, and a single glyph is returned without computing its
        // area.
        if ((glyphs == null) || (glyphs.length == 0)) {
            return null;
        }

        if (glyphs.length == 1) {
            return glyphs[0];
        }

        int maxSquare = 0;
        int maxIndex = 0;

        // Picks the largest bounding-box width times height; the strict comparison keeps the first
        // of equal areas, so areas 6, 12 and 12 return the glyph at index 1.
        for (int i = 0; i < glyphs.length; i++) {
            int square = glyphs[i].getWidth() * glyphs[i].getHeight();
            if (maxSquare < square) {
                maxSquare = square;
                maxIndex = i;
            }
        }

        return glyphs[maxIndex];
    }

    public static GlyphRegion largestGlyphIndexed(GlyphRegion[] glyphs, int[] index) {

        // The index is zeroed before the null check, so callers read 0 whenever null or the only
        // glyph is returned; the array needs at least one slot.
        index[0] = 0;

        if ((glyphs == null) || (glyphs.length == 0)) {
            return null;
        }

        if (glyphs.length == 1) {
            return glyphs[0];
        }

        int maxSquare = 0;

        for (int i = 0; i < glyphs.length; i++) {
            int square = glyphs[i].getWidth() * glyphs[i].getHeight();
            if (maxSquare < square) {
                maxSquare = square;
                index[0] = i;
            }
        }

        return glyphs[index[0]];
    }

    public static void findBounds(PixelPosition[] points, int[] left, int[] right, int[] top, int[] bottom) {

        // Results go out through the first slot of each array; with no points, left and top keep
        // MAX_VALUE and right and bottom keep MIN_VALUE.
        left[0] = Integer.MAX_VALUE;
        top[0] = Integer.MAX_VALUE;
        right[0] = Integer.MIN_VALUE;
        bottom[0] = Integer.MIN_VALUE;


        for (int i = 0; i < points.length; i++) {
            PixelPosition pt = points[i].copy();
            if (left[0] > pt.getX()) {
                left[0] = pt.getX();
            }
            if (top[0] > pt.getY()) {
                top[0] = pt.getY();
            }
            if (right[0] < pt.getX()) {
                right[0] = pt.getX();
            }
            if (bottom[0] < pt.getY()) {
                bottom[0] = pt.getY();
            }
        }
    }

    @Override
    public int hashCode() {
        throw new NotImplementedException();
    }

    @Override
    public String toString() {
        return StringFormatter.format("T={0},L={1},R={2},B={3},W={4},H={5},Typoclass={6},Morph={7},Point={8}",
                new Object[]{
                TypeUtil.toObject(Integer.valueOf(getBottom())),
                TypeUtil.toObject(Integer.valueOf(getLeft())),
                TypeUtil.toObject(Integer.valueOf(getRight())),
                TypeUtil.toObject(Integer.valueOf(getTop())),
                TypeUtil.toObject(Integer.valueOf(getWidth())),
                TypeUtil.toObject(Integer.valueOf(getHeight())),
                TypeUtil.toObject(Integer.valueOf(typoclass)),
                TypeUtil.toObject(Integer.valueOf(morphClass)),
                TypeUtil.toObject(Integer.valueOf(getPoints().length))});
    }

    public static boolean isValidSet(GlyphRegion[] glyphs) {

        int[] typoind = new int[1];
        // The largest glyph's index lets the loop below skip that glyph.
        GlyphRegion largest = largestGlyphIndexed(glyphs, typoind);
        boolean valid = true;

        // every glyph other than the largest must have typographical class 4
        for (int i = 0; i < glyphs.length; i++) {

            if ((typoind[0] != i) && (glyphs[i].getTypoclass() != 4)) {
                valid = false;
                break;
            }
        }

        // The set is valid only when the largest glyph has class 0 to 3 and every other glyph
        // passed the loop; any other class on the largest, 4 included, gives false.
        switch (largest.getTypoclass()) {
            case 0:
            case 1:
            case 2:
            case 3:

                if (valid) {
                    return true;
                } else {
                    return false;
                }

        }

        return false;
    }
}
