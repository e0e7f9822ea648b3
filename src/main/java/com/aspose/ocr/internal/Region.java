/*
 * A region built on a java.awt.geom.Area held through ShapeWrapper. It is made from an integer or
 * float rectangle or, by default, from a copy of a very large square that stands for an unbounded
 * region. The infinite case is recognised by shape, not by identity: translate skips a region
 * whose bounds reach that square's size, and transform2 skips one whose area equals it.
 * getRegionType sorts the area into empty, rectangular or general path, and isInfinite combines
 * that with a segment count.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;

public final class Region extends ShapeWrapper
{
	public enum RegionType
	{
		RegionTypeEmpty,
		RegionTypeRect,
		RegionTypeRectF,
		RegionTypePath
	}

	/**
	 * Spans -4194304 to 4194304 on both axes; its bounds set the size limit used in isTooLarge.
	 */
	public static Region infinite = new Region(new IntRect(-4194304, -4194304, 8388608, 8388608));

	private RegionType getRegionType()
	{
		Area area = getArea();
		if (area.isEmpty())
		{
			return RegionType.RegionTypeEmpty;
		}
		// Only RectF is produced for rectangles here; this method never returns RegionTypeRect.
		if (area.isRectangular())
		{
			// singular rectangle
			return RegionType.RegionTypeRectF;
		}
		return RegionType.RegionTypePath;
	}

	Area getArea()
	{
		return (Area) getShape();
	}

	public Region()
	{
		// Cloning gives each new region its own area, so transforming it leaves the shared
		// infinite one untouched.
		this((Area) (infinite.getArea().clone()));
	}

	private Region(Area area)
	{
		super(area);
	}

	public Region(IntRect rect)
	{
		this(toArea(rect));
	}

	public Region(FloatRect rect)
	{
		this(toArea(rect));
	}

	private static Area toArea(Object o)
	{
		if (o == null)
		{
			throw new ArgumentNullException("Argument 'r' cannot be null");
		}

		if (o instanceof IntRect)
		{
			return new Area(((IntRect)o).getRectangle());
		}
		else if (o instanceof FloatRect)
		{
			return new Area(((FloatRect)o).getRectangle());
		}
		else if (o instanceof GraphicsPath)
		{
			return new Area(((GraphicsPath)o).getPathShape());
		}
		else
		{
			// Only IntRect and FloatRect reach this from the public constructors.
			return null;
		}
	}

	public FloatRect getBounds2(Graphics graphics)
	{
		if (graphics == null)
		{
			throw new ArgumentNullException("graphics");
		}
		// graphics is only checked for null; the bounds come from the area alone.
		return new FloatRect(getArea().getBounds2D());
	}

	public void translate(int x, int y)
	{
		translate((float)x, (float)y);
	}

	public void translate(float x, float y)
	{
		if (isInfinite())
		{
			return;
		}
		getArea().transform(AffineTransform.getTranslateInstance(x, y));
	}

	public int countSegments()
	{
		int count = 0;
		// Counts every step, whatever its segment type.
		PathIterator iterator = getPathIterator(null);
		if (iterator != null)
		{
			while (!iterator.isDone())
			{
				iterator.next();
				count++;
			}
		}
		return count;
	}

	private static boolean isTooLarge(FloatRect r)
	{
		Rectangle bounds = infinite.getArea().getBounds();
		// Either dimension alone is enough: a 10-by-8388608 rectangle counts.
		return r.getWidth() >= bounds.width || r.getHeight() >= bounds.height;
	}

	// A rectangle at least as large as the infinite region counts as infinite
	private static boolean isExceedingLimit(FloatRect r)
	{
		return isTooLarge(r);
	}

	private boolean isInfinite()
	{
		RegionType regionType = getRegionType();
		switch (regionType)
		{
			case RegionTypeRectF:
				if (countSegments() != 5) // RectF consists of 5 segments
				{
					return false;
				}
				return isExceedingLimit(new FloatRect(getBounds2D()));

			case RegionTypePath:
				if (countSegments() == 5)
				{
					return isExceedingLimit(new FloatRect(getBounds2D()));
				}
				break;
			case RegionTypeEmpty:
				// An empty area has zero-size bounds, so this case yields false.
				return isExceedingLimit(new FloatRect(getBounds2D()));
			default:
				break;
		}
		return false;
	}

	public boolean isInfiniteFor(Graphics graphics)
	{
		if (graphics == null)
		{
			throw new ArgumentNullException("Value of 'g' cannot be null");
		}
		return isInfinite();
	}

	public void transform2(Matrix matrix)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException("Value of 'matrix' cannot be null");
		}
		if (getArea().equals(infinite.getArea()))
		{
			return;
		}
		getArea().transform(matrix.toAffineTransform());
	}

	public Region copy()
	{
		return new Region((Area) getArea().clone());
	}
}
