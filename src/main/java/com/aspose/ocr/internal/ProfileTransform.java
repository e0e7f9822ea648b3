/*
 * Base for ICC profile transforms. create picks a tag by direction and rendering intent, builds a
 * subclass through TransformFactory and records the profile, direction and intent. Callers then
 * call prepare, which subclasses extend via super.prepare, before transform. prepare may set a
 * per-channel scale and offset that applyPreCurves applies first in reverse mode and
 * applyPostCurves applies last in forward mode. Subclasses share getCurve, buildLut, getProfile
 * and isForward, and may override requiresLinearization to change how Lab values are wrapped
 * around the scale step.
 */
package com.aspose.ocr.internal;

abstract class ProfileTransform {
    private IccProfile profile;
    private boolean forward;
    private int renderingIntent;
    /**
     * Set only by prepare when an intent needs the scale step; while it is false, applyPreCurves
     * and applyPostCurves do nothing.
     */
    private boolean matrixApplied = false;
    /**
     * Per-channel multiplier and addend, used as value*scale+offset in applyMatrix.
     */
    private float[] scale = new float[3];
    private float[] offset = new float[3];

    public static ProfileTransform create(IccProfile srcProfile, boolean forwardTransform, int sourceRenderingIntent) {
        ProfileTransform transform = null;
        IccTag tag = null;
        int targetRenderingIntent = sourceRenderingIntent;
        // Absolute colorimetric uses the relative colorimetric tables
        if (targetRenderingIntent == 3) {
            targetRenderingIntent = 1;
        }
        if (forwardTransform) {
            // Adds the intent to the AToB0Tag signature, relying on that family stepping by one.
            // Intent 2 asks for AToB2Tag, and a missing tag falls back to AToB0Tag.
            tag = srcProfile.getTag((int)(1093812784L + (targetRenderingIntent & 0xffffffffL)));
            if (tag == null) {
                tag = srcProfile.getTag(1093812784);
            }
            if (tag != null) {
                // Both groups of color spaces build a LutTransform, since factory types 1 and 2
                // map to the same class. Any other color space throws even though a tag was found.
                switch (srcProfile.getHeader().colorSpace) {
                    case 860048466:
                    case 1129142560:
                    case 1212961568:
                    case 1213421088:
                    case 1281450528:
                    case 1282766368:
                    case 1380401696:
                    case 1482250784:
                    case 1497588338:
                    case 1501067552:
                        transform = TransformFactory.create(1, tag);
                        break;
                    case 876825682:
                    case 1129142603:
                        transform = TransformFactory.create(2, tag);
                        break;
                    default: {
                        throw new NotSupportedException(StringFormatter.format("Not supported ColorSpace: {0}", (Object)srcProfile.getHeader().colorSpace));
                    }
                }
            }
        } else {
            // Reverse mode does the same with the BToA0Tag family and accepts only two PCS values.
            tag = srcProfile.getTag((int)(1110589744L + (targetRenderingIntent & 0xffffffffL)));
            if (tag == null) {
                tag = srcProfile.getTag(1110589744);
            }
            if (tag != null) {
                switch (srcProfile.getHeader().pcs) {
                    case 1281450528:
                    case 1482250784:
                        transform = TransformFactory.create(1, tag);
                        break;
                    default: {
                        throw new NotSupportedException(StringFormatter.format("Wrong ColorSpace: {0}", (Object)srcProfile.getHeader().pcs));
                    }
                }
            }
        }
        // With no LUT tag in either direction, only two color spaces have a fallback: type 0
        // (MatrixTrcTransform) or type 6 (GrayTransform). Every other color space throws
        // ColorConversionException.
        if (tag == null) {
            switch (srcProfile.getHeader().colorSpace) {
                case 1380401696: {
                    transform = TransformFactory.create(0, null);
                    break;
                }
                case 1196573017: {
                    transform = TransformFactory.create(6, null);
                    break;
                }
                default: {
                    throw new ColorConversionException();
                }
            }
        }
        if (transform == null) {
            throw new IccProfileException();
        }
        // Stores the caller's intent, not the remapped one, so prepare still sees 3 for absolute
        // colorimetric and applies the media-white scaling.
        transform.setup(srcProfile, forwardTransform, sourceRenderingIntent);
        return transform;
    }

    public abstract void transform(float[] value);

