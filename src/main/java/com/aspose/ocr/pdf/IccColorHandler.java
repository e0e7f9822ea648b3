/*
 * Turns components in an ICC-based color space into AWT colors. The profile is parsed from the PDF
 * stream at most once per handler, in ensureLoaded. toColor converts through the resulting
 * ICC_ColorSpace and caches each result under an 8-bit-per-component key. When the profile cannot
 * be read or any conversion throws, the handler uses the Gray, RGB or CMYK fallback chosen from
 * the stream's N entry.
 */
package com.aspose.ocr.pdf;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Color handler backed by an ICC profile. Caches ARGB conversions and the
 * decoded {@link ICC_ColorSpace}, falling back to a Gray / Rgb / Cmyk handler
 * chosen by the component count when the profile is missing or fails.
 */
class IccColorHandler extends ColorHandler {
    private int componentCount;
    ColorHandler fallbackSpace;
    private PdfStream iccSource;
    ColorSpace colorSpace;

    private ConcurrentHashMap<Integer, Color> rgbCache = new ConcurrentHashMap();
    private ConcurrentHashMap<Integer, Color> rgbaCache = new ConcurrentHashMap();

    /**
     * Static, so profile loading and conversion are serialized across every instance of this
     * class.
     */
    private static final Object lock = new Object();

    private boolean loaded = false;
    private boolean failed;

    IccColorHandler(PdfResources parent, PdfStream stream) {
        super(parent, stream.dictionary);
        // N picks the fallback; values other than 1, 3 and 4 leave fallbackSpace null.
        this.componentCount = stream.getInt(new PdfName("N"));
        switch (componentCount) {
            case 1:
                this.fallbackSpace = new GrayColorHandler(parent, null);
                break;
            case 3:
                this.fallbackSpace = new RgbColorHandler(parent, null);
                break;
            case 4:
                this.fallbackSpace = new CmykColorHandler(parent, null);
                break;
        }
        this.iccSource = stream;
    }

    @Override
    synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (lock) {
            try {
                byte[] profileBytes = iccSource.getData(0);
                if (profileBytes != null) {
                    ICC_Profile profile = ICC_Profile.getInstance(profileBytes);
                    colorSpace = new ICC_ColorSpace(profile);
                }
            } catch (Exception ignored) {
                // ICC load failure is handled in toColor via the fallback space.
            }
            // Set even when parsing fails, so a bad or empty profile is tried only once and
            // colorSpace stays null.
            loaded = true;
        }
    }

    @Override
    Color toColor(float[] components, boolean antiAlias) {
        ensureLoaded();
        synchronized (lock) {
            if (colorSpace != null && !failed) {
                try {
                    int key = packComponents(components);
                    // One to three components share one cache, while four or more use the other.
                    if (components.length <= 3) {
                        return cachedColor(rgbCache, key, colorSpace, components);
                    }
                    return cachedColor(rgbaCache, key, colorSpace, components);
                } catch (Exception e) {
                    // Once a conversion throws, this handler stays on the fallback for all later
                    // calls.
                    failed = true;
                }
            }
        }

        return fallbackSpace.getColor(components);
    }

    private static Color cachedColor(ConcurrentHashMap<Integer, Color> cache, int key, ColorSpace cs, float[] components) {
        Color color = cache.get(key);
        if (color != null) {
            return color;
        }
        color = new Color(toArgb(components, cs));
        cache.put(key, color);
        return color;
    }

    /**
     * Converts a normalized component array into a packed ARGB int
     * using the supplied color space.
     */
    private static int toArgb(float[] components, ColorSpace cs) {
        int expected = cs.getNumComponents();
        float[] clamped = new float[expected];
        int copyLen = expected;
        // Components beyond the space's count are ignored, and missing ones stay 0.
        if (components.length < copyLen) {
            copyLen = components.length;
        }
        for (int i = 0; i < copyLen; i++) {
            float v = components[i];
            // Out-of-range values become 0 or 1 rather than the space's own minimum or maximum.
            if (v < cs.getMinValue(i)) {
                v = 0f;
            } else if (v > cs.getMaxValue(i)) {
                v = 1f;
            }
            clamped[i] = v;
        }

        float[] rgb = cs.toRGB(clamped);

        // Alpha is always 255; an RGB result of {1, 0.5, 0} packs to 0xFFFF7F00 because 127.5
        // truncates to 127.
        return (255 << 24)
                | (((int) (rgb[0] * 255) & 0xff) << 16)
                | (((int) (rgb[1] * 255) & 0xff) << 8)
                | (((int) (rgb[2] * 255) & 0xff));
    }

    /**
     * Each component is scaled by 255 and truncated to 8 bits, first component highest. {0.5, 1}
     * gives 0x7FFF, so components closer than about 1/255 share a key.
     */
    private static int packComponents(float[] components) {
        int value = 0;
        if (components.length == 1) {
            value = (int) (components[0] * 255) & 0xff;
        } else if (components.length == 2) {
            value = ((int) (components[0] * 255) & 0xff) << 8
                    | ((int) (components[1] * 255) & 0xff);
        } else if (components.length == 3) {
            value = ((int) (components[0] * 255) & 0xff) << 16
                    | ((int) (components[1] * 255) & 0xff) << 8
                    | ((int) (components[2] * 255) & 0xff) << 0;
        } else if (components.length == 4) {
            value = ((int) (components[0] * 255) & 0xff) << 24
                    | ((int) (components[1] * 255) & 0xff) << 16
                    | ((int) (components[2] * 255) & 0xff) << 8
                    | ((int) (components[3] * 255) & 0xff) << 0;
        }
        return value;
    }


    @Override
    int getNumComponents() {
        return componentCount;
    }
}
