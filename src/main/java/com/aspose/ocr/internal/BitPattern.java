package com.aspose.ocr.internal;

/** 
	Bit pattern representation of a bitmap (up to 64x64 pixels), with 
	histograms of the horizontal and vertical positions of its 
	foreground pixels. 
*/
public class BitPattern 
{
	private long rowBits[];
	private long edgeBits[];
	private int maxSize = 64;
	private int pixelCount;
	private Bitmap source;
	private Histogram xPositions;
	private Histogram yPositions;	
	
	/** 
		Gets the histogram of horizontal pixel positions. 
		@return The X-axis position histogram. 
	*/
	public Histogram getXPositions()
	{
		return xPositions;
	}
	
	/** 
		Gets the histogram of vertical pixel positions. 
		@return The Y-axis position histogram. 
	*/
	public Histogram getYPositions()
	{
		return yPositions;
	}

	/** Computes a distance between the position histograms of this pattern and another; connectionCost[0] receives a value combined from both source sizes. */
	public int computeDistance(BitPattern bp, int[] connectionCost)
	{
		// Overwritten on the next line; connectionCost must have at least one element.
		connectionCost[0] = 0;		
		connectionCost[0] = MathUtil.combine(MathUtil.combine(getSourceSize().getWidth(), getSourceSize().getHeight()), MathUtil.combine(bp.getSourceSize().getWidth(), bp.getSourceSize().getHeight()));
				 
		return MathUtil.combine(this.xPositions.distanceTo(bp.xPositions), this.yPositions.distanceTo(bp.yPositions));
	}

	/** 
		Gets the source bitmap. 
		@return The source bitmap. 
	*/ 	
	public Bitmap getSource()
	{
		return source;
	}
	
	/** 
		Gets the size of the source bitmap. 
		@return The source image size. 
	*/ 	
	public Size getSourceSize()
	{
		return source.getSize();
	}
	
	/**
	  Gets the number of foreground pixels. 
	  @return Foreground pixel count. 
	*/
	public int getPixelCount()
	{
		return pixelCount;
	}
	
	/** 
		Creates a new bit pattern from a source bitmap. 
		@param source The source bitmap. 
	*/
	public BitPattern(Bitmap source)
	{	
		NamedArgbColor color = new NamedArgbColor(); 
		
		this.source = source;
		// One 64-bit long per row: bit x of rowBits[y] is pixel (x, y), so pixels beyond 64x64 are
		// ignored.
		rowBits = new long[maxSize];
		pixelCount = 0;
		// edgeBits is only allocated here and never filled, so every edge term below reads zero.
		edgeBits = new long[maxSize];
		xPositions = new Histogram(maxSize);
		yPositions = new Histogram(maxSize);			

		for (int y = 0; y < source.getHeight(); y++)
		{
			if (y >= maxSize) 
				break;
			for (int x = 0; x < source.getWidth(); x++)
			{
				if (x >= maxSize) 
					break;
				source.getPixel(x, y).copyTo(color);
				int bit = 0;
				// Pure black and pure white are decided directly, other colours by their grayscale value
				   if (TypeUtil.extractBits(color.getRed(), 6) == 0 && TypeUtil.extractBits(color.getGreen(), 6) == 0 && TypeUtil.extractBits(color.getBlue(), 6) == 0)
				   {
					   bit = 1;
				   }
				   else if (TypeUtil.extractBits(color.getRed(), 6) == 255 && TypeUtil.extractBits(color.getGreen(), 6) == 255 && TypeUtil.extractBits(color.getBlue(), 6) == 255)
				   {
					   bit = 0;
				   }
				   else
				   {
					   // Luma weights 0.3/0.59/0.11; the result takes bit 7 of the 8-bit grey
					   // value and inverts it, so grey below 128 becomes foreground 1 (e.g. grey
					   // 100 gives bit 7 = 0, then 1).
					   bit = TypeUtil.extractBits(TypeUtil.quantize((TypeUtil.scale(color.getRed(), 6) * 0.3 + TypeUtil.scale(color.getGreen(), 6) * 0.59 + TypeUtil.scale(color.getBlue(), 6) * 0.11), 14), 6); 
					   bit &= 0x0080;
					   bit = bit >> 7;
					   bit ^= 0x0001;
				   }
				pixelCount += bit;

				if (bit != 0)
				{
					xPositions.addSample(x);
					yPositions.addSample(y);
				}

				// The shift is done as long so columns 32 to 63 land in the right bit.
				rowBits[y] |= (long)bit << x;
			}
		}
	}

