/*
 * Turns indirect references into objects, checking a weak-reference cache first and otherwise the
 * ObjectFetcher given through setObjectSource; with no fetcher, uncached references resolve to
 * null. The typed getters read one key from a dictionary map, resolve it through resolve and
 * convert it, defaulting to null, 0 or false. Dictionaries reached through a reference or nested
 * in a map are wrapped in ObjectResolver and kept, in the cache or back in the map, so repeated
 * lookups share one wrapper. XObjects get SeparationColorSpace wrappers in a second weak cache.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves indirect PDF references and caches the resolved objects.
 */
@ExcludeFromJacocoGeneratedReport
class PdfObjectResolver
{
    /**
     * Resolved objects are held weakly, so an entry answers only while its object is strongly
     * reachable elsewhere; otherwise resolve falls back to objectSource.
     */
    private ConcurrentHashMap<PdfReference, WeakReference<Object>> objectCache;
    private ObjectFetcher objectSource;
    /**
     * Weakly cached SeparationColorSpace wrappers built by getWrapper, keyed by the XObject's
     * reference.
     */
    private ConcurrentHashMap<PdfReference, WeakReference<SeparationColorSpace>> wrapperCache;
    private DocumentReader documentReader;
    private SeekableSource streamProvider;
    static int maxRecursion;
    static int bufferFactor;

    static
    {            
        try
        {
            bufferFactor = 4;
            if (bufferFactor < 1)
                bufferFactor = 2;
        }
        catch (NumberFormatException ignored)
        {
        }            
        try
        {
            maxRecursion = 2;
            if (maxRecursion < 1)
                maxRecursion = 2;
        }
        catch (NumberFormatException e)
        {
        }
    }

    PdfObjectResolver()
    {
        objectCache = new ConcurrentHashMap<PdfReference, WeakReference<Object>>(1024);
        wrapperCache = new ConcurrentHashMap<PdfReference, WeakReference<SeparationColorSpace>>(256);
    }

    void setObjectSource(ObjectFetcher objectSource)
    {
        this.objectSource = objectSource;
    }
        
    PdfIndirectObject getObjectByOffset(long offset)
    {
        return (objectSource == null) ? null : objectSource.readObjectAt(offset);
    }
    
    void setStreamProvider(SeekableSource streamProvider)
    {
        this.streamProvider = streamProvider;
    }

    /**
     * Follows chains of references. Each step checks the cache, then the fetcher. A fetched
     * PdfReference is followed, an ObjectHolder is unwrapped, and anything else, null included, is
     * returned. Fetched objects are not cached here.
     */
    Object resolve(PdfReference ref)
    {
        PdfReference selRef = ref;
        final HashSet<PdfReference> visited = new HashSet<PdfReference>();

        while (true)
        {
            // The visited set stops cycles: if A points to B and B points back to A, the second
            // visit of A returns null.
            if (!visited.add(selRef))
                return null;
            Object res = null;
            final WeakReference wr = objectCache.get(selRef);
            if (wr != null)
            {
                Object obj = wr.get();
                if (obj != null)
                    res = obj;
            }
            if (res == null && objectSource != null)
            {
                res = objectSource.fetch(selRef);                     
            }
           
            if (res instanceof ObjectHolder)
            {
                return ((ObjectHolder)res).getValue();
            }
            else if (res instanceof PdfReference)
            {
                selRef = (PdfReference)res;
            }
            else
            {
                return res;
            }
        }
    }

    /**
     * Returns null for a null map or a missing key; a reference value is resolved through its
     * whole chain.
     */
    Object getValue(HashMap attributes, PdfName key)
    {
        if (attributes == null)
            return null;
        final Object value = attributes.get(key);
        if (value == null)
            return null;
        if (value instanceof PdfReference)
        {
            return resolve((PdfReference)value);
        }
        return value;
    }

    Object resolveValue(Object value)
    {
        return (value instanceof PdfReference ? resolve((PdfReference)value) : value);
    }

    Number getNumber(HashMap lookup, PdfName valueKey)
    {
        final Object value = getValue(lookup, valueKey);
        if (value instanceof Number)
        {
            return (Number)value;
        }
        return null;
    }

    /**
     * Never returns null. A String is true only for 'true' in any case, a Boolean is passed
     * through, and anything else is false.
     */
    Boolean getBoolean(HashMap lookup, PdfName valueKey)
    {
        final Object value = getValue(lookup, valueKey);
        if (value instanceof String)
            return Boolean.valueOf((String)value);

        return (value instanceof Boolean && (Boolean)value);
    }

    /**
     * Missing or non-numeric values give 0, the same as a stored 0.
     */
    int getInt(HashMap lookup, PdfName valueKey)
    {
        final Number value = getNumber(lookup, valueKey);
        return (value != null) ? value.intValue() : 0;
        
    }

