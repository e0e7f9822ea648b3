/*
 * Wraps the Guid of each encoder setting category in one shared instance built when the class
 * loads, with a private constructor so no other instances exist. EncoderGuid does not override
 * equals, so ImageEncoder's check against saveFlagGuid matches only that very instance, not
 * another object holding an equal Guid.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.system.Guid;

public final class EncoderGuid {
    private Guid guid = new Guid();

    private EncoderGuid(String rawId) {
        guid = new Guid(rawId);
    }


    public Guid getGuid() {
        return this.guid;
    }


    public static EncoderGuid colorDepthGuid = new EncoderGuid("f2e455dc-09b3-4316-8260-676ada32481c");

    public static EncoderGuid compressionGuid = new EncoderGuid("66087055-ad66-4c7c-9a18-38a2310b8337");

    public static EncoderGuid qualityGuid = new EncoderGuid("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");

    public static EncoderGuid transformationGuid = new EncoderGuid("edb33bce-0266-4a77-b904-27216099e717");

    public static EncoderGuid luminanceGuid = new EncoderGuid("1d5be4b5-fa4a-452d-9cdd-5db35105e7eb");

    public static EncoderGuid chrominanceGuid = new EncoderGuid("6d42c53a-229a-4825-8bb7-5c99e2b9a8b8");

    /**
     * ImageEncoder looks for this category with type 18 to detect a multi-frame save.
     */
    public static EncoderGuid saveFlagGuid = new EncoderGuid("292266fc-ac40-47bf-8cfc-a85b89a655de");

    public static EncoderGuid scanMethodGuid = new EncoderGuid("3a4e2661-3109-4e56-8536-42c156e7dcfa");

    public static EncoderGuid versionGuid = new EncoderGuid("8d0eb2d1-a58e-4ea8-aa14-108074b7b6f9");

    public static EncoderGuid renderMethodGuid = new EncoderGuid("24d18c76-814a-41a4-bf53-1c219cccf797");
}
