/*
 * A text view whose background can be replaced by a solid-colour rectangle with equally rounded
 * corners, the radius converted from dp through the DateTimeUtils helper.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrevio.melleria.helper.DateTimeUtils;

public class ColorLineTextView extends AppCompatTextView {
    public final Context context;

    public ColorLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }


    /**
     * Each call builds a new GradientDrawable and sets it as the background, so the earlier
     * background is replaced, not recoloured; all eight radii (x and y for four corners) get the
     * same 3 dp value.
     */
    public void setColor(int color) {
        int px = DateTimeUtils.dpToPx(context, 3.0F);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadii(new float[]{px, px, px, px, px, px, px, px});
        setBackground(gd);
    }
}
