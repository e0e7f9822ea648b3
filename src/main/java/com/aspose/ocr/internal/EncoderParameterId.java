/*
 * Defines a fixed set of encoder parameter identifiers, each a shared static instance wrapping a
 * GUID parsed from its literal. The private constructor stops other code from creating instances,
 * so callers pass around and compare these.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

/**
 * Represents a parameter ID for image encoders.
 */
public final class EncoderParameterId {

    /**
     * The empty initial value is always replaced in the constructor.
     */
    private Guid guid = new Guid();

    /**
     * The class does not override equals, so comparisons such as the quality check in
     * ImageEncoderBase match by reference against these instances.
     */
    public static EncoderParameterId compressionId = new EncoderParameterId("f2e455dc-09b3-4316-8260-676ada32481c");
    public static EncoderParameterId colorDepthId = new EncoderParameterId("66087055-ad66-4c7c-9a18-38a2310b8337");
    public static EncoderParameterId scanMethodId = new EncoderParameterId("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
    public static EncoderParameterId versionId = new EncoderParameterId("edb33bce-0266-4a77-b904-27216099e717");
    public static EncoderParameterId saveFlagId = new EncoderParameterId("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");
    public static EncoderParameterId transformId = new EncoderParameterId("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8");
    public static EncoderParameterId qualityId = new EncoderParameterId("292266fc-ac40-47bf-8cfc-a85b89a655de");
    public static EncoderParameterId luminanceId = new EncoderParameterId("3a4e2661-3109-4e56-8536-42c156e7dcfa");
    public static EncoderParameterId colorSpaceId = new EncoderParameterId("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9");
    public static EncoderParameterId chromaId = new EncoderParameterId("24d18c76-814a-41a4-bf53-1c219cccf797");

    private EncoderParameterId(String v) {
        this.guid = new Guid(v);
    }

    /**
     * Gets the GUID of this parameter ID.
     *
     */
    public Guid getGuid() {
        return guid;
    }
}
