/*
 * Static helpers for binary images stored column-major, bits[x][y], and for lists of DrawRect
 * regions. Images can be padded with clear pixels to a shared size or cropped. They can also be
 * halved by combining each 2x2 block, or doubled by copying each pixel into a 2x2 block. Halving
 * drops an odd last row or column, so halving then doubling can shrink an image (width 5 becomes
 * 2, then 4); padToCommonSize realigns such pairs before they are compared. Region lists can have
 * overlapping rectangles merged and empty ones dropped.
 */
package com.aspose.ocr.internal;

public class BitmapOps
{
	
	
	/**
	 * Returns both images grown to the larger width and the larger height, with new pixels clear
	 * at the right and bottom, so pixel (x, y) lines up in both. An image already at that size is
	 * passed to the BinaryImage constructor instead. For example, A 3 wide by 5 high and B 4 wide
	 * by 2 high both come back 4 by 5.
	 */
	static BinaryImage[] padToCommonSize(BinaryImage binaryA, BinaryImage binaryB)
	{
		int heightA = binaryA.getHeight();
		int widthA = binaryA.getWidth();
		int heightB = binaryB.getHeight();
		int widthB = binaryB.getWidth();
		int newHeight = MathUtil.max(heightA, heightB);
		int newWidth = MathUtil.max(widthA, widthB);
		BinaryImage resultA;
		if ((heightA == newHeight) && (widthA == newWidth))
		{
			resultA = new BinaryImage(binaryA);
		}
		else
		{
			boolean[][] paddedBits = new boolean[newWidth][newHeight];
			boolean[][] origBits = binaryA.getBits();
			for (int column = 0; (column < newWidth) && (column < widthA); column++)
			{
				// Copies column by column; only the first heightA rows carry source bits.
				ArrayUtils.copy(origBits[column], 0, paddedBits[column], 0, heightA);
			}
			resultA = MatrixFactory.createBinary(newWidth, newHeight, paddedBits);
		}
		BinaryImage resultB;
		if ((heightB == newHeight) && (widthB == newWidth))
		{
			resultB = new BinaryImage(binaryB);
		}
		else
		{
			boolean[][] paddedBits = new boolean[newWidth][newHeight];
			boolean[][] origBits = binaryB.getBits();
			for (int column = 0; (column < newWidth) && (column < widthB); column++)
			{
				// Same copy as for the first image, done bit by bit; rows at or past heightB stay
				// clear.
				for (int row = 0; (row < newHeight) && (row < heightB); row++)
				{
					paddedBits[column][row] = origBits[column][row];
				}
			}
			resultB = MatrixFactory.createBinary(newWidth, newHeight, paddedBits);
		}
		return new BinaryImage[] { resultA, resultB };
	}
	
	public static BinaryImage cropToRegion(BinaryImage bitmap, DrawRect region)
	{
		// Bottom and right are checked against the image size, and top and left against zero,
		// before any pixel is read.
		if (region.getBottom() > bitmap.getHeight())
		{
			throw new ArgumentOutOfRangeException("region", "Region bottom parameter must be positive and less than image height");
		}
		if (region.getRight() > bitmap.getWidth())
		{
			throw new ArgumentOutOfRangeException("region", "Region right parameter must be positive and less than image width");
		}
		if (region.getTop() < 0)
		{
			throw new ArgumentOutOfRangeException("region", "Region top parameter must be positive");
		}
		if (region.getLeft() < 0)
		{
			throw new ArgumentOutOfRangeException("region", "Region left parameter must be positive");
		}
		int height = region.getHeight();
		// One row more than the region's height is copied when the bitmap has rows left below it.
		// With bitmap height 10, top 2 and height 5, 5 < 8 holds, so rows 2 to 7 (six rows) are
		// copied; with height 8 nothing is added. The width is never extended.
		if (height < bitmap.getHeight() - region.getTop())
		{
			height = 1 + height;
		}
		boolean[][] data = new boolean[region.getWidth()][];
		for (int column = 0; column < region.getWidth(); column++)
		{
			data[column] = new boolean[height];
			for (int row = 0; row < height; row++)
			{
				data[column][row] = bitmap.getBit(region.getLeft() + column, region.getTop() + row);
			}
		}
		return MatrixFactory.createBinary(region.getWidth(), height, data);
	}
	
	/**
	 * Makes one pass in which each region with positive width absorbs every other region it
	 * intersects, contains or lies inside, becoming their union. Each absorbed region is
	 * overwritten in the caller's list with a new DrawRect. Because the region grows during the
	 * inner loop, later candidates are tested against the enlarged rectangle: if A absorbs B, a
	 * region touching only B's part of the union is merged into A too. The returned list is a new
	 * one without empty entries.
	 */
	static ObjectArrayList<DrawRect> mergeOverlappingRegions(ObjectArrayList<DrawRect> regions)
	{
		boolean isMerged = false;
		for (int cmpRegionIndex = 0; cmpRegionIndex < regions.size(); cmpRegionIndex++)
		{
			DrawRect cmpRegion = regions.getItem(cmpRegionIndex).copy();
			if (cmpRegion.getWidth() <= 0)
			{
				continue;
			}
			for (int regionIndex = 0; regionIndex < regions.size(); regionIndex++)
			{
				if (cmpRegionIndex == regionIndex)
				{
					continue;
				}
				if (cmpRegion.intersects(regions.getItem(regionIndex).copy()) || cmpRegion.contains(regions.getItem(regionIndex).copy()) || regions.getItem(regionIndex).contains(cmpRegion.copy()))
				{
					DrawRect gg = regions.getItem(regionIndex).copy();
					DrawRect result = DrawRect.union(cmpRegion.copy(), gg.copy());
					result.copyTo(cmpRegion);
					isMerged = true;
				}
				// isMerged is reset every iteration, so only the region just merged is blanked.
				if (isMerged)
				{
					regions.setItem(regionIndex, new DrawRect());
				}
				isMerged = false;
			}
			// cmpRegion is a copy, so the grown rectangle reaches the list only here.
			regions.setItem(cmpRegionIndex, cmpRegion.copy());
		}
		regions = removeEmptyRegions(regions);
		return regions;
	}
	