    /**
     * Only intents 0 and 3 set up the scale step; every other intent leaves matrixApplied false.
     */
    public void prepare() {
        switch (renderingIntent) {
            case 0: {
                // header value compared as unsigned
                if (!((profile.getHeader().flags & 0xffffffffL) < 67108864L)) break;
                matrixApplied = true;
                scale[0] = 0.9965153f;
                scale[1] = 0.9965269f;
                scale[2] = 0.9965208f;
                offset[0] = 0.0016800256f;
                offset[1] = 0.0017365766f;
                offset[2] = 0.0014350219f;
                // Reverse mode inverts y = x*s + o into x = y/s - o/s. For the first channel, s
                // becomes about 1.0034968 and the offset about -0.0016859.
                if (forward) break;
                scale[0] = 1.0f / scale[0];
                scale[1] = 1.0f / scale[1];
                scale[2] = 1.0f / scale[2];
                offset[0] = - offset[0] * scale[0];
                offset[1] = - offset[1] * scale[1];
                offset[2] = - offset[2] * scale[2];
                break;
            }
            case 3: {
                XyzTag mediaWhite;
                // Absolute colorimetric requires MediaWhitePointTag; a missing tag or one of
                // another type throws.
                IccTag tag = profile.getTag(2004119668);
                if (tag instanceof XyzTag) {
                    mediaWhite = (XyzTag)tag;
                } else {
                    throw new TagNotFoundException();
                }
                // An exact match with the header illuminant leaves matrixApplied false, since
                // every ratio would be 1.
                if (!XyzColor.notEqualsXyz(mediaWhite.getXyz(), profile.getHeader().illuminant)) break;
                matrixApplied = true;
                // Each channel is media white over illuminant; for example, X of 0.9 over 0.9642
                // gives about 0.9334. Reverse mode uses the reciprocal.
                scale[0] = mediaWhite.getXyz().xComponent / profile.getHeader().illuminant.xComponent;
                scale[1] = mediaWhite.getXyz().yComponent / profile.getHeader().illuminant.yComponent;
                scale[2] = mediaWhite.getXyz().zComponent / profile.getHeader().illuminant.zComponent;
                if (!forward) {
                    scale[0] = 1.0f / scale[0];
                    scale[1] = 1.0f / scale[1];
                    scale[2] = 1.0f / scale[2];
                }
                offset[0] = 0.0f;
                offset[1] = 0.0f;
                offset[2] = 0.0f;
            }
        }
    }

    private void setup(IccProfile iccProfile, boolean forwardMode, int intent) {
        profile = iccProfile;
        forward = forwardMode;
        renderingIntent = intent;
    }

    /**
     * Reverse mode scales before the subclass's stages run, undoing the forward adjustment.
     */
    protected void applyPreCurves(float[] value) {
        if (matrixApplied && !forward) {
            applyMatrix(value);
        }
    }

    /**
     * Forward mode scales after the subclass's stages, so the adjustment acts on the finished
     * connection-space value.
     */
    protected void applyPostCurves(float[] value) {
        if (matrixApplied && forward) {
            applyMatrix(value);
        }
    }

    /**
     * For the Lab PCS value, components are encoded before scaling and decoded after, using the
     * linear pair when requiresLinearization is true. use2 is always false here. Each scaled
     * channel is clamped by ColorUtils.clamp.
     */
    private void applyMatrix(float[] value) {
        boolean use2 = false;
        if (profile.getHeader().pcs == 1281450528) {
            if (requiresLinearization()) {
                ColorMath.encodeLinearLab(value, use2);
            } else {
                ColorMath.encodeLab(value, use2);
            }
        }
        value[0] = ColorUtils.clamp(value[0] * scale[0] + offset[0]);
        value[1] = ColorUtils.clamp(value[1] * scale[1] + offset[1]);
        value[2] = ColorUtils.clamp(value[2] * scale[2] + offset[2]);
        if (profile.getHeader().pcs == 1281450528) {
            if (requiresLinearization()) {
                ColorMath.decodeLinearLab(value, use2);
            } else {
                ColorMath.decodeLab(value, use2);
            }
        }
    }

    public boolean requiresLinearization() {
        return false;
    }

    /**
     * Forward mode reads from the device color space; reverse mode reads from the PCS, mirroring
     * getTargetColorSpace.
     */
    public long getSourceColorSpace() {
        return forward ? (long)profile.getHeader().colorSpace : profile.getHeader().pcs;
    }

    public long getTargetColorSpace() {
        return forward ? (long)profile.getHeader().pcs : profile.getHeader().colorSpace;
    }

    /**
     * Returns the tag only if it is a ToneCurve; both a missing tag and a tag of another type
     * throw TagNotFoundException.
     */
    public ToneCurve getCurve(int tagSignature) {
        IccTag tag = profile.getTag(tagSignature);
        if (tag instanceof ToneCurve) {
            return (ToneCurve)tag;
        }
        throw new TagNotFoundException();
    }

    /**
     * Prepares the curve, then samples its inverse at i/2047 for 2048 entries. Entry 0 holds
     * inverse(0), entry 1023 holds inverse(about 0.49976) and entry 2047 holds inverse(1).
     */
    public ToneCurve buildLut(int tagSignature) {
        ToneCurve curve = getCurve(tagSignature);
        curve.prepare();
        SampledToneCurve lut = new SampledToneCurve();
        lut.setTable(new float[2048]);
        for (int i = 0; i < 2048; ++i) {
            lut.getTable()[i] = curve.inverse((float)i / 2047.0f);
        }
        return lut;
    }

    public IccProfile getProfile() {
        return profile;
    }

    public boolean isForward() {
        return forward;
    }
}