	/** Returns the number of bits shared with the specified pattern. */

	public int countCommonBits(BitPattern bp)
	{
		int s = 0;
		for (int i = 0; i < maxSize; i++)
		{
			long x = rowBits[i] & bp.rowBits[i];
			// The test is x > 0, so a row with bit 63 set is negative and is not counted at all.
			while (x > 0l)
			{
				s += (int)(x & 1l);
				x >>>= 1;
			}
		}

		return s;
	}
	
	/** Counts the set bits shared with the specified pattern, with the optional placement of the two characters as specified (shiftX, shiftY). */

	public int countShiftedOverlap(BitPattern p, int shiftX, int shiftY)
	{
		int s = 0;		
		// Rows past the taller source are skipped, because they hold no pixels.
		int h = (source.getHeight() > p.source.getHeight()) ? source.getHeight() : p.source.getHeight();
		for (int i = 0; i < maxSize; i++)
		{
			if (i >= h) 
				break;
			long x1 = rowBits[i], x2 = p.rowBits[i];
			//if there is a shift in Y .. shift the rows
			if (shiftY > 0)
			{
				int index = i - shiftY;
				if (index < 0) 
					x1 = 0;
				else x1 = rowBits[index];
				x2 = p.rowBits[i];
			}
			if (shiftY < 0)
			{
				int index = i + shiftY;
				if (index < 0) 
					x2 = 0;
				else
					x2 = p.rowBits[index];
				x1 = rowBits[i];
			}
			//if there is a shift in X .. shift the columns
			if (shiftX > 0)
			{
				// A positive shiftX moves the other pattern right and a negative one moves this
				// pattern; bits moved past bit 63 are lost.
				x2 <<= shiftX;
			}
			if (shiftX < 0)
			{
				x1 <<= (-shiftX);
			}
			long x = x1 & x2;
			while (x > 0l)
			{
				s += (int)(x & 1l);
				x >>>= 1;
			}
		}

		return s;
	}

	/** Computes a difference score from the non-overlapping set bits of this and the specified pattern, with the optional placement of the two characters as specified (shiftX, shiftY). The metric argument is not used. */

	public int computeDifference(BitPattern bp, int shiftX, int shiftY, int connectivityType, int metric)
	{
		int s = 0;		
		long[] result, otherResult, er1, er2;
		result = new long[maxSize];
		otherResult = new long[maxSize];
		er1 = new long[maxSize];
		er2 = new long[maxSize];
		int h = (source.getHeight() > bp.source.getHeight())? source.getHeight(): bp.source.getHeight();
		// A downward shift pushes rows below the taller source, so the row limit grows by shiftY.
		if (shiftY > 0)
			h += shiftY;
		//if there is shift in Y .. check how many rows are valid by shifting
		if (shiftY < 0)
		{
			if ((bp.source.getHeight() - shiftY) > source.getHeight())
				h = bp.source.getHeight() - shiftY;

		}

		for (int i = 0; i < maxSize; i++)
		{
			if (i >= h) 
				break;
			long x1 = rowBits[i], x2 = bp.rowBits[i];
			long er12 = edgeBits[i], er22 = bp.edgeBits[i];
			//if there is a shift in Y .. shift the rows
			if (shiftY > 0)
			{
				int index = i - shiftY;
				if (index < 0) 
				{
					x1 = 0;
					er12 = 0;
				}
				else 
				{
					x1 = rowBits[index];
					er12 = edgeBits[index];
				}
			}
			if (shiftY < 0)
			{
				int index = i + shiftY;
				if (index < 0) 
				{
					x2 = 0;
					er22 = 0;
				}
				else
				{
					x2 = bp.rowBits[index];
					er22 = bp.edgeBits[index];
				}
			}
			//if there is a shift in X .. shift the columns
			if (shiftX > 0)
			{
				x2 <<= shiftX;
				er22 <<= shiftX;
			}
			if (shiftX < 0)
			{
				x1 <<= (-shiftX);
				er12 <<= (-shiftX);
			}
			// result keeps bits set only in this pattern and otherResult keeps bits set only in
			// the other, i.e. the two halves of the symmetric difference.
			long x = x1 & x2;
			result[i] = x1 ^ x;
			otherResult[i] = x2 ^ x;
			er1[i] = result[i] & er12;
			er2[i] = otherResult[i] & er22;
		}
		switch (connectivityType)
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			// Only connectivity type 2 adds a 2x2-block score; types 0, 1 and others add nothing
			// here. The width passed uses bp's width plus shiftX.
			s = countRunsBounded(result, bp.source.getWidth() + shiftX, false);
			s += countRunsBounded(otherResult, bp.source.getWidth() + shiftX, false);
			break;
		default:
			break;
		}
		// Runs of length 4 in the edge-masked differences; these arrays are consumed in place by
		// countRuns.
		int r = countRuns(er1, 4);
		r += countRuns(er2, 4);
		if (r > 0)
		{
			s += r;
		}

