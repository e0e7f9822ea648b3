/*
 * Describes one image codec: format and extension Guids, name, manufacturer, version, MIME type,
 * filename extension, signature and mask byte patterns, and priority. ImageEncoder.save builds its
 * CodecContext from the format id, and saveWithFormat compares codec names and reports the
 * extension Guid when a codec is rejected.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class ImageCodecInfo implements Cloneable {
    /**
     * Never reassigned, only written into through copyFormatId, so getFormatId always returns this
     * same object.
     */
    private Guid formatId = new Guid();

    public Guid getFormatId() {
        return this.formatId;
    }

    public void copyFormatId(Guid formatId) {
        formatId.copyTo(this.formatId);
    }
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }
    private String manufacturer;

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String value) {
        this.manufacturer = value;
    }
    private int version;

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
    }
    private String mimeType;

    public void setMimeType(String value) {
        this.mimeType = value;
    }
    private Guid extensionGuid = new Guid();

    public Guid getExtensionGuid() {
        return this.extensionGuid;
    }

    /**
     * Writes into the existing Guid instead of keeping the argument; a null argument throws
     * NullPointerException.
     */
    public void copyExtensionGuid(Guid extensionGuid) {
        extensionGuid.copyTo(this.extensionGuid);
    }
    private String filenameExtension;

    public String getFilenameExtension() {
        return this.filenameExtension;
    }

    public void setFilenameExtension(String value) {
        this.filenameExtension = value;
    }
    private byte[][] signatures;

    public void setSignatures(byte[][] value) {
        this.signatures = value;
    }
    private byte[][] masks;

    public void setMasks(byte[][] value) {
        this.masks = value;
    }
    private int priority;

    public void setPriority(int value) {
        this.priority = value;
    }
}
