package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

/**
 * Contains the information for a codec.
 */
public final class CodecInfo implements Cloneable {
    private Guid guid = new Guid();
    private String name;
    private String description;
    private int version;
    private String fileExtension;
    private Guid formatId = new Guid();
    private String mimeType;
    private byte[][] signatures;
    private byte[][] masks;
    private int flags;

    /**
     * Gets the CLSID of this codec.
     */
    public Guid getGuid() {
        return guid;
    }

    public void setGuid(Guid value) {
        // Copies into the existing GUID, so the caller's object is not kept.
        value.copyTo(guid);
    }

    /**
     * Gets a <code>String</code> that contains the name of this codec.
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Gets the description of this codec.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        version = value;
    }

    public void setFileExtension(String value) {
        fileExtension = value;
    }

    /**
     * Gets a GUID that identifies the file format used by this codec.
     */
    public Guid getFormatId() {
        return formatId;
    }

    public void setFormatId(Guid value) {
        value.copyTo(formatId);
    }

    /**
     * Gets the MIME type for this codec.
     */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String value) {
        mimeType = value;
    }

    public void setSignatures(byte[][] value) {
        signatures = value;
    }

    public void setMasks(byte[][] value) {
        masks = value;
    }

    public void setFlags(int value) {
        flags = value;
    }
}
