/*
 * Maps each pixel of the buffer to its palette entry without error diffusion, then passes the
 * buffer on to the downstream decoder. Results are memoized in a map keyed by the original pixel
 * value, so repeated colors skip the palette lookup, and when ready is set, pixels equal to
 * transparentDst are left untouched.
 */
package com.aspose.ocr.internal;

public class PaletteCachingDither extends DitherBase
{
	private final PlaneDecoder source;
	private final int[] paletteMap;
	private final TreeMapImpl<Integer, Integer> colorCache = new TreeMapImpl<Integer, Integer>();

	public PaletteCachingDither(int width, int height, PixelRect region, int bits, ColorPalette palette, PlaneDecoder source, boolean ready, int transparentSrc, int transparentColor)
	{
		super(width, height, bits, region.copy(), source, ready, transparentSrc, transparentColor, palette);

		this.source = source;
		this.paletteMap = this.palette.getValues();
	}

	@Override
	public void decode(PixelRect region, int[] buff, PixelPoint offset, PixelPoint clip)
	{
		int count = region.getWidth() * region.getHeight();
		for (int index = 0; index < count; ++index)
		{
			int sourcePixel = buff[index];
			if (this.ready && sourcePixel == this.transparentDst)
			{
				continue;
			}
			if (this.colorCache.containsKey(sourcePixel))
			{
				buff[index] = this.colorCache.get(sourcePixel);
				continue;
			}

			int current = this.mapTransparent(this.paletteMap[this.indexer.valueAt(buff[index])]);
			buff[index] = current;
			// The key is the value before mapping, read before buff[index] was overwritten.
			this.colorCache.put(sourcePixel, current);
		}
		this.source.decode(region.copy(), buff, offset.copy(), clip.copy());
	}
}
