// Stand-in for CropIwa's com.steelkiwi.cropiwa.shape.CropIwaOvalShape: an oval crop outline (the saved
// image is still the enclosing rectangle).
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaOvalShape extends CropIwaShape {
    public CropIwaOvalShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    public void draw(Canvas canvas, RectF area, Paint paint) {
        canvas.drawOval(area, paint);
    }
}
