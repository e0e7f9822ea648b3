/*
 * Typed list of template elements built on ItemCollection. Each accessor casts to or from
 * BasicElement and delegates to the inner list from getList(), while onValidate rejects any value
 * that is not a BasicElement. Elements can be added one at a time, or copied in bulk from an
 * Iterable through add.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ArrayWrapper;
import com.aspose.ocr.internal.ItemCollection;
import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.omr.elements.BasicElement;

public class OmrElementsCollection extends ItemCollection {
    public OmrElementsCollection() {
    }

    public OmrElementsCollection(Iterable elements) {
        if (elements == null) {
            throw new IllegalArgumentException("Elements collection is null");
        }
        for (Object e : elements) {
            // Each item is cast before add, so an item of another type fails with
            // ClassCastException here rather than in onValidate, and items added before it stay in
            // the collection.
            add((BasicElement) e);
        }
    }

    public BasicElement getItem(int index) {
        return (BasicElement) getList().get_Item(index);
    }

    public void setItem(int index, BasicElement value) {
        getList().set_Item(index, value);
    }

    public int add(BasicElement value) {
        return getList().addItem(value);
    }

    public int indexOf(BasicElement value) {
        return getList().indexOf(value);
    }

    public void insert(int index, BasicElement value) {
        getList().insertItem(index, value);
    }

    public void remove(BasicElement value) {
        getList().removeItem(value);
    }

    public boolean contains(BasicElement value) {
        return getList().contains(value);
    }

    public void copyTo(BasicElement[] array, int index) {
        getList().copyTo(ArrayWrapper.wrap((Object) array), index);
    }

    @Override
    protected void onValidate(Object value) {
        if (!(ObjectUtils.isInstanceOf((value), (com.aspose.omr.elements.BasicElement.class))))
            throw new IllegalArgumentException("value must be derived from BasicElement.");
    }
}
