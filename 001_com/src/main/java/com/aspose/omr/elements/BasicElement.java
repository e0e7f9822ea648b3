package com.aspose.omr.elements;

import com.aspose.ocr.internal.DataCollectionInfo;
import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ObjectArrayList;
import com.aspose.ocr.internal.Vector2;
import com.aspose.ocr.internal.Size2;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines optical mark recognition element with basic information.
 */
public abstract class BasicElement {
    /**
     * Every element carries a "Properties" collection; subclasses add their own collections after
     * it.
     */
    private final List<DataCollectionInfo> dataCollections = new ObjectArrayList<>();

    private String name;
    private Vector2 position = new Vector2();
    private Size2 size = new Size2();

    /**
     * Position and size are copied into fields this object owns, so later changes to the arguments
     * do not move the element.
     */
    BasicElement(String name, Vector2 position, Size2 size) {
        setName(name);
        copyPositionTo(position);
        copySizeTo(size);
        // Registered last, after the fields are set, so the "Properties" collection always exists
        // for serialization.
        addDataCollection("Properties", "Property");
    }

    protected BasicElement(String name, Point2D.Float position, Dimension2D size) {
        this(name, Vector2.fromPoint(position), Size2.fromDimension(size));
    }

    /**
     * Returns the live field, not a copy; callers that change it move the element.
     */
    Vector2 getInternalPosition() {
        return this.position;
    }

    public Point2D.Float getPosition() {
        return Vector2.toPoint(getInternalPosition());
    }

    void copyPositionTo(Vector2 val) {
        val.copyTo(this.position);
    }

    public void setPosition(Point2D.Float value) {
        copyPositionTo(Vector2.fromPoint(value));
    }

    Size2 getInternalSize() {
        return this.size;
    }

    public Dimension2D getSize() {
        return Size2.toDimension(getInternalSize());
    }

    void copySizeTo(Size2 val) {
        val.copyTo(this.size);
    }

    public void setSize(Dimension2D value) {
        copySizeTo(Size2.fromDimension(value));
    }

    /**
     * Defines element name.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        // The name may be empty but never null.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.name = value;
    }

    public List<DataCollectionInfo> getDataCollections() {
        return this.dataCollections;
    }

    /**
     * <p>Converts element properties into string dictionary form for serialization purposes.</p><p>To be overridden in derived classes.</p>
     *
     * @return A string dictionary with serialized properties.
     */
    public Map<String, String> saveProperties() {
        return new HashMap<>();
    }

    /**
     * <p>Initializes element properties from string dictionary form.</p><p>To be overridden in derived classes.</p>
     *
     * @param properties A string dictionary with properties.
     */
    public void loadProperties(StringDictionary properties) {
    }

    /**
     * <p>Runs optical mark recognition on image file with given config.</p><p>To be overridden in derived classes.</p>
     *
     * @param image  Processed image.
     * @param config Config options
     * @return Extracted data.
     */
    public abstract String extractData(OmrImage image, OmrConfig config);

    void addDataCollection(String name, String label) {
        this.dataCollections.add(new DataCollectionInfo(name, label));
    }

    public void applyDataCollection(DataCollectionInfo type, List<StringDictionary> items) {
        // Any other collection name is ignored here; subclasses handle their own names after
        // calling this.
        if ("Properties".equals(type.getName())) {

            StringDictionary dic = new StringDictionary();

            for (StringDictionary item : items) {
                // Each item is one name/value pair; properties missing from the items keep the
                // defaults set by loadProperties.
                dic.add(item.get("name"), item.get("value"));
            }

            loadProperties(dic);
        }
    }

    public List<Map<String, String>> collectDataCollection(DataCollectionInfo type) {
        ObjectArrayList<Map<String, String>> items = new ObjectArrayList<>();
        if ("Properties".equals(type.getName())) {
            // Each property becomes a separate item holding "name" and "value" keys, the inverse
            // of applyDataCollection.
            Map<String, String> properties = saveProperties();

            for (String p : properties.keySet()) {
                String v = properties.get(p);
                Map<String, String> map = new HashMap<>();
                map.put("name", p);
                map.put("value", v);
                items.addItem(map);
            }
        }
        return items;
    }
}