	/**
	 * Builds a new list of copies of the regions with positive width and height; this method does
	 * not change the input list.
	 */
	static ObjectArrayList<DrawRect> removeEmptyRegions(ObjectArrayList<DrawRect> regions)
	{
		ObjectArrayList<DrawRect> nonEmpty = new ObjectArrayList<DrawRect>();
		for (int index = 0; index < regions.size(); index++)
		{
			DrawRect region = regions.getItem(index).copy();
			if ((region.getWidth() > 0) && (region.getHeight() > 0))
			{
				nonEmpty.addItem(region.copy());
			}
		}
		return nonEmpty;
	}
	
	/**
	 * Halves both dimensions with integer division, setting an output pixel when any pixel of its
	 * 2x2 source block is set. A 5 wide, 3 high image gives 2 by 1, ignoring the last column and
	 * row.
	 */
	static BinaryImage halveWithOr(BinaryImage image)
	{
		// pixelCountX holds the height and pixelCountY the width, so the outer array runs over x.
		int pixelCountX = image.getHeight();
		int pixelCountY = image.getWidth();
		boolean[][] halfNewImage = new boolean[pixelCountY / 2][];
		for (int halfNewX = 0; halfNewX < (pixelCountY / 2); halfNewX++)
		{
			halfNewImage[halfNewX] = new boolean[pixelCountX / 2];
			for (int halfNewY = 0; halfNewY < (pixelCountX / 2); halfNewY++)
			{
				halfNewImage[halfNewX][halfNewY] =
					(image.getBit(2 * halfNewX, 2 * halfNewY) 
					|| image.getBit(2 * halfNewX, 2 * halfNewY + 1) 
					|| image.getBit(2 * halfNewX + 1, 2 * halfNewY) 
					|| image.getBit(2 * halfNewX + 1, 2 * halfNewY + 1));
			}
		}
		return MatrixFactory.createBinary(pixelCountY / 2, pixelCountX / 2, halfNewImage);
	}
	
	
	/**
	 * Like halveWithOr, but sums the four block pixels as bytes and sets the output pixel when the
	 * sum reaches threshold. A block with three set pixels passes threshold 3 and fails 4, so
	 * threshold 1 acts as OR and 4 as AND.
	 */
	static BinaryImage halveWithThreshold(BinaryImage image, byte threshold)
    {
        int pixelCountX = image.getHeight();
        int pixelCountY = image.getWidth();
        boolean[][] halfNewImage = new boolean[pixelCountY / 2][pixelCountX / 2];
        for (int halfNewX = 0; halfNewX < (pixelCountY / 2); halfNewX++)
        {
            for (int halfNewY = 0; halfNewY < (pixelCountX / 2); halfNewY++)
            {
            	byte sum = (byte) (TypeUtil.convert(toByte(image.getBit(2*halfNewX, 2*halfNewY)), 6) +
                                  TypeUtil.convert(toByte(image.getBit(2*halfNewX, 2*halfNewY+1)), 6) +
                                  TypeUtil.convert(toByte(image.getBit(2*halfNewX+1, 2*halfNewY)), 6) +
                                  TypeUtil.convert(toByte(image.getBit(2*halfNewX+1, 2*halfNewY+1)), 6));
                halfNewImage[halfNewX][halfNewY] = TypeUtil.convert(sum, 6) >= TypeUtil.convert(threshold, 6);
            }
        }
        return MatrixFactory.createBinary(pixelCountY / 2, pixelCountX / 2, halfNewImage);
    }
	
	static byte toByte(boolean value)
    {
        return (value ? (byte) 1 : (byte) 0);
    }
	
	/**
	 * Doubles both dimensions by copying each pixel into a 2x2 block, so a 3 by 2 image becomes 6
	 * by 4.
	 */
	static BinaryImage doubleResolution(BinaryImage image)
	{
		int pixelCountX = image.getHeight();
		int pixelCountY = image.getWidth();
		boolean[][] doubleNewImage = new boolean[pixelCountY * 2][pixelCountX * 2];
		for (int x = 0; x < pixelCountY; x++)
		{
			for (int y = 0; y < pixelCountX; y++)
			{
				doubleNewImage[(2 * x)][(2 * y)] = image.getBit(x, y);
				doubleNewImage[(2 * x)][(2 * y + 1)] = image.getBit(x, y);
				doubleNewImage[(2 * x + 1)][(2 * y)] = image.getBit(x, y);
				doubleNewImage[(2 * x + 1)][(2 * y + 1)] = image.getBit(x, y);
			}
		}
		return MatrixFactory.createBinary(2 * pixelCountY, 2 * pixelCountX, doubleNewImage);
	}
}
