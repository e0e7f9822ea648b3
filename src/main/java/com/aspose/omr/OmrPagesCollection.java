/*
 * Typed list of template pages on top of ItemCollection. Each accessor casts to or from OmrPage
 * around the inner list from getList(), and onValidate rejects values of any other type. OmrEngine
 * reads page n of this list for image n.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ArrayWrapper;
import com.aspose.ocr.internal.ItemCollection;
import com.aspose.ocr.internal.ObjectUtils;

/**
 * No constructor is declared, so pages are added one at a time after creation.
 */
public class OmrPagesCollection extends ItemCollection {

    public OmrPage getItem(int index) {
        return (OmrPage) getList().get_Item(index);
    }

    public void setItem(int index, OmrPage value) {
        getList().set_Item(index, value);
    }

    public int add(OmrPage value) {
        return getList().addItem(value);
    }

    public int indexOf(OmrPage value) {
        return getList().indexOf(value);
    }

    public void insert(int index, OmrPage value) {
        getList().insertItem(index, value);
    }

    public void remove(OmrPage value) {
        getList().removeItem(value);
    }

    public boolean contains(OmrPage value) {
        return getList().contains(value);
    }

    public void copyTo(OmrPage[] array, int index) {
        getList().copyTo(ArrayWrapper.wrap((Object) array), index);
    }

    @Override
    protected void onValidate(Object value) {
        if (!(ObjectUtils.isInstanceOf((value), (com.aspose.omr.OmrPage.class))))
            throw new IllegalArgumentException("value must be of type OmrPage.");
    }
}
