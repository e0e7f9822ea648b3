/*
 * Names a frame axis (page, resolution or time) by a Guid, which ImageEncoder checks before
 * counting or selecting frames. The three named instances are created on first request and then
 * reused. Equality and hashing go by the Guid alone, so an instance from the public constructor
 * with the same id equals the named one. toString uses the name, or builds and keeps a text from
 * the Guid.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class FrameDimension {

    private Guid guid = new Guid();
    private String name;

    public FrameDimension(Guid dimensionId) {
        dimensionId.copyTo(this.guid);
    }

    FrameDimension(Guid dim, String name) {
        dim.copyTo(this.guid);
        this.name = name;
    }

    public Guid getGuid() {
        return this.guid;
    }

    static FrameDimension page;

    public static FrameDimension getPage() {
        if (page == null) {
            page = new FrameDimension(new Guid("7462dc86-6180-4c7e-8e3f-ee7333a7a483"), "Page");
        }
        return page;
    }

    static FrameDimension resolution;

    public static FrameDimension getResolution() {
        if (resolution == null) {
            resolution = new FrameDimension(new Guid("84236f7b-3bd3-428f-8dab-4ea1439ca315"), "Resolution");
        }
        return resolution;
    }

    static FrameDimension time;

    public static FrameDimension getTime() {
        if (time == null) {
            time = new FrameDimension(new Guid("6aedbd6d-3fb5-418a-83a6-7f45229dc872"), "Time");
        }
        return time;
    }

    @Override

    public boolean equals(Object o) {
        FrameDimension fd = o instanceof FrameDimension ? (FrameDimension) o : null;
        return (fd != null) && (Guid.areEqual(this.guid, fd.guid));
    }

    @Override

    public int hashCode() {
        return this.guid.hashCode();
    }

    @Override

    public String toString() {
        // After the first call the formatted text is kept in name, so later calls return the same
        // string.
        if (this.name == null) {
            this.name = StringFormat.format("[FrameDimension: {0}]", new Object[]{this.guid.asString()});
        }
        return this.name;
    }
}
