// Stand-in for CropIwa's com.steelkiwi.cropiwa.shape.CropIwaRectShape: a rectangular crop outline.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {
    public CropIwaRectShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, RectF area, Paint paint) {
        canvas.drawRect(area, paint);
    }
}