		return s;
	}

	/** Counts the set bits inside the top-left area of the given size. */

	public int countBitsWithin(Size rs)
	{
		int s = 0;		
		for (int i = 0; i < maxSize; i++)
		{
			if (i >= rs.getHeight()) 
				break;
			long x = rowBits[i];
			int j = 0;
			while (x > 0)
			{
				// Reads bits from the least significant end, so the width limit counts columns
				// from x = 0.
				if (j >= rs.getWidth()) 
					break;
				s += (int)(x & 1);
				x >>>= 1;
				j++;
			}
		}

		return s;
	}

	/** Counts the bits covered by horizontal runs of the given length (1 to 6); shifts the given rows in place. */
	private int countRuns(long[] bits, int connectivityType)
	{
		int s = 0;
		long[] BH, x = bits;
		BH = new long[maxSize];
		long mask = 0;
		switch (connectivityType)
		{
		case 1: mask = 0x0001; break;
		case 2: mask = 0x0003; break;
		case 3: mask = 0x0007; break;
		case 4: mask = 0x000F; break;
		case 5: mask = 0x001F; break;
		case 6: mask = 0x003F; break;
		default:
			break;
		}

		for (int j = 0; j < maxSize; j++)
		{
			// The last row (index 63) is never tested.
			for (int i = 0; i < maxSize - 1; i++)
			{
				long xH = x[i];
				long H = xH & mask;			
				if (H == mask)
				{
					// For mask 0xF, a row with bits 0 to 3 set records 4 bits at shift 0, so a run
					// of length L covers L bits per match.
					BH[i] = BH[i] | H<<j;
				}
			}			
			int ct = 0;
			for (int k = 0; k < maxSize; k++)
			{
				x[k] >>>= 1;
				if (x[k] > 0)
					ct++;
			}
			// Stops early once every row has been shifted empty.
			if (ct == 0) break;
		}
		for (int j = 0; j < maxSize; j++)
		{
			while (BH[j] > 0)
			{
				s += (int)(BH[j] & 1);
				BH[j] >>>= 1;

			}
		}

		return s;
	}

	/** Counts the bits covered by 2x2 blocks; when count8 is set, the scan is limited by the given width. Shifts the given rows in place. */
	private int countRunsBounded(long[] bits, int width, boolean count8)
	{
		int s = 0;
		long[] BH, x = bits;		
		BH = new long[maxSize];
		long length = 3;
		long[] mask = new long[2];
		// The wider of this source and the given width sets the cutoff used when count8 is true.
		int sourceWidth = (source.getWidth() > width) ? source.getWidth() : width;
		for (int j = 0; j < maxSize; j++)
		{			
			for (int i = 0; i < maxSize - 1; i++)
			{
				// Tests a 2x2 block at column j across rows i and i+1, and marks all four bits in
				// BH when it is full.
				mask[0] = 0x0003; mask[1] = 0x0003; mask[0] &= x[i]; mask[1] &= x[i + 1];
				if (mask[0] == 0x0003 && mask[1] == 0x0003)
				{
					mask[0] <<= j;
					mask[1] <<= j;
					BH[i] |= mask[0];
					BH[i + 1] |= mask[1];
				}
			}			
			int ct = 0;
			for (int k = 0; k < maxSize; k++)
			{
				x[k] >>>= 1;
				if (x[k] > 0)
					ct++;
			}

			if (ct == 0) break;
			if (count8 == true)
			{
				// Only applies when count8 is true; every call here passes false.
				if (j >= (sourceWidth - length)) break;
			}
		}
		for (int j = 0; j < maxSize; j++)
		{
			while (BH[j] > 0)
			{
				s += (int)(BH[j] & 1);
				BH[j] >>>= 1;
			}
		}

		return s;
	}
}
