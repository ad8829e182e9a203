/*
 * Builds one row of the speed-dial menu: a label at child 0, created from the fabLabel attribute
 * and coloured from the newUI and backtheme flags, and a button at child 1 that must be added
 * after the constructor. The label is placed near the left, raised from the vertical centre, and
 * the button near the right edge at topOffset. All spacing lives in mutable pixel fields that
 * onMeasure and onLayout read on every pass and that onVisibilityChanged zeroes and restores.
 */
package com.obrevio.melleria.floatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;

public class FloatingActionFabLayout extends ViewGroup {

    public FloatingActionTagView labelView;


    public String labelText;
    public Context context;
    public int rightOffset;
    public int topOffset;
    /**
     * These starting values are replaced with dp conversions in the constructor.
     */
    public int bottomOffset = 24;
    public int leftMargin = 36;
    public int labelMinWidth = 100;
    public int rightMargin = 48;
    /**
     * True only while the row is GONE because an ancestor was hidden while the label was showing.
     */
    private boolean parentHid;

    public FloatingActionFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context=context;
        rightOffset =  DateTimeUtils.dpToPx(context, 8.0f);
        leftMargin = DateTimeUtils.dpToPx(context, 12.0f);
        labelMinWidth = DateTimeUtils.dpToPx(context, 33);
        rightMargin = DateTimeUtils.dpToPx(context, 16.0f);
        bottomOffset = DateTimeUtils.dpToPx(context, 8.0f);
        topOffset = DateTimeUtils.dpToPx(context, 0.0f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.fabLabel});

        labelText = typedArray.getString(0);
        typedArray.recycle();
        labelView = new FloatingActionTagView(context);
        labelView.setTagText(labelText);

        // newUI gives a transparent label with a 12dp minimum width, otherwise the label gets an
        // opaque background; backtheme picks the dark-theme colour pair in both cases.
        if(MyApplication.newUI){
            labelMinWidth = DateTimeUtils.dpToPx(context, 12);
            if(MyApplication.backtheme){
                labelView.setBackgroundColor(getResources().getColor(R.color.transparent));
                labelView.setTextColor(getResources().getColor(R.color.white));
            }
            else {
                labelView.setTextColor(getResources().getColor(R.color.circle_black));
                labelView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }else {
            if(MyApplication.backtheme){
                labelView.setBackgroundColor(getResources().getColor(R.color.blackthemefabview));
                labelView.setTextColor(getResources().getColor(R.color.blackthemetextcolor));
            }
            else {
                labelView.setTextColor(getResources().getColor(R.color.circle_black));
                labelView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        // Being added here makes the label child 0.
        addView(labelView);
        this.context = context;
    }



    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {

        // Needs a second child at index 1 for the button.
        View label = getChildAt(0);
        View fab = getChildAt(1);

        // Example: a 100px tall row with a 40px label gives labelTop 30; with bottomOffset 16 and
        // topOffset 0 the label spans 14 to 54.
        int labelTop = (b - t - label.getMeasuredHeight()) / 2 ;
        int labelLeft = leftMargin;
        label.layout(labelLeft, labelTop-(bottomOffset-topOffset), labelLeft + label.getMeasuredWidth(), labelTop + label.getMeasuredHeight()-(bottomOffset-topOffset));

        // Example: a 500px wide row, rightMargin 32, an 80px button and rightOffset 16 give
        // fabLeft 388 and a button from 372 to 452.
        int fabLeft = r - l - rightMargin - fab.getMeasuredWidth();
        int fabTop = topOffset;
        fab.layout(fabLeft - rightOffset, fabTop, fabLeft + fab.getMeasuredWidth() - rightOffset, fabTop + fab.getMeasuredHeight());

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
            totalHeight =  Math.max(totalHeight, getChildAt(i).getMeasuredHeight());
        }

        int maxButtonHeight = DateTimeUtils.dpToPx(context, 70.0f);

        // Example: a tallest child of 80px and bottomOffset 16 give a height of 112.
        int middleY = totalHeight + bottomOffset*2;

        // Width adds labelMinWidth and both margins to the children's total; children of 200 and
        // 80 with 24, 24 and 32 give 360.
        setMeasuredDimension(totalWidth + labelMinWidth + leftMargin + rightMargin, middleY);
    }


    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Once GONE, both children are hidden and all offsets become 0, so a later measure returns
        // only the children's sizes. When a parent hid a shown row, the parent becoming VISIBLE again
        // shows the children and restores the offsets; a row a caller hid itself stays empty.
        if (visibility == GONE){
            // changedView != this means an ancestor changed; repeated GONE events keep a true
            // value, and otherwise it becomes true only if the label was still showing.
            parentHid = changedView != this && (parentHid || getChildAt(0).getVisibility() != GONE);
            View label = getChildAt(0);
            View fab = getChildAt(1);
            label.setVisibility(GONE);
            fab.setVisibility(GONE);
            rightOffset = 0;
            leftMargin = 0;
            labelMinWidth = 0;
            rightMargin  = 0;
            bottomOffset = 0;
            topOffset = 0;
        } else if (visibility == VISIBLE && parentHid){
            parentHid = false;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
            // Same values the constructor sets, including the newUI choice of label minimum width.
            rightOffset = DateTimeUtils.dpToPx(context, 8.0f);
            leftMargin = DateTimeUtils.dpToPx(context, 12.0f);
            labelMinWidth = DateTimeUtils.dpToPx(context, MyApplication.newUI ? 12 : 33);
            rightMargin = DateTimeUtils.dpToPx(context, 16.0f);
            bottomOffset = DateTimeUtils.dpToPx(context, 8.0f);
            topOffset = DateTimeUtils.dpToPx(context, 0.0f);
        }
    }

}
