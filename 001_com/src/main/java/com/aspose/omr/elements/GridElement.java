/*
 * Reads a grid of single-choice rows: the element is cut into sections, each section is cut into
 * the shared cells, and each section yields the value of its one marked cell. Sections and cells
 * are split with opposite orientation flags, so sections run across the cell direction. Section
 * spacing is kept in a "Sections" data collection, next to the inherited "Properties" and "Values"
 * collections. Each collection is serialized as index-keyed dictionaries and rebuilt in index
 * order. The constructor adds one default section, and setSectionsCount refuses to go below one.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.DataCollectionInfo;
import com.aspose.ocr.internal.ZoneAnalyzer;
import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ArgumentOutOfRangeException;
import com.aspose.ocr.internal.HashMapAdapter;
import com.aspose.ocr.internal.ObjectArrayList;
import com.aspose.ocr.internal.Vector2;
import com.aspose.ocr.internal.Rectangle4;
import com.aspose.ocr.internal.Size2;
import com.aspose.ocr.internal.InvalidDataException;
import com.aspose.ocr.internal.CultureInfo;
import com.aspose.ocr.internal.IntegerUtil;
import com.aspose.ocr.internal.FloatUtil;
import com.aspose.ocr.internal.StringFormat;
import com.aspose.ocr.internal.TextBuilder;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines optical mark recognition grid element - a series of cell grid sections.
 */
public class GridElement extends OmrElement {
    /**
     * Sections in order; a section's position in this list is its serialized "index".
     */
    private final List<GridSection> sections = new ObjectArrayList<>();

    GridElement(String name, Vector2 position, Size2 size) {
        super(name, position.copy(), size.copy());
        // Registered after the base constructors add "Properties" and "Values", so a grid exposes
        // three collections.
        addDataCollection("Sections", "Section");
        getSections().add(new GridSection());
    }

    /**
     * Initializes a new instance of the {@link GridElement} class with basic values.
     *
     * @param name     Name of the element.
     * @param position Position of the element (relative to the form area) in inches.
     * @param size     Size of the element  in inches.
     */
    public GridElement(String name, Point2D.Float position, Dimension2D size) {
        this(name, Vector2.fromPoint(position), Size2.fromDimension(size));
    }

    /**
     * Gets a list of grid sections definitions.
     */
    public List<GridSection> getSections() {
        return this.sections;
    }

    /**
     * Sets desired amount of sections in grid.
     *
     * @param count The amount of sections.
     */
    public void setSectionsCount(int count) {
        // count must be positive
        if (count <= 0) {
            // Zero or a negative count is rejected, so the list never shrinks below one section.
            throw new ArgumentOutOfRangeException("count");
        }

        // Example: with 3 sections, a count of 5 gives diff 2 and appends two default sections,
        // while a count of 1 gives diff -2 and removes the last two. The remaining sections keep
        // their spacing.
        int diff = count - this.sections.size();
        if (diff > 0) {
            for (int k = 0; k < diff; ++k) {
                this.sections.add(new GridSection());
            }
        } else if (diff < 0) {
            for (int k = 0; k < -diff; ++k) {
                this.sections.remove(this.sections.size() - 1);
            }
        }
    }

    /**
     * <p>Runs optical mark recognition on image file with given config.</p>
     *
     * @param image  Processed image.
     * @param config Config options
     * @return Extracted data.
     */
    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        // The element's own configuration takes priority over the one passed in. The parameter is
        // reassigned so the fill threshold and trim flag below come from the effective config.
        OmrConfig effectiveConfig = getConfiguration();
        if (effectiveConfig == null) {
            effectiveConfig = config;
        }
        config = effectiveConfig;

        // Throws only when neither the element nor the caller supplies a config.
        if (config == null) {
            throw new ArgumentNullException("config");
        }

        Rectangle4 rect = new Rectangle4(this.getInternalPosition().copy(), this.getInternalSize().copy());
        // A rectangle outside the image's reported bounds returns an empty string instead of
        // throwing.
        if ((rect.getLeft() < 0) || (rect.getTop() < 0) || ((rect.getRight() > image.getWidth())
                || (rect.getBottom() > image.getHeight()))) {
            return StringFormat.EMPTY;
        }

        // building areas which matches sections
        ISpacedArea[] archSections = new ISpacedArea[this.getSections().size()];

        // Sections are copied into an array because splitAreas takes ISpacedArea[] rather than the
        // list.
        for (int i = 0; i < this.getSections().size(); ++i) {
            archSections[i] = this.getSections().get(i);
        }

        // building areas which matches cells
        ISpacedArea[] areas = new ISpacedArea[this.getCells().size()];
        for (int i = 0; i < this.getCells().size(); ++i) {
            areas[i] = this.getCells().get(i);
        }

        // parts of element which corresponds sections
        Rectangle4[] sectionZones = ZoneAnalyzer.splitAreas(rect.copy(), archSections,
                !isHorizontal());

