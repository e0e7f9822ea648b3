package com.aspose.ocr.internal;

/**
 * Names one data collection of a form element (such as "Properties" with items "Property"), which
 * the element saves and loads as a list of string dictionaries.
 */
public class ElementRule {
    /**
     * Names the collection itself, while itemName names each entry within it.
     */
    private final String name;
    private final String itemName;

    public ElementRule(String name, String itemName) {
        this.name = name;
        this.itemName = itemName;
    }

    public String getName() {
        return name;
    }
}
