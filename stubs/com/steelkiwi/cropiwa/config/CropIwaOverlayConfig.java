// Stand-in for CropIwa's com.steelkiwi.cropiwa.config.CropIwaOverlayConfig: shape, aspect ratio and
// minimum size of the crop area; apply() lays the area out again.
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

/**
 * Unlike CropIwa's class, the dynamic-crop and grid flags are only stored, and the minimum sizes
 * set the area's shape, not a least size.
 */
public class CropIwaOverlayConfig {
    private final Runnable onApply;
    private CropIwaShape cropShape;
    private AspectRatio aspectRatio;
    private boolean dynamicCrop;
    private boolean shouldDrawGrid;
    private int minWidth;
    private int minHeight;

    public CropIwaOverlayConfig(Runnable onApply) {
        this.onApply = onApply;
    }

    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) {
        this.cropShape = cropShape;
        return this;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public CropIwaOverlayConfig setShouldDrawGrid(boolean shouldDrawGrid) {
        this.shouldDrawGrid = shouldDrawGrid;
        return this;
    }

    public CropIwaOverlayConfig setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public CropIwaOverlayConfig setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public CropIwaShape getCropShape() {
        return cropShape;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }

    public boolean shouldDrawGrid() {
        return shouldDrawGrid;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void apply() {
        onApply.run();
    }
}
