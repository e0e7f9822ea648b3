package com.aspose.ocr.internal;

/**
 * How a texture brush covers an area larger than its image: 0 tiles it, 1 to 3 tile it mirrored
 * in x, y or both, 4 draws it once (clamped).
 */
public final class WrapMode
{
	private WrapMode()
	{
	}

	public static final int Tile = 0;
	public static final int TileFlipX = 1;
	public static final int TileFlipY = 2;
	public static final int TileFlipXY = 3;
	public static final int Clamp = 4;

	/**
	 * Registers each name with its number so the constants can be mapped to and from names; every
	 * pair must match the constant above.
	 */
	static
	{
		EnumBase.register(new EnumBase.PlainEnumInfo(WrapMode.class, Integer.class) {
			{
				addValue("Tile", 0L);
				addValue("TileFlipX", 1L);
				addValue("TileFlipY", 2L);
				addValue("TileFlipXY", 3L);
				addValue("Clamp", 4L);
			}
		});
	}
}
