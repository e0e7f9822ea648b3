/*
 * Identifies a frame axis of a multi-frame image by GUID, with shared instances for page,
 * resolution and time created on first request. Equality and hashing depend only on the GUID.
 * ImageEncoderBase selects frames by matching a requested dimension's GUID against those its
 * format supports.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class FrameDimension {
    private Guid guid = new Guid();
    private String label;
    static FrameDimension pageDimension;
    static FrameDimension resolutionDimension;
    static FrameDimension timeDimension;

    public FrameDimension(Guid guid) {
        // Copies the argument's value into this instance's own Guid rather than keeping the
        // caller's object.
        guid.copyTo(this.guid);
    }

    FrameDimension(Guid guid, String label) {
        guid.copyTo(this.guid);
        this.label = label;
    }

    /**
     * Gets the GUID for this FrameDimension.
     */
    public Guid getGuid() {
        return guid;
    }

    /**
     * Gets the FrameDimension that represents a page.
     */
    public static FrameDimension getPage() {
        // Created on first call without locking; equals compares GUIDs, so callers should compare
        // with equals rather than by identity.
        if (pageDimension == null) {
            pageDimension = new FrameDimension(new Guid("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
        }
        return pageDimension;
    }

    /**
     * Gets the FrameDimension that represents a resolution.
     */
    public static FrameDimension getResolution() {
        if (resolutionDimension == null) {
            resolutionDimension = new FrameDimension(new Guid("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
        }
        return resolutionDimension;
    }

    /**
     * Gets the FrameDimension that represents a time dimension.
     */
    public static FrameDimension getTime() {
        if (timeDimension == null) {
            timeDimension = new FrameDimension(new Guid("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
        }
        return timeDimension;
    }

    @Override
    public boolean equals(Object obj) {
        // Any argument that is not a FrameDimension, including null, becomes null here and
        // compares unequal.
        FrameDimension frameDimension = obj instanceof FrameDimension ? (FrameDimension) obj : null;
        return frameDimension != null && Guid.areEqual(guid, frameDimension.guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        // A dimension built with the public constructor has no label, so one is formatted from the
        // GUID and cached in the field.
        if (label == null) {
            label = StringFormatter.format("[FrameDimension: {0}]", new Object[]{guid.toString()});
        }
        return label;
    }
}
