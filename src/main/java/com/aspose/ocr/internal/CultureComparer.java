/*
 * Orders two objects of any kind. Equal references give 0, a null sorts before a non-null, two
 * strings go through the culture data's compare, and anything else falls back to Comparable,
 * asking x first and y second. Two shared instances are built when the class loads, from the
 * invariant and the current cultures.
 */
package com.aspose.ocr.internal;

import java.util.Comparator;

public final class CultureComparer implements Comparator { 
    private CultureData culture=null;
    public final static CultureComparer invariant=new CultureComparer(CultureProvider.getInvariantCulture());
    public final static CultureComparer current=new CultureComparer(CultureProvider.getCurrentCulture());
    private CultureComparer()
    {
    }
    public CultureComparer(CultureProvider culture)
    {
        if (culture == null)
        {
            throw new ArgumentNullException("culture");
        }
        this.culture = culture.getCultureData();
    }

    @Override
    public int compare(Object x, Object y)
    {
        if (x == y) {
            return 0;
        }
        if (x == null) {
            return -1;
        }
        if (y == null) {
            return 1;
        }
        if (culture != null && x instanceof String && y instanceof String)
            return culture.compare((String) x, (String) y);

        // A ClassCastException from compareTo on mismatched types is rethrown as an
        // ArgumentException, and if neither side is Comparable the call fails below.
        try {
            if (x instanceof Comparable)
                return ((Comparable) x).compareTo(y);
            if (y instanceof Comparable)
                return ((Comparable) y).compareTo(x);
        } catch (ClassCastException e) {
            throw new ArgumentException("value A is not of the same type as B");
        }

        throw new ArgumentException("At least one object must implement Comparable.");
    }
}
