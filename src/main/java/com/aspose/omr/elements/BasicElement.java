/*
 * Base for all form elements: it holds a name, a position and a size, and a list of named data
 * collections that describe how the element is saved. The constructor registers a Properties
 * collection whose items are name/value dictionaries. applyDataCollection folds those items into
 * one dictionary for loadProperties, and saveDataCollection splits the result of saveProperties
 * back into items. Subclasses override the property pair and extractData, and may add more
 * collections.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.ArgumentNullException;
import com.aspose.ocr.internal.ElementRule;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.ObjectList;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrImage;
import com.aspose.omr.StringDictionary;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;

public abstract class BasicElement {

    /**
     * Key under which each Properties item stores its value; the other key is "name".
     */
    public static final String DataItemValueName = "value";

    /**
     * Ordered list of collection descriptors. The getter returns this live list, so callers who
     * add to it change what the element reports.
     */
    private final List<ElementRule> dataCollections = new ObjectList<ElementRule>();

    private String name;

    /**
     * The element owns these instances; the setters pass the new value's data into them with
     * copyTo instead of replacing the reference.
     */
    private FloatPoint position = new FloatPoint();

    private FloatSize size = new FloatSize();

    BasicElement(String elementName, FloatPoint pos, FloatSize elementSize) {
        setName(elementName);
        setPositionData(pos);
        setSizeData(elementSize);
        // Every element starts with a Properties collection, so collections added by subclasses,
        // such as GridElement's Sections, come after it.
        addDataCollection("Properties", "Property");
    }

    protected BasicElement(String elementName, Point2D.Float pos, Dimension2D elementSize) {
        this(elementName, FloatPoint.fromPoint2D(pos), FloatSize.fromDimension2D(elementSize));
    }

    /**
     * Returns the held object itself, so changing it moves the element.
     */
    FloatPoint getPositionData() {
        return position;
    }

    public Point2D.Float getPosition() {
        return FloatPoint.toPoint2D(getPositionData());
    }

    void setPositionData(FloatPoint value) {
        value.copyTo(position);
    }

    public void setPosition(Point2D.Float value) {
        setPositionData(FloatPoint.fromPoint2D(value));
    }

    FloatSize getSizeData() {
        return size;
    }

    public Dimension2D getSize() {
        return FloatSize.toDimension2D(getSizeData());
    }

    void setSizeData(FloatSize value) {
        value.copyTo(size);
    }

    public void setSize(Dimension2D value) {
        setSizeData(FloatSize.fromDimension2D(value));
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        // A null name is rejected, so the name is never null after construction.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        name = value;
    }

    public List<ElementRule> getDataCollections() {
        return dataCollections;
    }

    /**
     * The base class has no properties of its own: it saves an empty dictionary and reads nothing.
     */
    public StringDictionary saveProperties() {
        return new StringDictionary();
    }

    public void loadProperties(StringDictionary dict) {
    }

    public abstract String extractData(OmrImage image, OmrConfig config);

    void addDataCollection(String name, String itemName) {
        dataCollections.add(new ElementRule(name, itemName));
    }

    public void applyDataCollection(ElementRule dataCollectionDescriptor, List<StringDictionary> items) {
        // Only the Properties collection is handled here; any other descriptor name is ignored and
        // left to subclasses.
        if ("Properties".equals(dataCollectionDescriptor.getName())) {
            final StringDictionary properties = new StringDictionary();
            for (StringDictionary item : items) {
                // Each item adds one entry, keyed by its "name" entry and holding its "value"
                // entry.
                properties.put(item.get("name"), item.get(DataItemValueName));
            }
            loadProperties(properties);
        }
    }

    /**
     * The inverse of applyDataCollection: one item per saved property, so BarCodeType=QR becomes
     * an item with name BarCodeType and value QR. Any other descriptor name yields an empty list.
     */
    public List<StringDictionary> saveDataCollection(ElementRule dataCollectionDescriptor) {
        ObjectList<StringDictionary> items = new ObjectList<StringDictionary>();
        if ("Properties".equals(dataCollectionDescriptor.getName())) {
            StringDictionary properties = saveProperties();
            for (String name : properties.keySet()) {
                String val = properties.get(name);
                StringDictionary prop = new StringDictionary();
                prop.put("name", name);
                prop.put(DataItemValueName, val);
                items.addItem(prop);
            }
        }
        return items;
    }

}
