/*
 * Reads a grid of answer cells split into several sections and returns one value per section. The
 * element rectangle is first divided into sections across the cell direction. Each section is then
 * divided into cells using the same cell list, and each cell is tested for density. Sections carry
 * only spacing and are stored through a Sections data collection as index, space_before and
 * space_after items, which applyDataCollection checks and orders by index and saveDataCollection
 * writes back.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ArgumentOutOfRangeException;
import com.aspose.ocr.internal.CultureProvider;
import com.aspose.ocr.internal.ElementRule;
import com.aspose.ocr.internal.FloatUtils;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.FormatException;
import com.aspose.ocr.internal.IntFormatter;
import com.aspose.ocr.internal.ManagedStringBuilder;
import com.aspose.ocr.internal.ObjectList;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.ocr.internal.TreeMapImpl;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;

public class GridElement
        extends OmrElement {

    /**
     * Ordered sections. The constructor seeds one, and setSectionsCount never lets the count drop
     * below one.
     */
    private final List<GridSection> sections = new ObjectList<GridSection>();

    GridElement(String elementName, FloatPoint pos, FloatSize elementSize) {
        super(elementName, pos.copy(), elementSize.copy());
        // Registered after the base Properties collection, so Sections comes second in
        // getDataCollections.
        addDataCollection("Sections", "Section");
        getSections().add(new GridSection());
    }

    public GridElement(String elementName, Point2D.Float pos, Dimension2D elementSize) {
        this(elementName, FloatPoint.fromPoint2D(pos), FloatSize.fromDimension2D(elementSize));
    }

    public List<GridSection> getSections() {
        return sections;
    }

    public void setSectionsCount(int count) {
        if (count <= 0) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Grows by appending default sections or shrinks by dropping from the end. With 3
        // sections, count 1 removes the last two, and count 5 adds two with zero spacing.
        int diff = count - sections.size();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                sections.add(new GridSection());
            }
        } else if (diff < 0) {
            for (int i = 0; i < -diff; i++) {
                sections.remove(sections.size() - 1);
            }
        }
    }

    @Override
    public String extractData(OmrImage image, OmrConfig config) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        // The element's own configuration wins; the argument is only a fallback.
        config = (getConfiguration() != null) ? getConfiguration() : config;
        if (config == null) {
            throw new ArgumentNullException("config");
        }

        FloatRect tableArea = new FloatRect(getPositionData().copy(), getSizeData().copy());
        // A rectangle reaching outside the image yields an empty result instead of being read; its
        // edges are compared directly with the image width and height.
        if ((tableArea.getTop() < 0.0F) || (tableArea.getLeft() < 0.0F) || (tableArea.getRight() > image.getWidth()) || (tableArea.getBottom() > image.getHeight())) {
            return StringFormatter.Empty;
        }

        ISpacedArea[] sections = new ISpacedArea[getSections().size()];
        for (int i = 0; i < getSections().size(); i++) {
            sections[i] = getSections().get(i);
        }
        ISpacedArea[] cells = new ISpacedArea[getCells().size()];
        for (int i = 0; i < getCells().size(); i++) {
            cells[i] = getCells().get(i);
        }

        // Sections are laid out along the opposite axis from cells, so each section area is then
        // cut along the cell axis using the same cell list.
        FloatRect[] sectionAreas = RegionUtils.spaceRegions(tableArea.copy(), sections, !isHorizontal());

        // The capacity is sized to the section count, one appended value per section.
        ManagedStringBuilder builder = new ManagedStringBuilder(sectionAreas.length);
        for (FloatRect sectionArea : sectionAreas) {
            FloatRect[] cellAreas = RegionUtils.spaceRegions(sectionArea.copy(), cells, isHorizontal());

            // A section with no filled cell or more than one filled cell yields a space
            int idx = -1;
            for (int i = 0; i < cellAreas.length; i++) {
                if (RegionUtils.isDense(image, cellAreas[i], !config.getTrimWhitePixels(), config.getFillThreshold())) {
                    if (idx >= 0) {
                        // A second dense cell clears idx and stops the scan, so the section counts
                        // as unanswered.
                        idx = -1;
                        break;
                    }
                    idx = i;
                }
            }
            // With cells 0 to 9 and three sections, 4 filled in the first, nothing in the second
            // and 7 in the third gives "4 7".
            builder.append((idx >= 0) ? getCells().get(idx).getValue() : " ");
        }
        return builder.toString();
    }

    @Override
    @Deprecated
    public void applyDataCollection(ElementRule dataCollectionDescriptor, List<StringDictionary> items) {

        // The base class handles the Properties collection first; the rest runs only for Sections.
        super.applyDataCollection(dataCollectionDescriptor, items);

        if ("Sections".equals(dataCollectionDescriptor.getName())) {
            // Sections are gathered by their stated index, so items may arrive in any order.
            TreeMapImpl<Integer, GridSection> sections = new TreeMapImpl<Integer, GridSection>(items.size());
            int index;
            for (StringDictionary item : items) {
                String str = item.get("index");
                String spaceBeforeStr = item.get("space_before");
                String spaceAfterStr = item.get("space_after");

                boolean fail;
                {
                    int[] parsedIndex = new int[1];
                    // The index text must parse as an integer, or loading stops with a
                    // FormatException.
                    fail = !IntFormatter.tryParse(str, 7, CultureProvider.getCulture(), parsedIndex);
                    index = parsedIndex[0];
                }

                if (fail) {
                    throw new FormatException("Invalid index");
                }

                // An empty spacing value is allowed and means zero
                float spaceBefore;
                {
                    float[] parsedSpaceBefore = new float[1];
                    fail = !StringFormatter.isNullOrEmpty(spaceBeforeStr) && !FloatUtils.tryParse(spaceBeforeStr, 32, CultureProvider.getCulture(), parsedSpaceBefore);
                    spaceBefore = parsedSpaceBefore[0];
                }

                if (fail) {
                    throw new FormatException(StringFormatter.concat(new String[]{"Invalid value of ", "space_before"}));
                }

                float spaceAfter;
                {
                    float[] parsedSpaceAfter = new float[1];
                    fail = !StringFormatter.isNullOrEmpty(spaceAfterStr) && !FloatUtils.tryParse(spaceAfterStr, 32, CultureProvider.getCulture(), parsedSpaceAfter);
                    spaceAfter = parsedSpaceAfter[0];
                }
                if (fail) {
                    throw new FormatException(StringFormatter.concat(new String[]{"Invalid value of ", "space_after"}));
                }

                GridSection spacedArea = new GridSection();
                spacedArea.setSpaceBefore(spaceBefore);
                spacedArea.setSpaceAfter(spaceAfter);
                try {
                    // A repeated index makes add throw, which is reported as a duplicate section.
                    sections.add(index, spacedArea);
                } catch (IllegalArgumentException ex) {
                    throw new FormatException(StringFormatter.concat(new String[]{"Duplicate section at index ", IntFormatter.asString(index)}));
                }
            }

            // Every index from 0 up to the number of sections must be present
            getSections().clear();
            // The map holds items.size() distinct indexes, so requiring each of 0 to size-1
            // rejects gaps and out-of-range indexes: indexes 0 and 2 give size 2 and fail at index
            // 1. The list was already cleared, so a failure leaves only the sections before the
            // gap, and an empty item list leaves none.
            for (int i = 0; i < sections.size(); i++) {
                GridSection s;
                boolean fail;
                {
                    GridSection[] found = new GridSection[1];
                    fail = !sections.tryGetValue(i, found);
                    s = found[0];
                }

                if (fail) {
                    throw new FormatException(StringFormatter.concat(new String[]{"Missing section at index ", IntFormatter.asString(i)}));
                }
                getSections().add(s);
            }
        }
    }

    /**
     * Writes one item per section, with its list position as the index. Spacing is written only
     * when above zero, and loading reads an absent value back as zero.
     */
    @Override
    public List<StringDictionary> saveDataCollection(ElementRule dataCollectionDescriptor) {
        List<StringDictionary> store;
        if ("Sections".equals(dataCollectionDescriptor.getName())) {
            store = new ObjectList<StringDictionary>();
            for (int i = 0; i < getSections().size(); i++) {
                StringDictionary item = new StringDictionary();
                GridSection sec = getSections().get(i);
                float spaceBefore = sec.getSpaceBefore();
                float spaceAfter = sec.getSpaceAfter();
                item.put("index", IntFormatter.format(i, CultureProvider.getCulture()));
                if (spaceBefore > 0.0F) {
                    item.put("space_before", FloatUtils.toString(spaceBefore, CultureProvider.getCulture()));
                }
                if (spaceAfter > 0.0F) {
                    item.put("space_after", FloatUtils.toString(spaceAfter, CultureProvider.getCulture()));
                }
                store.add(item);
            }
        } else {
            // Any other collection, such as Properties, goes to the base class.
            store = super.saveDataCollection(dataCollectionDescriptor);
        }
        return store;
    }

}
