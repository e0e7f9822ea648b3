package com.aspose.ocr.internal;

/**
 * Defines constants that can be used to adjust compression.
 */
public enum CompressionStrategy
{
	/**
	 * Use the default compression strategy.
	 */
	Default(0),

	/**
	 * Use the filtered compression strategy.
	 */
	Filtered(1),

	/**
	 * Use Huffman encoding only.
	 */
	HuffmanOnly(2);

	/**
	 * The codes run from 0 to 2 in declaration order, so each matches its ordinal.
	 */
	private final int strategyCode;

	CompressionStrategy(int strategyCode)
	{
		this.strategyCode = strategyCode;
	}
}
