/*
 * Restyles a NumberPicker. Reflection opens NumberPicker's private fields so that the selection
 * divider and the input text size can be set, and addView colours and sizes each EditText child by
 * the theme flag. getPickerField is the shared lookup both setters use.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

import java.lang.reflect.Field;

/**
 * 通过反射设置相关属性
 */

public class MyNumberPicker extends NumberPicker {

    /**
     * Set again on each EditText child add, from MyApplication.backtheme.
     */
    public int textColor;

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //反射获取属性字段
    public static Field getPickerField(String field) {
        // Looks the field up on NumberPicker itself and makes it accessible; if the lookup fails,
        // the trace is printed and null is returned.
        Field pf = null;
        try {
            pf = NumberPicker.class.getDeclaredField(field);
            pf.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pf;
    }

    /**
     * The one- and two-argument overloads pass through to the three-argument one at index 0, so
     * every child added this way gets the EditText styling. The one-argument one goes through
     * the superclass's index overload, which gives the child its own or default params.
     */
    @Override
    public final void addView(View child) {
        addView(child, 0);
    }

    //设置分割线
    public final void setDividerStyle(int color, int height) {
        // Any failure, a null field included, is caught and printed; if setting the divider
        // drawable fails, the height step is skipped.
        try {
            Field sd = getPickerField("mSelectionDivider");
            sd.set(this, new ColorDrawable(color));
            Field sdh = getPickerField("mSelectionDividerHeight");
            sdh.set(this, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMInputStyle(Float size) {
        // Reads the private input EditText and sets its size through TextView.setTextSize, which
        // takes sp.
        Field mInputTextField = getPickerField("mInputText");
        EditText mInputText = null;
        try {
            mInputText = (EditText) mInputTextField.get(this);
            mInputText.setTextSize(size);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        // Inserts at index 0, ahead of any existing children.
        addView(child, 0, params);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {

        // The child is added before it is styled, and the colour is chosen on every EditText add,
        // so it follows the theme flag at that moment.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            if (MyApplication.backtheme) {
                textColor = getResources().getColor(R.color.blackthemetextcolor);
            } else {
                textColor = getResources().getColor(R.color.circle_black);
            }
            ((EditText) child).setTextColor(textColor);
            ((EditText) child).setTextSize(14);
        }

    }
}
