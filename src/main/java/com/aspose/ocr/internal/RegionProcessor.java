package com.aspose.ocr.internal;

/** 
 Allows to process the image partially to prevent OutOfMemoryError.
 
*/
public class RegionProcessor
{
	/** 
	 Processes the full image by separating the processing area on smaller parts to process.
	 
	 @param areaToProcess The area to process.
	 @param fullWidth Full image width.
	 @param fullHeight Full image height.
	 @param partialProcessor The partial processor delegate.
	*/
	public static void process(Bounds areaToProcess, int fullWidth, int fullHeight, PartialProcessor partialProcessor)
	{
		// Only the full-image overload checks the area against the image size.
		if (areaToProcess.getBottom() > fullHeight)
		{
			throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
		}
		if (areaToProcess.getRight() > fullWidth)
		{
			throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");
		}
		// Optimization 1 splits the work into single full-width rows, ordered by the interlaced
		// GIF passes.
		processRegion(areaToProcess.copy(), partialProcessor, 1, fullWidth, fullHeight);
	}

	/** 
	 Processes the specified area of the image by separating the processing area on smaller parts to process.
	 
	 @param areaToProcess The area to process.
	 @param partialProcessor The partial processor delegate.
	*/
	public static void process(Bounds areaToProcess, PartialProcessor partialProcessor)
	{
		processRegion(areaToProcess.copy(), partialProcessor, 0, 0, 0);
	}

	/* <summary>
	 Optimizes the image processing.
	 </summary>
	 <param name="areaToProcess">The area to process.</param>
	 <param name="partialProcessor">The partial processor.</param>
	 <param name="optimization">The method of optimization.</param>
	 <param name="fullWidth">Full width.</param>
	 <param name="fullHeight">Full height.</param>*/
	private static void processRegion(Bounds areaToProcess, PartialProcessor partialProcessor, int optimization, int fullWidth, int fullHeight)
	{
		if (partialProcessor == null)
		{
			throw new ArgumentNullException("partialProcessor");
		}

		if (areaToProcess.getWidth() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area widht must be positive and more than 0.");
		}

		if (areaToProcess.getHeight() <= 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
		}

		if (areaToProcess.getLeft() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
		}

		if (areaToProcess.getTop() < 0)
		{
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
		}

		GenericList<Bounds> rectQueue = new GenericList<Bounds>();

		if (optimization == 1)
		{
			int optimizationType = 0;
			int bottom = areaToProcess.getBottom();
			// For areas shorter than 8 rows, the pass is chosen from the row residues: any odd row
			// needs pass 4, a row that is 2 mod 4 needs pass 3, 4 mod 8 needs pass 2, and 0 mod 8
			// needs pass 1. Areas of 8 or more rows need all passes.
			if (areaToProcess.getHeight() < 8)
			{
				for (int i = areaToProcess.getTop(); i < bottom; i++)
				{
					if ((i % 2) == 1)
					{
						optimizationType = 4;
						break;
					}
					else if ((i % 4) == 2)
					{
						optimizationType = 3;
					}
					else
					{
						int modVal = (i % 8);
						if (modVal == 4)
						{
							optimizationType = MathUtil.max(optimizationType, 2);
						}
						else if (modVal == 0)
						{
							optimizationType = MathUtil.max(optimizationType, 1);
						}
					}
				}
			}
			else
			{
				optimizationType = 4;
			}

			if (optimizationType == 4)
			{
				// Odd rows are appended last, only up to the area bottom. Each later pass covers
				// the full height, since an earlier pass's rows can lie anywhere.
				for (int i = 1; i < bottom; i = i + 2)
				{
					rectQueue.add(new Bounds(0, i, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			if (optimizationType >= 3)
			{
				int idx = 0;
				for (int i = 2; i < bottom; i = i + 4)
				{
					// Each lower pass is inserted in front of the higher ones, giving the order
					// rows 0,8,16..., then 4,12..., then 2,6..., then odd rows.
					rectQueue.insert(idx++, new Bounds(0, i, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			if (optimizationType >= 2)
			{
				int idx = 0;
				for (int i = 4; i < bottom; i = i + 8)
				{
					rectQueue.insert(idx++, new Bounds(0, i, fullWidth, 1));
				}
				bottom = fullHeight;
			}
			if (optimizationType >= 1)
			{
				int idx = 0;
				for (int i = 0; i < bottom; i = i + 8)
				{
					rectQueue.insert(idx++, new Bounds(0, i, fullWidth, 1));
				}
			}
		}
		else
		{
			rectQueue.add(areaToProcess.copy());
		}

		while (rectQueue.size() > 0)
		{
			try
			{
				Bounds rect1 = rectQueue.get(0);
				// The queued rectangle is copied into areaToProcess so the error handler knows
				// which area failed.
				rect1.copyTo(areaToProcess);
				rectQueue.removeAt(0);
				partialProcessor.process(areaToProcess.copy());
			}
			catch (OutOfMemoryError error)
			{
				// Split the failed area in two halves and retry them
				int width = areaToProcess.getWidth();
				int height = areaToProcess.getHeight();
				// On OutOfMemoryError the area is halved: first by height, then by width once it
				// is one row high. A single pixel that still fails rethrows the error.
				if (height > 1)
				{
					height /= 2;
				}
				else
				{
					if (width == 1)
					{
						throw error;
					}
					width /= 2;
				}

				Bounds r1 = new Bounds(areaToProcess.getLeft(), areaToProcess.getTop(), width, height);
				Bounds r2 = new Bounds();
				if (areaToProcess.getHeight() != height)
				{
					int top = areaToProcess.getTop() + height;
					// The second half takes the remainder: a height of 5 splits into 2 and 3.
					r2 = new Bounds(areaToProcess.getLeft(), top, width, areaToProcess.getHeight() - height);
				}
				else
				{
					int left = areaToProcess.getLeft() + width;
					r2 = new Bounds(left, areaToProcess.getTop(), areaToProcess.getWidth() - width, height);
				}

				// The halves go to the front of the queue, so they are processed before the
				// remaining rectangles.
				rectQueue.insert(0, r1.copy());
				rectQueue.insert(1, r2.copy());
			}
		}
	}
}
