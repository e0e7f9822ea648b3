/*
 * Holds up to five lazily created property entries plus a color set, and deep-copies them on copy.
 * Entries 1–4 are seeded on first access as copies of entry 0, or of a blank entry when entry 0 is
 * unset. PropertyEntry.copy duplicates scalars and fills new color objects, but shares the items
 * array and palette reference.
 */
package com.aspose.ocr.internal;

public final class ImageProperties implements Copyable, Disposable {
    private PropertyEntry primaryEntry;
    private PropertyEntry secondaryEntry;
    private PropertyEntry tertiaryEntry;
    private PropertyEntry quaternaryEntry;
    private PropertyEntry quinaryEntry;
    /**
     * Starts at 4 and is only carried over by copy; getEntry accepts five indices, 0 to 4,
     * whatever its value.
     */
    public int entryCount = 4;
    public NamedArgbColor properties;

    @Override
    public void dispose() {
    }

    @Override
    public Object copy() {
        ImageProperties clone = new ImageProperties();
        clone.primaryEntry = primaryEntry != null ? primaryEntry.copy() : null;
        clone.secondaryEntry = secondaryEntry != null ? secondaryEntry.copy() : null;
        clone.tertiaryEntry = tertiaryEntry != null ? tertiaryEntry.copy() : null;
        clone.quaternaryEntry = quaternaryEntry != null ? quaternaryEntry.copy() : null;
        clone.quinaryEntry = quinaryEntry != null ? quinaryEntry.copy() : null;
        clone.properties = properties != null ? properties.copy() : null;
        clone.entryCount = entryCount;
        return clone;
    }

    public PropertyEntry getEntry(int index) {
        // Entry 0 serves as the template for the others; when it is null a blank entry stands in.
        PropertyEntry base = primaryEntry != null ? primaryEntry : new PropertyEntry();
        switch (index) {
            case 0:
                // Every call replaces entry 0 with a fresh copy, so a reference returned by an
                // earlier call for index 0 is no longer the stored entry.
                return primaryEntry = base.copy();
            case 1:
                if (secondaryEntry == null) {
                    secondaryEntry = base.copy();
                }
                return secondaryEntry;
            case 2:
                if (tertiaryEntry == null) {
                    tertiaryEntry = base.copy();
                }
                return tertiaryEntry;
            case 3:
                if (quaternaryEntry == null) {
                    quaternaryEntry = base.copy();
                }
                return quaternaryEntry;
            case 4:
                if (quinaryEntry == null) {
                    quinaryEntry = base.copy();
                }
                return quinaryEntry;
            default:
                // Indices outside 0–4, including negatives, yield null rather than throwing.
                return null;
        }
    }

    public final class PropertyEntry {
        public PropertyType keyType;
        public int id;
        public PropertyType valueType;
        public float scale;
        boolean initialized = false;
        public float offset;
        public int count;
        public String label;
        public NamedArgbColor attributes = new NamedArgbColor();
        public NamedArgbColor extras = new NamedArgbColor();
        public ReservedType[] items;
        public boolean enabled;
        public ColorPalettes palette;
        public boolean visible;

        public PropertyEntry copy() {
            PropertyEntry clone = new PropertyEntry();
            clone.keyType = keyType;
            clone.id = id;
            clone.valueType = valueType;
            clone.scale = scale;
            clone.initialized = initialized;
            clone.offset = offset;
            clone.count = count;
            clone.label = label;
            attributes.copyTo(clone.attributes);
            extras.copyTo(clone.extras);
            clone.items = items;
            clone.enabled = enabled;
            clone.palette = palette;
            clone.visible = visible;
            return clone;
        }
    }
}
