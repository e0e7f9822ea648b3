/*
 * Image filter that finds large dense areas, treats them as pictures, erases them from the binary
 * image and reports their bounding boxes as picture blocks. correct converts the input to a binary
 * copy and hands it to cleanBitmap. cleanBitmap builds a picture mask on downsampled images and
 * clears the masked pixels in that copy. getBlocks returns the boxes from the last correct call,
 * and null before the first.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.Filter;
import com.aspose.ocr.IRecognitionBlock;
import com.aspose.ocr.RecognitionBlock;

public class PictureRegionFilter extends Filter implements BlockProvider
{
	
	
	/**
	 * When false, fillInterior is applied to the quarter-size image before the mask is built.
	 */
	private boolean keepHoles = false;
	
	private IRecognitionBlock[] blocks;
	
	@Override
	public IRecognitionBlock[] getBlocks()
	{
		return blocks;
	}
	
	public PictureRegionFilter(boolean keepHoles)
	{
		this.keepHoles = keepHoles;
	}
	
	
	
	
	@Override
	public ImageSource correct(ImageSource image)
	{
		
		BinaryImage bitmap = ImageConverter.toBinaryImage(image);
		bitmap = ((BinaryImage)bitmap.copy());
		
		return cleanBitmap(bitmap, !keepHoles);
	}
	
	private BinaryImage cleanBitmap(BinaryImage image, boolean makePixelsIntoBlobs)
	{
		
		
		BinaryImage result = image;
		// Two OR halvings give a quarter-size image where any set pixel keeps its 4x4 block set.
		image = BitmapOps.halveWithThreshold(image, (byte)1);
		
		image = BitmapOps.halveWithThreshold(image, (byte)1);
		if (makePixelsIntoBlobs)
		{
			image = Morphology.fillInterior(image);
		}
		
		// Requiring all four pixels, then three, keeps only dense areas at a sixteenth of full
		// size; opening with a 5x5 square then drops parts narrower than the square.
		BinaryImage eroded = BitmapOps.halveWithThreshold(image, (byte)4);
		
		eroded = BitmapOps.halveWithThreshold(eroded, (byte)3);
		
		
		BinaryImage opened = Morphology.open(eroded, Morphology.createFilled(5, 5));
		
		eroded = opened;
		eroded = BitmapOps.doubleResolution(eroded);
		
		eroded = BitmapOps.doubleResolution(eroded);
		// Doubling twice returns to quarter scale, but sizes lost to odd halving make it smaller,
		// so both images are padded to one size before pixels are compared.
		BinaryImage[] bitmaps = BitmapOps.padToCommonSize(image, eroded);
		image = bitmaps[0];
		eroded = bitmaps[1];
		
		
		
		GlyphRegion[] imageRegions = ImageProcessing.groupComponents(eroded);
		
		GlyphRegion[] picRegions = ImageProcessing.groupComponents(image);
		
		
		
		boolean[][] bits = new boolean[image.getWidth()][image.getHeight()];
		
		
		
		// Each dense component's pixels go into the mask. A quarter-size component that contains
		// it is dropped from later checks, while one that only overlaps it adds all its pixels
		// first.
		for (GlyphRegion reg : imageRegions)
		{
			
			
			PixelPosition[] pixels = reg.getPoints();
			for (PixelPosition pixel : pixels)
			{
				bits[pixel.getX()][pixel.getY()] = true;
			}
			
			for (int x = 0; x < picRegions.length; x++)
			{
				boolean removePicRegion = false;
				GlyphRegion picRegion = picRegions[x];
				if ((picRegion != null) && (picRegion.contains(reg)))
				{
					removePicRegion = true;
				}
				else if ((picRegion != null) && (!picRegion.contains(reg)) && reg.overlaps(picRegion))
				{
					
					PixelPosition[] picPixels = picRegion.getPoints();
					for (PixelPosition picPixel : picPixels)
					{
						if (bits[picPixel.getX()][picPixel.getY()])
						{
							continue;
						}
						bits[picPixel.getX()][picPixel.getY()] = true;
					}
					removePicRegion = true;
				}
				if (removePicRegion)
				{
					// Slot x is overwritten by the last slot, which is then nulled; the decrement
					// makes the loop test the moved entry, and null slots are skipped.
					picRegions[x] = picRegions[(picRegions.length - 1)];
					picRegions[(picRegions.length - 1)] = null;
					x--;
				}
			}
		}
		
		
		
		// The quarter-size mask is grown by a 3x3 dilation and doubled back toward full size;
		// padding it to the original's size keeps every getBit below in range.
		eroded = MatrixFactory.createBinary(eroded.getWidth(), eroded.getHeight(), bits);
		eroded = Morphology.dilate(eroded, Morphology.createFilled(3, 3));
		eroded = BitmapOps.doubleResolution(eroded);
		eroded = BitmapOps.doubleResolution(eroded);
		
		
		
		bitmaps = BitmapOps.padToCommonSize(result, eroded);
		eroded = bitmaps[1];
		
		for (int x = 0; x < result.getWidth(); x++)
		{
			for (int y = 0; y < result.getHeight(); y++)
			{
				if (eroded.getBit(x, y))
				{
					result.setBit(x, y, false);
				}
			}
		}
		// Padding only adds pixels at the right and bottom, so mask coordinates match the
		// full-size image.
		blocks = findPictureBlocks(eroded);
		return result;
	}
	
	/**
	 * Turns each connected component of the mask into a picture block with the component's left,
	 * top, width and height.
	 */
	private static IRecognitionBlock[] findPictureBlocks(BinaryImage image)
	{
		
		
		GlyphRegion[] rawRegions = ImageProcessing.groupComponents(image);
		IRecognitionBlock[] result = new IRecognitionBlock[rawRegions.length];
		for (int x = 0; x < rawRegions.length; x++)
		{
			GlyphRegion region = rawRegions[x];
			result[x] = RecognitionBlock.createPictureBlock(region.getLeft(), region.getTop(), region.getWidth(), region.getHeight());
		}
		return result;
	}
}
