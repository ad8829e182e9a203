/*
 * Lays out and animates a speed-dial menu. Child 0 is a backdrop covering the whole group, child 1
 * is the main floating action button near the bottom-right corner, and every later child is a menu
 * item stacked upward above it. ToggleClickListener on the main button opens or closes the menu,
 * while collapse() and the backdrop's CollapseClickListener close it; all of them share the
 * expanded flag, which rotateMainFab reads to choose its direction, so it is called before the
 * flag flips. Each child's tag holds its running AnimatorSet so a newer animation can cancel it.
 */
package com.obrevio.melleria.floatingbutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

public class FloatingActionButtonCollection extends ViewGroup {


    /**
     * 蒙版视图，即第一个子视图
     */
    public View contentView;

    // 主要的FabFloatingActionButton按钮的icon、背景颜色、蒙版颜色
    public ColorStateList tintList;
    /**
     * Backdrop colour from fabBackColor; it is applied only when MyApplication.backtheme is false,
     * and falls back to the literal default given to getColor.
     */
    public int color;
    public Drawable icon;

    public com.google.android.material.floatingactionbutton.FloatingActionButton mainFab;
    /**
     * Milliseconds for the item show and hide animations; the main button's rotation uses its own
     * 150ms.
     */
    public final int animationDuration = 300;

    public final float rotationAngle = 135.0f;
    public final Context context;

    /**
     * 蒙版点击事件监听
     */
    public OnBackClickListener backClickListener;

    /**
     * 菜单项点击事件监听
     */
    public OnItemClickListener itemClickListener;

    /**
     * 是否显示
     */
    public boolean expanded;

    /**
     * Pixel gaps converted in the constructor from 16dp, 16dp and 8dp; childSpacing is added above
     * the item nearest the main button and to the measured height.
     */
    public int fabBottomOffset;
    public int fabRightOffset;
    public int childSpacing;
    public final AppPreferences appPreferences ;

    /**
     * 一个开关，用来标记是否已经调整过布局参数
     */
    public boolean layoutPending = true;

