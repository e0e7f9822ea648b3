/*
 * Keeps up to five per-frame states plus shared metadata, creating slots on demand from slot 0 as
 * a template. copy builds a new sequence with each non-null slot copied through FrameState.copy
 * and the metadata through duplicate. A FrameState copy writes both metadata objects into the new
 * state's own ColorSpace2 instances but shares the tags array and palette with the source.
 */
package com.aspose.ocr.internal;

public final class FrameSequence implements Copyable, Closeable {
    private FrameState frame0, frame1, frame2, frame3, frame4;
    /**
     * Starts at 4 and is carried over by copy; getFrame does not consult it.
     */
    public int frameCount = 4;

    public ColorSpace2 metadata;

    @Override

    public void reset() {
    }

    public FrameSequence() {
    }

    @Override
    public Object copy() {

        FrameSequence state = new FrameSequence();

        state.frame0 = frame0 != null ? frame0.copy() : null;
        state.frame1 = frame1 != null ? frame1.copy() : null;
        state.frame2 = frame2 != null ? frame2.copy() : null;
        state.frame3 = frame3 != null ? frame3.copy() : null;
        state.frame4 = frame4 != null ? frame4.copy() : null;
        state.metadata = metadata != null ? metadata.duplicate() : null;
        state.frameCount = frameCount;

        return state;

    }

    // Slot 0 is always replaced by a fresh copy; other slots are created from slot 0 on first use
    public FrameState getFrame(int index) {
        FrameState result;
        // With no slot 0 yet, a blank state is the template, and only a call for index 0 stores
        // it.
        FrameState defaultInfo = frame0 != null ? frame0 : new FrameState();
        switch (index) {
            case 0:
                // A state returned by an earlier getFrame(0) is no longer stored after this, so
                // later edits to it are lost.
                this.frame0 = defaultInfo.copy();
                result = this.frame0;
                break;
            case 1:
                // Slots 1 to 4 are created once, from slot 0 as it is at that moment, and then
                // kept; later changes to slot 0 do not reach them.
                result = this.frame1 != null ? this.frame1 : (this.frame1 = defaultInfo.copy());
                break;
            case 2:
                result = this.frame2 != null ? this.frame2 : (this.frame2 = defaultInfo.copy());
                break;
            case 3:
                result = this.frame3 != null ? this.frame3 : (this.frame3 = defaultInfo.copy());
                break;
            case 4:
                result = this.frame4 != null ? this.frame4 : (this.frame4 = defaultInfo.copy());
                break;
            default:
                // Indexes outside 0 to 4 give null.
                result = null;
        }
        return result;
    }


    public final class FrameState {

        public ImageType type;

        public int bitDepth;
        public ImageType colorSpace;
        public float scale;
        boolean interlaced = false;

        public float resolution;
        public int index;
        public String label;


        public ColorSpace2 metadata = new ColorSpace2();
        public ColorSpace2 extendedMetadata = new ColorSpace2();

        public ImageTag[] tags;

        public boolean valid;

        public ColorTable palette;
        public boolean hasPalette;

        public FrameState() {
        }

        public FrameState copy() {


            FrameState state = new FrameState();

            state.type = type;
            state.bitDepth = bitDepth;
            state.colorSpace = colorSpace;
            state.scale = scale;
            state.interlaced = interlaced;
            state.resolution = resolution;
            state.index = index;
            state.label = label;

            this.metadata.copyTo(state.metadata);
            this.extendedMetadata.copyTo(state.extendedMetadata);

            state.tags = tags;
            state.valid = valid;
            state.palette = palette;
            state.hasPalette = hasPalette;

            return state;

        }
    }
}
