/*
 * Converts color components through an ICC profile built from the source stream's bytes, with a
 * gray, RGB or CMYK delegate chosen by the N entry. ensureInitialized loads the profile once under
 * a static lock, and toColor converts under that same lock. Results are cached by components
 * quantized to 8 bits. After the first conversion that throws, every later call goes to the
 * delegate.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.concurrent.ConcurrentHashMap;

@ExcludeFromJacocoGeneratedReport
class SeparationColorSpace extends PdfColorSpace {
	private int colorSpaceType;
	PdfColorSpace delegate;
	private PdfXObject source;
	ColorSpace colorSpace;
	private ConcurrentHashMap<Integer, Color> colorCache, colorCacheN;

	SeparationColorSpace(PdfObjectResolver parentResource, PdfXObject source) {
		super(parentResource, source.dictionary);
		colorCache = new ConcurrentHashMap<Integer, Color>();
		colorCacheN = new ConcurrentHashMap<Integer, Color>();

		this.colorSpaceType = source.getInt(new PdfName("N"));
		switch (colorSpaceType) {
		case 1:
			delegate = new GrayColorSpace(parentResource, null);
			break;
		case 3:
			delegate = new DeviceRgbColorSpace(parentResource, null);
			break;
		case 4:
			delegate = new DeviceCmykColorSpace(parentResource, null);
			break;
		// Any other N leaves delegate null.
		default:
			break;
		}

		this.source = source;
	}

	private boolean initialized = false;
	/**
	 * Shared by every instance, so profile loading and conversions of all separation spaces run
	 * one at a time.
	 */
	private static final Object lock = new Object();

	@Override
	synchronized void ensureInitialized() {
		if (initialized)
			return;
		synchronized (lock) {

			// If reading or parsing the profile throws, colorSpace stays null while initialized is
			// still set, so the delegate is used and loading is not retried.
			try {

				byte data[] = source.getStreamBytes(0);
				// without profile data the delegate color space is used
				if (data != null)
				{
					ICC_Profile profile = ICC_Profile.getInstance(data);
					colorSpace = new ICC_ColorSpace(profile);
				}
			} catch (Exception ex) {

			}
			initialized = true;
		}
	}

	/**
	 * Set once a conversion throws; from then on this instance always uses the delegate.
	 */
	private boolean failed;

	@Override
	Color toColor(float[] array, boolean blackOnlyAsGray) {
		ensureInitialized();
		synchronized (lock) {
			if (colorSpace != null && !failed) {
				try {
					int packedValue = packComponents(array);
					// Four-component colors get a separate cache. Keys are quantized to 8 bits per
					// component, so inputs closer than 1/255 share an entry. Colors of five or more
					// components have no key and are converted each time.
					if (array.length <= 3)
						return cachedColor(colorCache, packedValue, colorSpace, array);
					else if (array.length == 4)
						return cachedColor(colorCacheN, packedValue, colorSpace, array);
					else
						return new Color(toRgbInt(array, colorSpace));
				} catch (Exception ex) {
					failed = true;
				}
			}
		}
		return delegate.toColor(array);
	}

	/**
	 * Returns the stored Color for the key, or converts once and stores the result; toColor calls
	 * it only while holding the lock.
	 */
	private static Color cachedColor(ConcurrentHashMap<Integer, Color> cache, int packedValue, ColorSpace cs,
			float[] array) {
		Color c2 = cache.get(packedValue);
		if (c2 != null)
			return c2;
		int r = toRgbInt(array, cs);
		c2 = new Color(r);
		cache.put(packedValue, c2);
		return c2;
	}

	private static int toRgbInt(float[] array, ColorSpace space) {
		// clamp out-of-range components to 0 below min and 1 above max.
		int length = space.getNumComponents();
		float converted[] = new float[length];
		int l2 = array.length;
		// Only as many components as both the input and the space have are copied; any further
		// space components stay 0.
		length = length < l2 ? length : l2;
		for (int i = 0; i < length; i++) {
			float f = array[i];
			float fmin = space.getMinValue(i);
			if (f < fmin) {
				f = 0;
			} else if (f > space.getMaxValue(i)) {
				f = 1;
			}
			converted[i] = f;
		}

		float f[] = space.toRGB(converted);

		// Each channel is scaled by 255 and truncated, so 0.5 gives 127; alpha is always opaque.
		return 0xff000000 // alpha
				| ((((int) (f[0] * 255)) & 0xff) << 16) // red
				| ((((int) (f[1] * 255)) & 0xff) << 8) // green
				| ((int) (f[2] * 255)) & 0xff; // blue
	}

	/**
	 * Packs up to four components into one key, 8 bits each, with the first in the highest byte
	 * used: {1.0, 0.5} gives 255 << 8 | 127 = 65407. Any other length gives 0.
	 */
	private static int packComponents(float[] array) {
		int packedValue = 0;
		if (array.length == 1) {
			packedValue = (int) (array[0] * 255) & 0xFF;
		} else if (array.length == 2) {
			packedValue = (((int) (array[0] * 255) & 0xFF) << 8) | ((int) (array[1] * 255) & 0xFF & 0xFF);
		} else if (array.length == 3) {
			packedValue = (((int) (array[0] * 255) & 0xFF) << 16) | (((int) (array[1] * 255) & 0xFF) << 8)
					| ((int) (array[2] * 255) & 0xFF & 0xFF);
		} else if (array.length == 4) {
			packedValue = (((int) (array[0] * 255) & 0xFF) << 24) | (((int) (array[1] * 255) & 0xFF) << 16)
					| (((int) (array[2] * 255) & 0xFF) << 8) | ((int) (array[3] * 255) & 0xFF & 0xFF);
		}
		return packedValue;
	}

	/**
	 * Returns N as read, even when it chose no delegate.
	 */
	@Override
	int getComponentCount() {
		return this.colorSpaceType;
	}
}
