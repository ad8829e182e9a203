/*
 * Keeps a row of page dots in step with a ViewPager2. initPoints creates one PageDot per adapter
 * item, checks the first, and registers a PageNumber1PageCallback that is given this view.
 * setSelectPoint, reached through the static selectPoint, checks one dot with a scale-in animation
 * and unchecks the others. All dots share the outer Paint, which each draw recolours from the two
 * resource colours read in the constructor.
 */
package com.obrevio.melleria.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.calendar.view.PageNumber1PageCallback;

import com.obrevio.melleria.R;

import java.util.ArrayList;

/**
 * The same dot row as PageNumberPoint, but with fixed resource colours, a ViewPager2 hookup, and the
 * checked dot drawn offset to the left.
 */
public class PageNumberPoint1 extends LinearLayout {

    public int checkedColor;

    public int uncheckedColor;

    public Paint paint;

    public int pageCount = 0;

    /**
     * Filled by initPoints, which must run before selectPoint is called, or selectPoint throws.
     */
    public ArrayList<PageDot> dots;



    public final Context context;

    /**
     * Replaced on each selection, so only the latest animation's animators are held here.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;

    public PageNumberPoint1(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        this.context = context1;


        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(false);

        checkedColor = ContextCompat.getColor(context, R.color.pagenumbercheck);
        uncheckedColor = ContextCompat.getColor(context, R.color.pagenumberuncheck);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }





    public final class PageDot extends View {

        public float circleRadius = 10;

        public boolean checked = false;


        public PageDot(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(50, 50));
            setClickable(false);
        }


        public void setCircleRadius(float circleRadius) {
            this.circleRadius = circleRadius;
            invalidate();
        }


        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int x = getHeight() / 2;
            int y = getWidth() / 2;
            if (checked) {
                paint.setColor(checkedColor);
                // Shifting the centre left by half the radius puts a checked dot of radius 10 at x
                // 20 instead of 25 in its 50-wide box.
                canvas.drawCircle(x - circleRadius / 2, y, circleRadius, paint);

            } else {
                paint.setColor(uncheckedColor);
                canvas.drawCircle(x, y, circleRadius, paint);
            }
        }


        public void setChecked(boolean checked) {
            this.checked = checked;
            invalidate();
        }
    }


    /**
     * One dot per page, the first checked; the pager's page selection then moves the check.
     */
    public final void initPoints(ViewPager2 pager, RecyclerView.Adapter pagerAdapter) {
        // An adapter with no items leaves dots empty, and dots.get(0) below then throws.
        pageCount = pagerAdapter.getItemCount();
        dots = new ArrayList<PageDot>();
        for (int i = 0; i < pageCount; i++) {
            PageDot dot = new PageDot(context);
            // The dot keeps the ViewGroup params from its constructor; on addView, LinearLayout
            // converts them into its own 50x50 params.
            addView(dot);
            dots.add(dot);
        }
        dots.get(0).setChecked(true);
        pager.registerOnPageChangeCallback(new PageNumber1PageCallback(this));
    }

    public static void selectPoint(PageNumberPoint1 pageNumberPoint, int number) {
        pageNumberPoint.setSelectPoint(number);
    }

    private void setSelectPoint(int number) {
        // number must lie in 0 to pageCount − 1.
        dots.get(number).setChecked(true);

        View target = dots.get(number);
        // Both scales start at 0, so the chosen dot grows to full size over 300 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setDuration(300);
        scaleSet.start();

        // Clearing every other index leaves the chosen dot as the only checked one.
        for (int i = 0; i < dots.size(); i++) {
            if (i != number) {
                dots.get(i).setChecked(false);
            }
        }
    }


}
