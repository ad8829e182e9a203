/*
 * Shows a horizontal row of dots, one per page of a ViewPager, with the dot of the current page
 * checked. Either init or addViewPager builds the dots from the adapter's page count, checks the
 * first and registers a page listener. init hands this view to a PageNumberPageChangeListener,
 * while addViewPager's own listener moves the check and reports the page to the slide callback.
 * setSelectPoint, also reached through the static selectPoint, checks one dot, pops it in with a
 * scale animation and unchecks the rest. All dots draw with the outer view's single Paint and the
 * two colours picked in the constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.adapter.ChartViewPagerAdapter;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.impletems.PieChartPointSlide;

import java.util.ArrayList;

import app.calendar.view.PageNumberPageChangeListener;

public class PageNumberPoint extends LinearLayout {

    public int checkedColor;

    public int uncheckedColor;

    /**
     * Shared by every PageDot; each onDraw sets the colour before drawing, so no dot relies on the
     * colour another dot left behind.
     */
    public Paint paint;

    public int pageCount = 0;

    public ArrayList<PageDot> dots;

    public PageNumberPageChangeListener pageChangeListener;

    public final Context context;

    /**
     * Replaced on every setSelectPoint call, so they hold the animators of the latest selection
     * only.
     */
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;

    public PageNumberPoint(Context context1, AttributeSet attrs) {
        super(context1, attrs);
        this.context = context1;


        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(false);

        // The colour pair is fixed here; a later change to MyApplication.newUI does not recolour
        // an existing view.
        if (MyApplication.newUI) {
            checkedColor = ThemeHelper.getThemeDarkColor(context);
            uncheckedColor = ThemeHelper.getThemeTranslucentColor(context);
        } else {
            checkedColor = ContextCompat.getColor(context, R.color.trip_blue);
            uncheckedColor = ContextCompat.getColor(context, R.color.trip_blue_gary);
        }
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
            // Both values are equal for a square dot; with the 50x50 size set below, the centre is
            // (25, 25).
            int x = getHeight() / 2;
            int y = getWidth() / 2;
            if (checked) {
                paint.setColor(checkedColor);
                if (MyApplication.newUI) {
                    canvas.drawCircle(x, y, circleRadius, paint);
                } else {
                    // The older style marks the checked dot as a rounded bar reaching
                    // 2·circleRadius either side of centre and circleRadius above and below, with
                    // corner radius 10; for radius 10 that is 20 px each way horizontally and 10
                    // px vertically.
                    canvas.drawRoundRect((int) (x + 2 * circleRadius), (int) (y + circleRadius),
                            (int) (x - 2 * circleRadius), (int) (y - circleRadius), 10, 10, paint);
                }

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


    public final void init(ViewPager pager, ChartViewPagerAdapter pagerAdapter, final DelegatingCallback callback) {
        // The adapter must report at least one page, because dots.get(0) below throws on an empty
        // list.
        pageCount = pagerAdapter.getCount();

        dots = new ArrayList<PageDot>();

        for (int i = 0; i < pageCount; i++) {
            PageDot dot = new PageDot(context);

            // LinearLayout params with zero margins replace the plain ViewGroup params that the
            // PageDot constructor set.
            MarginLayoutParams params = new LayoutParams(50, 50);
            params.setMargins(0, 0, 0, 0);
            dot.setLayoutParams(params);

            addView(dot);

            dots.add(dot);
        }

        dots.get(0).setChecked(true);

        pageChangeListener = new PageNumberPageChangeListener(this, callback);
        pager.addOnPageChangeListener(pageChangeListener);


    }


    /**
     * Non-null only from addViewPager until unregisterViewPage clears it.
     */
    public ViewPager.OnPageChangeListener slideListener;

    /**
     * Like init, with the selected page reported to slide. Pair it with unregisterViewPage, which
     * takes the dots and the listener away again.
     */
    public final void addViewPager(ViewPager pager, ChartViewPagerAdapter pagerAdapter, final PieChartPointSlide slide) {
        pageCount = pagerAdapter.getCount();
        dots = new ArrayList<PageDot>();
        for (int i = 0; i < pageCount; i++) {
            PageDot dot = new PageDot(context);
            dot.setLayoutParams(new LayoutParams(50, 50));
            addView(dot);
            dots.add(dot);
        }
        dots.get(0).setChecked(true);
        // Each selected page moves the check before the slide callback hears the new position.
        slideListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectPoint(position);
                slide.setPageViewSlide(position);
            }
        };
        pager.addOnPageChangeListener(slideListener);
    }

    public final void unregisterViewPage(ViewPager pager) {
        if (slideListener != null) {
            pager.removeOnPageChangeListener(slideListener);
            slideListener = null;
        }
        // Takes the dots off screen; the listener removal above is skipped when addViewPager never
        // ran.
        removeAllViews();
    }

    public static void selectPoint(PageNumberPoint pageNumberPoint, int number) {
        pageNumberPoint.setSelectPoint(number);
    }

    private void setSelectPoint(int number) {
        // number must be a page index from 0 to pageCount − 1, or get throws.
        dots.get(number).setChecked(true);

        View target = dots.get(number);
        // Starting both axes at 0 makes the newly checked dot grow from nothing to full size over
        // 300 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setDuration(300);
        scaleSet.start();

        // Every other dot is cleared, so one dot stays checked whatever was checked before.
        for (int i = 0; i < dots.size(); i++) {
            if (i != number) {
                dots.get(i).setChecked(false);
            }
        }
    }


}
