package com.aspose.ocr.internal;

/**
 * Customizes compression behaviour.
 */
public enum CompressionLevel
{
	None(0),

	/**
	 * The same as the none compression.
	 */
	Level0(0),

	/**
	 * The fastest compression, low compression.
	 */
	BestSpeed(1),

	/**
	 * The same as the fastest compression, low compression.
	 */
	Level1(1),

	Level2(2),

	Level3(3),

	Level4(4),

	Level5(5),

	/**
	 * Normally used compression, average speed and compression.
	 */
	Default(6),

	/**
	 * The same as the normally used compression, average speed and compression.
	 */
	Level6(6),

	Level7(7),

	Level8(8),

	/**
	 * The best compression, slowest.
	 */
	BestCompression(9),

	/**
	 * The same as the best compression, slowest.
	 */
	Level9(9);

	/**
	 * Several names share one number, with None and Level0 both being 0. Compare levels by
	 * getLevelNumber when the constant may differ.
	 */
	private final int levelNumber;

	/**
	 * Gets a number corresponding to a compression level.
	 *
	 * @return A number corresponding to a compression level.
	 */
	public int getLevelNumber()
	{
		return levelNumber;
	}

	CompressionLevel(int levelNumber)
	{
		this.levelNumber = levelNumber;
	}
}
