/*
 * Converts pixels through a color transform built from two profiles. The constructor loads the
 * source profile and then the destination profile into a CachedTransform, using a SWOP profile or
 * an sRGB profile instead whenever loading the given one throws ColorConversionException.
 * convertLine normalizes each pixel's channel bytes to 0–1, runs the transform, and scales the
 * results back to bytes.
 */
package com.aspose.ocr.internal;

public class TransformedPixelConverter extends PixelConverter {

	protected ColorTransform colorTransform;
	private TreeMapImpl scratchBuffer = new TreeMapImpl<>();

	public TransformedPixelConverter(int lineCount, int rowIndex, int rowBytes,
			PixelFormat format, PixelRect region, PixelFormat pixelFormat,
			int bufferSize, SubStream sourceProfile, SubStream destinationProfile) {
		super(lineCount, rowIndex, rowBytes, format, region.copy(), pixelFormat, bufferSize);

		colorTransform = new CachedTransform();
		try {
			colorTransform.load(sourceProfile.getBaseStream());
		} catch (ColorConversionException ex) {
			colorTransform.load(ColorProfiles.createSwopProfile().getStream());
		}
		try {
			colorTransform.load(destinationProfile.getBaseStream());
		} catch (ColorConversionException ex) {
			colorTransform.load(ColorProfiles.createSrgbProfile().getStream());
		}
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int width, int rectWidth, int count, byte[] dst, int dstOffset, int totalBytes) {

		int l = sourceFormat.getChannelCount(), r = destFormat.getChannelCount();

		for (int i = 0; i < count; i++) {

			int srcPos = srcOffset + (sourceLineSize * i);

			int dstPos = (totalBytes * i) + dstOffset;

			double[] bufferA = new double[l];

			double[] bufferB = new double[r];

			int srcIndex = srcPos;

			for (int x = 0; x < rectWidth; x++) {

				for (int ch = 0; ch < bufferA.length; ch++) {

					bufferA[ch] = (double) (src[srcIndex++] & 0xff) / 255.0;

				}

				colorTransform.transform(bufferA, bufferB);

				for (int ch = 0; ch < bufferB.length; ch++) {

					// Each output is scaled and truncated, so 0.5 becomes 127; both sides use one
					// byte per channel, counted by the formats' channel counts.
					dst[dstPos++] = (byte) (bufferB[ch] * 255.0);
				}

			}

		}

	}

}