        // The capacity is one entry per section; each section appends exactly one value or a
        // space.
        TextBuilder result = new TextBuilder(sectionZones.length);
        for (Rectangle4 sectionZone : sectionZones) {
            // splitting section into zones which corresponds cells
            Rectangle4[] zones = ZoneAnalyzer.splitAreas(sectionZone.copy(), areas, isHorizontal());

            // starting recognition cells
            int recognized = -1;
            // A section counts only when exactly one cell is marked. A second marked cell resets
            // the result to -1 and stops scanning. Example: with cells A, B, C, a section where
            // only B is marked gives "B", and one where A and C are marked gives nothing.
            for (int i = 0; i < zones.length; ++i) {
                if (ZoneAnalyzer
                        .isTextBlock(image, zones[i], !config.getTrimWhitePixels(), config.getFillThreshold())) {
                    if (recognized >= 0) {
                        recognized = -1;
                        break;
                    }
                    recognized = i;
                }
            }

            // A space stands in for an unmarked or ambiguous section, so positions stay aligned.
            // Example: three sections with the middle one ambiguous give "1 3" when cells hold
            // digits.
            result.append((recognized >= 0) ? getCells().get(recognized).getValue() : " ");
        }

        return result.toString();
    }

    @Override
    public void applyDataCollection(DataCollectionInfo type, List<StringDictionary> items) {
        // The base class handles "Properties" and "Values"; this override adds only "Sections".
        super.applyDataCollection(type, items);
        if ("Sections".equals(type.getName())) {

            HashMapAdapter<Integer, GridSection> map = new HashMapAdapter<>(items.size());
            for (StringDictionary item : items) {
                String vindex = item.get("index");
                String vbefore = item.get("space_before");
                String vafter = item.get("space_after");

                int index = 0;
                int[] rindex = {0};
                // The index is parsed with the invariant culture. A missing or non-numeric index
                // throws InvalidDataException.
                if (!IntegerUtil.tryParse(vindex, 7, CultureInfo.getInvariantCulture(), rindex)) {
                    throw new InvalidDataException("Invalid index");
                }
                index = rindex[0];

                float before = 0;
                float[] rbefore = {0f};
                // A missing or empty spacing value leaves 0; only non-empty text that fails to
                // parse throws.
                if (!StringFormat.isNullOrEmpty(vbefore)
                        && !FloatUtil.tryParse(vbefore,
                        32, CultureInfo.getInvariantCulture(),
                        rbefore)) {
                    throw new InvalidDataException(StringFormat.concat(new String[]{"Invalid value of ", "space_before"}));
                }
                before = rbefore[0];

                float after = 0;
                float[] rafter = {0f};
                if (!StringFormat.isNullOrEmpty(vafter) && !FloatUtil.tryParse(vafter, 32, CultureInfo.getInvariantCulture(), rafter)) {
                    throw new InvalidDataException(StringFormat.concat(new String[]{"Invalid value of ", "space_after"}));
                }
                after = rafter[0];

                GridSection section = new GridSection();
                section.setSpaceBefore(before);
                section.setSpaceAfter(after);
                try {
                    // A second item with the same index makes the map throw, and that is reported
                    // as a duplicate section.
                    map.add(index, section);
                } catch (IllegalArgumentException e) {
                    throw new InvalidDataException(StringFormat.concat(new String[]{"Duplicate section at index ", IntegerUtil.format(index)}));
                }
            }

            // The existing sections are cleared only after every item has parsed, so bad input
            // found earlier leaves them untouched.
            getSections().clear();

            GridSection section;
            GridSection[] rsection;
            // Indices must run from 0 without gaps. Example: indices 0, 1, 3 give a map of size 3,
            // index 2 is not found, and "Missing section at index 2" is thrown.
            for (int i = 0; i < map.size(); i++) {
                rsection = new GridSection[]{null};
                if (!map.tryGetValue(i, rsection)) {
                    throw new InvalidDataException(StringFormat.concat(new String[]{"Missing section at index ", IntegerUtil.format(i)}));
                }

                section = rsection[0];
                getSections().add(section);
            }
        }
    }

    @Override
    public List<Map<String, String>> collectDataCollection(DataCollectionInfo type) {
        // Only the "Sections" type is handled here; every other type falls through to the base
        // collection at the end.
        if ("Sections".equals(type.getName())) {
            List<Map<String, String>> items = new ObjectArrayList<>();

            for (int i = 0; i < getSections().size(); ++i) {
                Map<String, String> map = new HashMap<>();
                GridSection s = getSections().get(i);
                float vbefore = s.getSpaceBefore();
                float vafter = s.getSpaceAfter();

                // The index is simply the list position, which matches the contiguous order
                // applyDataCollection requires.
                map.put("index", IntegerUtil.formatWithCulture(i, CultureInfo.getInvariantCulture()));
                // Spacing of 0 or less is omitted. Loading then defaults it to 0, so zero values
                // round-trip.
                if (vbefore > 0) {
                    map.put("space_before", FloatUtil.formatWithCulture(vbefore, CultureInfo.getInvariantCulture()));
                }

                if (vafter > 0) {
                    map.put("space_after", FloatUtil.formatWithCulture(vafter, CultureInfo.getInvariantCulture()));
                }

                items.add(map);
            }

            return items;
        }
        return super.collectDataCollection(type);
    }
}
