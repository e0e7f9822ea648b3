package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A glyph region (the pixels of one segmented character) renders back to its own bitmap, knows
 * its bounds and aspect class, and tells overlapping glyphs from separate ones.
 */
class LegacyGlyphRegionTest
{
	/** The pixels of an "L": a vertical bar 10 high at x = left, and a foot 5 wide at the bottom. */
	private static GlyphRegion letterL(int left, int top)
	{
		// The foot starts at x = 1, so the corner pixel (left, top + 9) is added only once.
		List<PixelPosition> points = new ArrayList<PixelPosition>();
		for (int y = 0; y < 10; y++)
			points.add(new PixelPosition(left, top + y));
		for (int x = 1; x < 5; x++)
			points.add(new PixelPosition(left + x, top + 9));
		// Fifteen pixels: ten in the bar and four more in the foot.
		return new GlyphRegion(points.toArray(new PixelPosition[0]));
	}

	@Test
	void rendersItsPixelsInsideItsBounds()
	{
		GlyphRegion glyph = letterL(7, 3);
		// Left and top are the smallest pixel coordinates.
		assertEquals(7, glyph.getLeft());
		assertEquals(3, glyph.getTop());

		// The bitmap is relative to the bounds, so pixel (left, top) lands at (0, 0).
		ImageSource bitmap = glyph.toBitmap();
		assertEquals(5, bitmap.getWidth());
		assertEquals(10, bitmap.getHeight());
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 10; y++)
			{
				// Ink appears only in column 0 and row 9; every other cell must come out white.
				boolean ink = x == 0 || y == 9;
				assertEquals(ink ? PixelColor.BLACK : PixelColor.WHITE, bitmap.getPixel(x, y), "pixel " + x + "," + y);
			}
		// 5 wide by 10 high: aspect 0.5 is the narrowest class.
		assertEquals(4, glyph.classifyAspect());
	}

	@Test
	void overlapIsFoundFromEitherSide()
	{
		GlyphRegion a = letterL(0, 0);
		// Box b spans x 3..7 and y 5..14, so it overlaps box a (x 0..4, y 0..9) in x 3..4 and y
		// 5..9.
		GlyphRegion b = letterL(3, 5);
		// This glyph starts at x = 20, well past a's right edge at x = 4.
		GlyphRegion far = letterL(20, 0);
		assertTrue(a.overlaps(b));
		// Both directions are checked, because overlap must give the same answer either way round.
		assertTrue(b.overlaps(a));
		assertFalse(a.overlaps(far));
		assertFalse(far.overlaps(a));
	}
	@Test
	void crossingBoxesOverlap()
	{
		// a bar 10 wide and 1 high across the middle of a bar 1 wide and 10 high: no corner of
		// either lies inside the other
		List<PixelPosition> wide = new ArrayList<PixelPosition>();
		List<PixelPosition> tall = new ArrayList<PixelPosition>();
		for (int i = 0; i < 10; i++)
		{
			wide.add(new PixelPosition(i, 5));
			tall.add(new PixelPosition(5, i));
		}
		GlyphRegion a = new GlyphRegion(wide.toArray(new PixelPosition[0]));
		GlyphRegion b = new GlyphRegion(tall.toArray(new PixelPosition[0]));
		// Only intersecting the x and y ranges finds this case, since no corner of either bar lies
		// inside the other.
		assertTrue(a.overlaps(b));
		assertTrue(b.overlaps(a));
	}
}
