/*
 * Holds changeable OCR settings, each with a default set where its field is declared. The only
 * coupling between setters is that setWhitelist also turns spelling correction off, so re-enabling
 * it needs a later setDoSpellingCorrection(true). Recognition blocks live in a list created by the
 * constructor and returned as is by getRecognitionBlocks, so callers share that list with
 * addRecognitionBlock and clearRecognitionBlocks.
 */
package com.aspose.ocr;

import com.aspose.ocr.internal.ObjectArrayList;

import java.util.List;

/** Stores OCR configuration settings for image formatting pre-processing and recognition block setup.
*/
public final class OCRConfig 
{	
	/**
	 * Starts as an empty collection for each config. setCorrectionFilters replaces the reference
	 * instead of copying entries, so it accepts any value, null included.
	 */
	private CorrectionFilters correctionFilters = new CorrectionFilters();
	private int probabilityRow = 0;
	private boolean processColoredBackground = false;
	/**
	 * Defaults to 5 and is stored unchecked, so zero or negative sizes are kept as given.
	 */
	private int quantizationPalleteSize = 5;
	private boolean deleteTableLines = false;
	private boolean detectReadingOrder = true;
	private boolean detectTextRegions = true;
	private boolean removeNonText = false;
	/**
	 * Left null here and filled in by the constructor, so every instance has its own list before
	 * any block is added.
	 */
	private ObjectArrayList<IRecognitionBlock> recognitionBlocks = null;
	private int adjustRotation = 0;
	/**
	 * No initialiser, so it starts at 0.0.
	 */
	private double adjustRotationAngle;
	private int adjustUpsideDownRotation = 1;
	private boolean doSpellingCorrection = true;
	/**
	 * Null by default. The getter and setter pass the array reference itself, so later edits to
	 * the caller's array show up here.
	 */
	private char[] whitelist = null;
	private boolean savePreprocessedImages = false;
	
	public OCRConfig()
	{
		recognitionBlocks = new ObjectArrayList<IRecognitionBlock>();
	}

	public int getProbabilityRow()
	{
		return probabilityRow;
	}
	
	public void setProbabilityRow(int value)
	{
		probabilityRow = value;
	}
	
	public CorrectionFilters getCorrectionFilters() 
	{
		return correctionFilters;
	}

	public void setCorrectionFilters(CorrectionFilters value) 
	{
		correctionFilters = value;
	}

	public boolean getDoSpellingCorrection() 
	{
		return doSpellingCorrection;
	}

	public void setDoSpellingCorrection(boolean value) 
	{
		doSpellingCorrection = value;
	}

	public boolean getDetectTextRegions()
	{
		return detectTextRegions;
	}
	
	public void setDetectTextRegions(boolean value)
	{
		detectTextRegions = value;
	}
	
	public boolean getRemoveNonText()
	{
		return removeNonText;
	}
	
	public void setRemoveNonText(boolean value)
	{
		removeNonText = value;
	}
	
	public char[] getWhitelist()
	{
		return whitelist;
	}
	
	public void setWhitelist(char[] value)
	{
		whitelist = value;
		// Runs on every call, even for a null or empty whitelist, so spelling correction ends up
		// off whatever was set before.
		setDoSpellingCorrection(false);
	}
	
	public boolean getDeleteTableLines() 
	{
		return deleteTableLines;
	}

	public void setDeleteTableLines(boolean value) 
	{
		deleteTableLines = value;
	}

	public boolean getDetectReadingOrder() 
	{
		return detectReadingOrder;
	}

	public void setDetectReadingOrder(boolean value) 
	{
		detectReadingOrder = value;
	}

	public int getAdjustRotation() 
	{
		return adjustRotation;
	}

	public void setAdjustRotation(int value)
	{
		adjustRotation = value;
	}
	
	public double getAdjustRotationAngle()
	{
		return adjustRotationAngle;
	}
	
	public void setAdjustRotationAngle(double value)
	{
		adjustRotationAngle = value;
	}
	
	public int getAdjustUpsideDownRotation()
	{
		return adjustUpsideDownRotation;
	}
	
	public void setAdjustUpsideDownRotation(int value)
	{
		adjustUpsideDownRotation = value;
	}
	
	public boolean getProcessColoredBackground() 
	{
		return processColoredBackground;
	}

	public void setProcessColoredBackground(boolean value)
	{
		processColoredBackground = value;
	}

	public int getQuantizationPalleteSize() 
	{
		return quantizationPalleteSize;
	}

	public void setQuantizationPalleteSize(int value) 
	{
		quantizationPalleteSize = value;
	}
	
	public void addRecognitionBlock(IRecognitionBlock recognitionBlock)
	{
		recognitionBlocks.addItem(recognitionBlock);
	}
	
	public List<IRecognitionBlock> getRecognitionBlocks()
	{
		// Returns the internal list typed as List, not a copy. Adding or removing through it
		// changes this config directly.
		return recognitionBlocks;
	}
	
	public boolean getSavePreprocessedImages()
	{
		return savePreprocessedImages;
	}
	
	/** Sets whether the preprocessed images are saved.
	*/
	public void setSavePreprocessedImages(boolean value)
	{
		savePreprocessedImages = value;
	}
	
	public void clearRecognitionBlocks()
	{
		// Empties the shared list in place, so a list obtained earlier from getRecognitionBlocks
		// is emptied too.
		recognitionBlocks.clear();
	}
}
