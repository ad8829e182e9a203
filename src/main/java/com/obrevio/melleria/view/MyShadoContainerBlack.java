package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;

/**
 * MyShadoContainer with a darker shadow, for the dark gold screens.
 */
public class MyShadoContainerBlack extends MyShadoContainer {
    public MyShadoContainerBlack(Context context) {
        super(context);
    }

    public MyShadoContainerBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int shadowColor() {
        return Color.argb(140, 0, 0, 0);
    }
}
