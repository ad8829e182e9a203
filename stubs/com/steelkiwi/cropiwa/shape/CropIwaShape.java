// Stand-in for CropIwa's com.steelkiwi.cropiwa.shape.CropIwaShape: how the crop area is outlined.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public abstract class CropIwaShape {
    public CropIwaShape(CropIwaOverlayConfig config) {
    }

    public abstract void draw(Canvas canvas, RectF area, Paint paint);
}
