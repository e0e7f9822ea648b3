/*
 * Base for elements made of an ordered list of cells, such as choice boxes and grids; subclasses
 * split the element area into cell zones in extractData. Each element holds the cells, an optional
 * configuration that overrides the caller's, and an orientation flag. Orientation is saved as the
 * "orientation" property. The cells are saved as the "Values" data collection, one dictionary per
 * cell with index, value and optional spacing. applyDataCollection rebuilds cells from such
 * dictionaries, and collectDataCollection produces them in list order.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.StringIndexer;
import com.aspose.ocr.internal.DataCollectionInfo;
import com.aspose.ocr.internal.HashMapAdapter;
import com.aspose.ocr.internal.ObjectArrayList;
import com.aspose.ocr.internal.Vector2;
import com.aspose.ocr.internal.Size2;
import com.aspose.ocr.internal.InvalidDataException;
import com.aspose.ocr.internal.CultureInfo;
import com.aspose.ocr.internal.IntegerUtil;
import com.aspose.ocr.internal.FloatUtil;
import com.aspose.ocr.internal.StringFormat;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines optical mark recognition element.
 */
public abstract class OmrElement extends BasicElement {
    /**
     * Cells in order; a cell's position here is its serialized "index" and decides its zone order
     * when the area is split.
     */
    private final List<OmrCell> cells = new ObjectArrayList<>();

    /**
     * When set, subclasses use this instead of the config passed to extractData; null means the
     * caller's config is used.
     */
    private OmrConfig configuration;
    private boolean horizontal;
    /**
     * The order matters: position 0 maps to horizontal and position 1 to vertical in the switch in
     * loadProperties.
     */
    private static final StringIndexer orientationNames = new StringIndexer("horizontal",
            "vertical");

    OmrElement(String name, Vector2 position, Size2 size) {
        super(name, position.copy(), size.copy());
        // Registered after BasicElement adds "Properties", so an OmrElement starts with two
        // collections.
        addDataCollection("Values", "Value");
    }

    /**
     * Initializes a new instance of the {@link OmrElement} class with basic values.
     *
     * @param name     Name of the element.
     * @param position Position of the element (relative to the form area) in inches.
     * @param size     Size of the element  in inches.
     */
    protected OmrElement(String name, Point2D.Float position, Dimension2D size) {
        this(name, Vector2.fromPoint(position), Size2.fromDimension(size));
    }

    /**
     * Defines config options for the element.
     */
    public OmrConfig getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(OmrConfig value) {
        this.configuration = value;
    }

    /**
     * Defines element linearization direction: <br />
     * * true - Horisontal. <br /> * false - Vertical.
     */
    public boolean isHorizontal() {
        return this.horizontal;
    }

    public void setHorizontal(boolean value) {
        this.horizontal = value;
    }

    /**
     * Gets a list of element cells definitions.
     */
    public List<OmrCell> getCells() {
        return this.cells;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> saveProperties() {
        try {
            Map<String, String> result = super.saveProperties();
            // Orientation is always written, including the default "vertical", so a saved element
            // reloads with the same flag.
            result.put("orientation", (isHorizontal()) ? "horizontal" : "vertical");

            return result;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadProperties(StringDictionary properties) {
        try {
            // Defaults to vertical; a missing key or an empty value leaves it that way.
            this.setHorizontal(false);
            if (properties.containsKey("orientation")) {
                String vorientation = properties.get("orientation");
                if (!StringFormat.isNullOrEmpty(vorientation)) {
                    // Example: "horizontal" is at position 0 and sets true, "vertical" at 1 sets
                    // false; any other text reaches the default branch and throws
                    // InvalidDataException.
                    switch (orientationNames.indexOf(vorientation)) {
                        case 0:
                            this.setHorizontal(true);
                            break;
                        case 1:
                            this.setHorizontal(false);
                            break;
                        default:
                            throw new InvalidDataException("Invalid element orientation");
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new OmrException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyDataCollection(DataCollectionInfo type, List<StringDictionary> items) {
        // The base call turns "Properties" items into a dictionary and calls loadProperties;
        // "Values" is handled below.
        super.applyDataCollection(type, items);
        if ("Values".equals(type.getName())) {
            HashMapAdapter<Integer, OmrCell> map = new HashMapAdapter<>(items.size());
            for (StringDictionary item : items) {
                String vindex = item.get("index");
                String vbefore = item.get("space_before");
                String vafter = item.get("space_after");
                String vval = item.get("value");

                int index = 0;
                int[] rindex = {0};
                // The index must parse with the invariant culture or the item is rejected.
                if (!IntegerUtil.tryParse(vindex, 7, CultureInfo.getInvariantCulture(), rindex)) {
                    throw new InvalidDataException("Invalid index");
                }
                index = rindex[0];

                float before = 0;
                float[] rbefore = {0f};
                // A missing or empty spacing value means 0; only non-empty text that does not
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

                OmrCell cell = new OmrCell();
                // The value is stored as read, so an item without a "value" entry yields a cell
                // whose value is null.
                cell.setValue(vval);
                cell.setSpaceBefore(before);
                cell.setSpaceAfter(after);
                map.add(index, cell);
            }

            OmrCell cell;
            OmrCell[] rcell;
            // Cells are added in index order, and indices must be contiguous from 0. Example:
            // items with indices 1, 0 add cell 0 then cell 1, while indices 0 and 2 fail with
            // "Missing value at index 1".
            for (int i = 0; i < map.size(); i++) {
                rcell = new OmrCell[]{null};
                if (!map.tryGetValue(i, rcell)) {
                    throw new InvalidDataException(StringFormat.concat(new String[]{"Missing value at index ", IntegerUtil.format(i)}));
                }

                cell = rcell[0];
                getCells().add(cell);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map<String, String>> collectDataCollection(DataCollectionInfo type) {
        // Only "Values" is produced here; other types are delegated to the base class.
        if ("Values".equals(type.getName())) {
            List<Map<String, String>> items = new ObjectArrayList<>();

            for (int i = 0; i < getCells().size(); ++i) {
                Map<String, String> map = new HashMap<>();
                OmrCell cell = getCells().get(i);
                String vval = cell.getValue();
                float vbefore = cell.getSpaceBefore();
                float vafter = cell.getSpaceAfter();

                map.put("value", vval);
                // The index is the cell's list position, matching the contiguous order
                // applyDataCollection expects.
                map.put("index", IntegerUtil.formatWithCulture(i, CultureInfo.getInvariantCulture()));
                // Spacing is written only when positive, and loading defaults absent entries to 0,
                // so zero spacing round-trips.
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