    /**
     * Attributes are read by position in the array passed to obtainStyledAttributes, so indices 0,
     * 1 and 2 must follow its order. The backdrop is added first and the main button second, and
     * hideChildren, onLayout and ToggleClickListener rely on those indices.
     */
    public FloatingActionButtonCollection(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(animationDuration);
        new AnimatorSet().setDuration(animationDuration);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.fabBackColor, R.attr.fabButtonTint, R.attr.fabIcon});
        //设置默认的蒙版颜色
        color = typedArray.getColor(0, 111111);
        tintList = typedArray.getColorStateList(1);
        icon = typedArray.getDrawable(2);
        fabBottomOffset = DateTimeUtils.dpToPx(context, 16);
        fabRightOffset = DateTimeUtils.dpToPx(context, 16);
        childSpacing = DateTimeUtils.dpToPx(context, 8);
        typedArray.recycle();


        // 初始化蒙版
        View dirty = new View(context);


        // In the dark theme the backdrop takes one of two colour resources depending on newUI;
        // otherwise it uses the attribute colour.
        if(MyApplication.backtheme){
            if(MyApplication.newUI){
                dirty.setBackgroundColor(getResources().getColor(R.color.iaptodayblackback));
            }else {
                dirty.setBackgroundColor(getResources().getColor(R.color.blacktodayback));
            }
        }else {
            dirty.setBackgroundColor(color);
        }
        dirty.setOnClickListener(new CollapseClickListener(this, dirty));
        addView(dirty);


        mainFab = new com.google.android.material.floatingactionbutton.FloatingActionButton(context);

        mainFab.setBackgroundTintList(tintList);
        mainFab.setImageDrawable(icon);
        addView(mainFab);

        appPreferences = AppPreferences.getInstance(context);
    }


    /**
     * 设置点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置背景莫拜触发监听
     */
    public void setOnbackclick(OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Cancels any set stored in every child's tag, then fades each menu item (index 2 and up) from
     * alpha 1 to 0 over animationDuration and stores the new set in its tag, so a following expand
     * can cancel a fade still running. The backdrop and main button are only cancelled, not faded.
     */
    public final void hideChildren() {

        for (int i = 0; i < getChildCount(); i++) {

            View childAt = getChildAt(i);
            AnimatorSet animatorSet = (AnimatorSet) childAt.getTag();
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if(i!=1&&i!=0){
                ObjectAnimator hidden = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 1f, 0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(hidden);
                set.setDuration(animationDuration);
                set.start();

                View view = getChildAt(i);
                set.addListener(new fabviews.ViewHideListener(view));
                childAt.setTag(set);
            }
        }
    }


    /**
     * Turns the main button over 150ms: from 135 back to 0 when expanded is true, from 0 out to
     * 135 when false, so callers must call it before changing expanded.
     */
    public final void rotateMainFab() {

        ObjectAnimator anim;
        if (expanded) {
            anim = ObjectAnimator.ofFloat(mainFab, "rotation", rotationAngle, 0f);
        } else {
            anim = ObjectAnimator.ofFloat(mainFab, "rotation", 0f, rotationAngle);
        }
        anim.setDuration(150);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * 折叠菜单
     */
    public final void collapse() {
        // Needs contentView, which is assigned only in onLayout; it rotates before clearing
        // expanded, then fades the items and reports onCollapsed.
        rotateMainFab();


        contentView.setVisibility(GONE);
        expanded = false;
        hideChildren();

        if (backClickListener != null) {
            backClickListener.onCollapsed();
        }
    }

    /**
     * 在这里做视图的布局
     */

    @Override
    public final void onLayout(boolean changed, int l1, int t, int r, int b) {
        // On the first layout only, the measured size is copied into the layout params with the
        // height one pixel less; the params must be MarginLayoutParams or the cast throws, and
        // setLayoutParams asks for another layout pass.
        if(layoutPending){
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = getMeasuredHeight()-1;
            setLayoutParams(lp);
            layoutPending = false;
        }


        // Positions and click listeners are set only when the bounds changed, so menu items
        // respond to clicks only after such a pass.
        if (changed) {

            contentView = getChildAt(0);

            contentView.layout(0,0,getMeasuredWidth(),getMeasuredHeight());

            mainFab.setOnClickListener(new ToggleClickListener(this));


            // centre and middle are the left and top the main button would have flush in the
            // bottom-right corner; the offsets then move it inward. Example: a 1000px wide group,
            // a 100px button and a 32px right offset give left 868 and right 968.
            int centre = r - l1 - mainFab.getMeasuredWidth();
            int middle = b - t - mainFab.getMeasuredHeight();
            mainFab.layout(centre - fabRightOffset, middle - fabBottomOffset, centre + mainFab.getMeasuredWidth() - fabRightOffset, middle + mainFab.getMeasuredHeight() - fabBottomOffset);


            // Running top edge: items are placed from the last index down, each directly above the
            // one placed before it, starting at the main button's top. Only the last child gets
            // the extra childSpacing gap, and index 2 ends up highest.
            int childPadding = middle - fabBottomOffset;
            for (int i = getChildCount() - 1; i >= 0; i--) {

                final View child = getChildAt(i);

                if (child == mainFab) {
                    continue;
                }

                // 这里是测量主类（index == 0）的隐藏、用于响应点击事件
                if (i == 0) {
                    child.setVisibility(View.INVISIBLE);
                } else {
                    child.setVisibility(View.INVISIBLE);
                    child.setAlpha(0f);

                    int childX = r - l1 - child.getMeasuredWidth() ;
                    int childY = childPadding - child.getMeasuredHeight();
                    if(i==(getChildCount()-1)){
                        childY-= childSpacing;
                    }
                    child.layout(childX, childY, childX + child.getMeasuredWidth(), childY + child.getMeasuredHeight());
                    // i - 2 turns child index 2 into item position 0.
                    child.setOnClickListener(new MenuItemClickListener(this, i - 2, child));

                    childPadding = childY;
                }
            }
        }
    }

    /**
     * The group is as wide as its widest child and as tall as its tallest child plus the offsets;
     * the backdrop is measured against the same specs as the buttons.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxChildWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }


        //高度取子视图的最大高度，再加上底部偏移和间距
        setMeasuredDimension(maxChildWidth , maxChildHeight+fabBottomOffset+childSpacing);
    }

    @Override
    public final void postInvalidate() {

        super.postInvalidate();
    }

    public interface OnItemClickListener {
        /** position numbers the menu items from 0, as MenuItemClickListener gets them. */
        void onItemClick(int position);
    }

    /**
     * ToggleClickListener asks shouldInterceptBack on each main-button click and, when it returns
     * true, calls onInterceptedClick instead of toggling. onCollapsed is called by every close
     * path and also when ToggleClickListener expands.
     */
    public interface OnBackClickListener {

        boolean shouldInterceptBack();
        void onInterceptedClick();

        void onCollapsed();

    }
    /**
     * Replaces the main button's tint with one colour for all states; does nothing while mainFab
     * is null.
     */
    public void setOnBackground(int newdayback){

        if (mainFab != null){
            mainFab.setBackgroundTintList(ColorStateList.valueOf(newdayback));
        }
    }
}
