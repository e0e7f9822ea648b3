/*
 * Accumulates recognition results in an array that is replaced by a larger one on every add or
 * addAll, so each call copies all current items.
 */
package com.aspose.ocr.core.pipeline;

import com.aspose.ocr.core.recognition.RecognitionResult;

/** Stores the collection of recognition results */
public final class ResultList {
    private RecognitionResult[] items = new RecognitionResult[0];
    
    /** Adds another result */
    public void add(RecognitionResult chr) {
        RecognitionResult[] newItems = new RecognitionResult[items.length + 1];
        
        System.arraycopy(items, 0, newItems, 0, items.length);
        newItems[items.length] = chr;
        
        items = newItems;
    }
    
    /** Concatenates with another result */
    public void addAll(com.aspose.ocr.core.pipeline.ResultList other) {
        RecognitionResult[] newItems = new RecognitionResult[items.length +
                                                                         other.getItems().length];
        
        System.arraycopy(items, 0, newItems, 0, items.length);
        System.arraycopy(other.getItems(), 0, newItems, items.length, other.getItems().length);
        
        items = newItems;
    }

    /**
     * Returns the internal array itself; an array fetched earlier stops reflecting the list once
     * add or addAll swaps in a new one.
     */
    public RecognitionResult[] getItems() {
        return items;
    }
}
