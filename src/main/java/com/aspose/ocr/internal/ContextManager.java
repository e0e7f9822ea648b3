package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The frames of an image, in codec order, with the one selected for reading and writing.
 */
public class ContextManager implements Iterable<ImageContext> {
    private final List<ImageContext> frames = new ArrayList<ImageContext>();
    private int selected = 0;

    public void clear() {
        frames.clear();
        // Resetting the selection to 0 keeps it in range once frames are added again.
        selected = 0;
    }

    public void add(ImageContext context) {
        frames.add(context);
    }

    public int getCount() {
        return frames.size();
    }

    /**
     * The index is not checked here; getCurrent reads it and fails when it lies outside the frame
     * list.
     */
    public void select(int index) {
        selected = index;
    }

    /** The selected frame, or null when there are no frames. */
    public ImageContext getCurrent() {
        return frames.isEmpty() ? null : frames.get(selected);
    }

    public ImageContext getActiveFrame() {
        return getCurrent();
    }

    public ImageContext getContext() {
        return getCurrent();
    }

    @Override
    public Iterator<ImageContext> iterator() {
        return frames.iterator();
    }
}
