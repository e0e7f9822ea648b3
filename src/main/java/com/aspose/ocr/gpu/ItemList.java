/*
 * Collects Item objects in insertion order; getItems returns a read-only view that also shows
 * later additions.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ItemList {
    private final List<Item> items = new ArrayList<>();

    public ItemList() {}

    public void addItem(Item item) {
        this.items.add(item);
    }

    public List<Item> getItems() {
        return Collections.unmodifiableList(this.items);
    }
}
