/*
 * Picks, for each component id, how the component's samples are reduced to its sampling factors
 * relative to the largest ones, and looks that choice up again by id. A component at the maximum
 * keeps its samples, a half-width one averages pairs, and a half-width-and-height one averages 2x2
 * groups. Any other layout is rejected during construction.
 */
package com.aspose.ocr.internal;

public class ComponentReducerSet {
    private final int maxHorizontalFactor;
    private final TreeMapImpl<Integer, SampleReducer> reducers;
    private final int maxVerticalFactor;

    public ComponentReducerSet(FrameComponent[] frameComponents, int maxHorizontalFactor, int maxVerticalFactor) {
        this.maxHorizontalFactor = maxHorizontalFactor;
        this.maxVerticalFactor = maxVerticalFactor;
        this.reducers = new TreeMapImpl<Integer, SampleReducer>();
        for (FrameComponent frameComponent : frameComponents) {
            // With maxima 2 and 2, a 2x2 component gets IdentityReducer, 1x2 gets
            // PairAverageReducer, 1x1 gets QuadAverageReducer, and 2x1 reaches the throw below.
            if ((frameComponent.getFactorHigh() & 255) == this.maxHorizontalFactor && (frameComponent.getFactorLow() & 255) == this.maxVerticalFactor) {
                // Keys are component ids masked to 0..255, so getReducer must be given that
                // unsigned value.
                this.reducers.add(frameComponent.getComponentId() & 255, new IdentityReducer());
                continue;
            }
            if ((frameComponent.getFactorHigh() & 255) * 2 == this.maxHorizontalFactor && (frameComponent.getFactorLow() & 255) == this.maxVerticalFactor) {
                this.reducers.add(frameComponent.getComponentId() & 255, new PairAverageReducer());
                continue;
            }
            if ((frameComponent.getFactorHigh() & 255) * 2 != this.maxHorizontalFactor || (frameComponent.getFactorLow() & 255) * 2 != this.maxVerticalFactor) {
                throw new InvalidOperationException("JpegException: Component configuration", new NotSupportedException("Jpeg component configuration not supported."));
            }
            this.reducers.add(frameComponent.getComponentId() & 255, new QuadAverageReducer());
        }
    }

    public SampleReducer getReducer(int componentId) {
        return this.reducers.get(componentId);
    }
}
