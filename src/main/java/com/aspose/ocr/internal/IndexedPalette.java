/*
 * Palette over a fixed array of ARGB entries. valueAt maps an ARGB color to the index of its
 * nearest entry through a PaletteLookup built once in the constructor, while indexOf maps an index
 * back to its ARGB entry. The alpha flag is stored in the field named grayscale.
 */
package com.aspose.ocr.internal;

public final class IndexedPalette implements ColorPalette
{
    private int[] colors;
    private boolean grayscale;
    private PaletteLookup lookup;

	public IndexedPalette(int[] paletteEntries, boolean hasAlpha)
 {
        this.init(paletteEntries, hasAlpha);
    }

	public IndexedPalette(int[] paletteEntries)
 {
        this(paletteEntries, false);
    }

    private void init(int[] paletteEntries, boolean hasAlpha) {
        // PaletteLookup rejects a null or empty array, so a palette needs at least one entry.
        this.lookup = new PaletteLookup(paletteEntries);
        this.colors = paletteEntries;
        this.grayscale = hasAlpha;
    }

	@Override
	public int getCount() {
        return this.colors.length;
    }

	@Override
	public int[] getValues() {
        // A fresh array is returned, so changing it leaves the palette's entries as they are.
        int[] result = ArrayCopier.createIntArray(this.colors.length);
        System.arraycopy(this.colors, 0, result, 0, this.colors.length);
        return result;
    }

	@Override
	public boolean hasAlpha() {
        return this.grayscale;
    }

	@Override
	public int valueAt(int argb) {
        return this.lookup.nearestIndex(argb);
    }

	@Override
	public int indexOf(int index) {
        if (index < this.colors.length && index >= 0) {
            return this.colors[index];
        }
        // Negative indexes and indexes at or past the entry count both land here.
        throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
    }
}
