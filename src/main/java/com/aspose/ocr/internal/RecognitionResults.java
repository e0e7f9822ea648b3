/*
 * Exposes block groups 0, 1 and 2 of the inherited BlockRegistry as entry arrays, and setResults
 * replaces blocks through index -1.
 */
package com.aspose.ocr.internal;

public class RecognitionResults extends BlockRegistry
{
	private boolean includeAll = true;
    private boolean flagged = false;

	public void setFlagged(boolean value)
	{
		this.flagged=value;
	}

	public void setResults(TiffEntry[] val)
	{
		replaceBlocks(-1,val);
	}

	public TiffEntry[] getAll()
	{
		return getBlocks(0);
	}

	public TiffEntry[] getLeading()
	{
		return getBlocks(1);
	}

	public TiffEntry[] getTrailing()
	{
		return getBlocks(2);
	}
}
