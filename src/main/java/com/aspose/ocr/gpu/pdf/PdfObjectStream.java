/*
 * Reads objects packed inside a PDF object stream. load parses the stream's header of
 * object-number and offset pairs once. loadObject then seeks to the entry at a given header index,
 * parses it and registers it in the resolver's cache under generation 0.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ExcludeFromJacocoGeneratedReport
class PdfObjectStream extends PdfXObject
{
    private SeekableSource dataSource;
    private long[] objectOffsets;
    private int[] objectNumbers;

    private boolean loaded;
        
    PdfObjectStream(PdfObjectResolver resolver, HashMap dict, PdfReference ref)
    {
        super(resolver, dict, ref);
    }
        
    @Override
    synchronized void load()
    {
        if (loaded)
             return;
        // loaded is set before parsing, so a failed parse is not retried and keeps the pairs read
        // up to the failure.
        loaded = true;
        // N is clamped to at least 0, and header offsets are relative to First. With First 10, the
        // pairs '5 0 7 14' give object 5 at 10 and object 7 at 24.
        final int count = Math.max(0, resolver.getInt(dictionary, new PdfName("N")));
        final long baseOffset = resolver.getLong(dictionary, new PdfName("First"));
        dataSource = new SeekableSource(getData(0));
        final List<Integer> numbers = new ArrayList<Integer>();
        final List<Long> offsets = new ArrayList<Long>();
        try 
        {
            final PdfObjectParser parser = new PdfObjectParser(dataSource);
            for (int i = 0; i < count; i++)
            {
                final int number = parser.readInt();
                final long offset = parser.readLong() + baseOffset;
                numbers.add(number);
                offsets.add(offset);
            }            
        }
        catch (Exception ignored) 
        {        
        }
        objectNumbers = new int[numbers.size()];
        objectOffsets = new long[offsets.size()];
        for (int i = 0; i < objectNumbers.length; i++)
        {
            objectNumbers[i] = numbers.get(i);
            objectOffsets[i] = offsets.get(i);
        }
    }            

    /**
     * index is the position in the header, not the object number. An out-of-range index, or any
     * exception while parsing, gives null.
     */
    Object loadObject(PdfObjectResolver resolver, int index)
    {
        load();
        if (this.objectNumbers == null || this.objectOffsets == null || this.objectNumbers.length != objectOffsets.length 
                || index < 0 || index >= objectNumbers.length)
            return null;

        try
        {
            dataSource.rewind();
            final int numb = objectNumbers[index];
            final long offset = objectOffsets[index];
            final long pos = dataSource.getPosition();

            dataSource.seek(offset);                
            final PdfObjectParser parser = new PdfObjectParser(dataSource, 1);
            Object currObj = parser.parseObject(resolver);
            // When no direct object parses, the entry is read as an indirect object. Direct
            // results other than holders are cached weakly under this object number.
            if (currObj == null)
                currObj = parser.parseIndirect(resolver, new PdfReference(numb, 0)).getValue();                
            else if (!(currObj instanceof ObjectHolder))
                resolver.cache(currObj, new PdfReference(numb, 0));
            // Streams are given their own reference, with generation 0.
            if (currObj !=null && currObj instanceof PdfStream)
                ((PdfStream)currObj).reference = (new PdfReference(numb, 0));

            dataSource.seek(pos);
            return currObj;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            // Runs on every path, including the null returns after an exception.
            dataSource.release();
        }
    }
}
