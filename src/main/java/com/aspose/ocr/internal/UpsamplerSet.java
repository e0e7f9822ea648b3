/*
 * Chooses, for each component id, how that component's plane is enlarged to the maximum sampling
 * factors, and looks the choice up again by the same unsigned id. A layout matching none of the
 * rules gets no entry rather than an error.
 */
package com.aspose.ocr.internal;

public class UpsamplerSet {
    private final TreeMapImpl<Integer, ComponentUpsampler> upsamplers = new TreeMapImpl<>();

    public UpsamplerSet(FrameComponent[] frameComponents, int maxHorizontalFactor, int maxVerticalFactor) {
        for (int i = 0; i < frameComponents.length; ++i) {
            FrameComponent frameComponent = frameComponents[i];
            // With maxima 2 and 2, a 2x2 component gets NoOpUpsampler, 1x2 NearestUpsampler and
            // 1x1 TriangleUpsampler. A 2x1 component falls through to BlockUpsampler because both
            // maxima divide evenly.
            if ((frameComponent.getFactorHigh() & 255) == maxHorizontalFactor && (frameComponent.getFactorLow() & 255) == maxVerticalFactor) {
                this.upsamplers.put(frameComponent.getComponentId() & 255, new NoOpUpsampler());
                continue;
            }
            if ((frameComponent.getFactorHigh() & 255) * 2 == maxHorizontalFactor && (frameComponent.getFactorLow() & 255) == maxVerticalFactor) {
                // i, the component's position in frameComponents, becomes the plane index the
                // upsampler reads and writes.
                this.upsamplers.put(frameComponent.getComponentId() & 255, new NearestUpsampler(frameComponent, i));
                continue;
            }
            if ((frameComponent.getFactorHigh() & 255) * 2 == maxHorizontalFactor && (frameComponent.getFactorLow() & 255) * 2 == maxVerticalFactor) {
                this.upsamplers.put(frameComponent.getComponentId() & 255, new TriangleUpsampler(frameComponent, i));
                continue;
            }
            // A factor of 0 makes the remainder throw ArithmeticException; any other factor that
            // does not divide its maximum skips the component.
            if (maxHorizontalFactor % (frameComponent.getFactorHigh() & 255) != 0 || maxVerticalFactor % (frameComponent.getFactorLow() & 255) != 0) continue;
            this.upsamplers.put(frameComponent.getComponentId() & 255, new BlockUpsampler(frameComponent, i, maxHorizontalFactor, maxVerticalFactor));
        }
    }

    public ComponentUpsampler getUpsampler(FrameComponent frameComponent) {
        return this.upsamplers.get(frameComponent.getComponentId() & 255);
    }
}