    long getLong(HashMap lookup, PdfName valueKey)
    {
        final Number value = getNumber(lookup, valueKey);
        return (value != null) ? value.longValue() : 0;
    }

    HashMap getDictionary(HashMap lookup, PdfName valueKey)
    {
        final Object value = getValue(lookup, valueKey);            
        if (value instanceof HashMap)
            return (HashMap)value;
        // An array of dictionaries is merged into one new map with putAll. Later maps overwrite
        // earlier keys and non-map items are skipped, so an empty array gives an empty map.
        if (value instanceof List)
        {
            final List list = (List)value;
            final HashMap res = new HashMap();
            for (Object item : list)
                if (item instanceof HashMap)
                    res.putAll((HashMap)item);
            return res;
        }
        return null;
    }

    Rectangle2D.Float getRectangle(HashMap lookup, PdfName valueKey)
    {
        // The value must be a list of at least four entries, or the cast or get throws. A first
        // entry that is neither a number nor a reference gives null.
        List value = (List)getValue(lookup, valueKey);
        if (value != null)
        {
            if (value.get(0) instanceof Number)
                return (new PdfRectangle(value)).toRectangle();
            else if (value.get(0) instanceof PdfReference)
            {
                // Resolves the four references in place in the stored list, so later reads of the
                // same array see the numbers directly.
                value.set(0, resolveValue(value.get(0)));
                value.set(1, resolveValue(value.get(1)));
                value.set(2, resolveValue(value.get(2)));
                value.set(3, resolveValue(value.get(3)));
                return (new PdfRectangle(value)).toRectangle();
            }
        }            
                        
        return null;
    }
        
    SeparationColorSpace getWrapper(PdfReference ref)
    {
        SeparationColorSpace res = null;

        // A missing or cleared wrapper is rebuilt. Objects that do not resolve to a PdfXObject
        // give null and are not cached.
        final WeakReference wr = wrapperCache.get(ref);
        if (wr != null)
        {
            res = (SeparationColorSpace)wr.get();
        }
        if (res == null)
        {
            final Object temp = resolve(ref);
            if (temp instanceof PdfXObject)
            {
                final PdfXObject obj = (PdfXObject)temp;
                res = new SeparationColorSpace(this, obj);                     
                this.wrapperCache.put(ref, new WeakReference<SeparationColorSpace>(res));                     
            }
        }

        return res;
    }

    ObjectResolver getSubDictionary(HashMap lookup, PdfName valueKey)
    {
        if (lookup == null)
            return null;
        final Object value = lookup.get(valueKey);
        if (value == null)
            return null;
        if (value instanceof ObjectResolver)
            return (ObjectResolver)value;
        if (value instanceof PdfReference)
        {
            return resolveDictionary((PdfReference)value);
        }
        // A direct dictionary is wrapped and written back into the caller's map, so later calls
        // with the same key return the same ObjectResolver.
        if (value instanceof HashMap)
        {
            final HashMap val = (HashMap)value;
            final ObjectResolver res = new ObjectResolver(this, val);
            lookup.put(valueKey, res);
            return res;
        }
        return null;
    }

    ObjectResolver resolveDictionary(PdfReference ref)
    {
        ObjectResolver res;
        Object obj = resolve(ref);

        if (obj instanceof ObjectResolver)
            return (ObjectResolver)obj;

        if (obj instanceof HashMap)
        {
            final HashMap dict = (HashMap)obj;
            res = new ObjectResolver(this, dict);             
            // Caching under the reference means later resolve calls on it return this
            // ObjectResolver instead of the raw map, for as long as the wrapper stays reachable.
            cache(res, ref);
            return res;
        }
        if (obj instanceof PdfStream)
        {
            // Only the stream's dictionary is wrapped. After caching, resolve on this reference
            // yields the wrapper rather than the PdfStream.
            final HashMap dict = ((PdfStream)obj).dictionary;
            res = new ObjectResolver(this, dict);             
            cache(res, ref);
            return res;
        }
        return null;
    }
        
    void cache(Object res, PdfReference ref)
    {
        this.objectCache.put(ref, new WeakReference(res));
    }

    /**
     * Returns the last reference in the chain before a non-reference object. A key holding
     * reference A that resolves to a dictionary gives A, and a direct value gives null.
     */
    PdfReference getReference(HashMap lookup, PdfName valueKey)
    {
        if (lookup == null)
            return null;
        final Object value = lookup.get(valueKey);
        if (value == null)
            return null;
        Object temp = value;
        PdfReference ref;
        // resolve already follows chains, so another step happens only when it returns a reference
        // unwrapped from an ObjectHolder.
        for (ref = null; temp != null; temp = resolve(ref))
        {
            if (temp != null && temp instanceof PdfReference)
                ref = (PdfReference)temp;
            else
            {
                break;
            }
        }
        return ref;
    }

    void setDocumentReader(DocumentReader documentReader)
    {
        this.documentReader = documentReader;
    }
}
