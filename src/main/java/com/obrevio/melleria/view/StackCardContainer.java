/*
 * Stacks child views as overlapping cards, a fixed step apart along one axis, and brings one of
 * them to the front. onMeasure gives every child the same exact size: the container's size less
 * the outer margins and two steps. onLayout places the first three children; children past the
 * third are measured but never laid out. setCurrentPage picks the front card by scaling it up and
 * setting topIndex. getChildDrawingOrder uses topIndex to draw that card last, and in the vertical
 * layout onLayout uses it to nudge the middle card.
 */
package com.obrevio.melleria.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StackCardContainer extends ViewGroup {

    /**
     * Margin around the stack in px, 20 dp.
     */
    public int offset;
    /**
     * Distance between successive cards along the stacking axis, 60 dp.
     */
    public int stepOffset;
    /**
     * Shifts of the middle card, used only in the vertical layout: down by firstCardShift when the
     * first card is in front, up by secondCardShift when the middle one is.
     */
    public int firstCardShift;
    public int secondCardShift;
    /**
     * Holds an Orientation ordinal and is compared with VERTICAL's ordinal; any other value lays
     * out horizontally.
     */
    public int orientation;
    public long animDuration;
    public Context context;



    public static final int DEFAULT_ORIENTATION = Orientation.VERTICAL.ordinal();

    public StackCardContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
       this.context= context;



        // Needed for getChildDrawingOrder to be consulted, which lets the front card draw last.
        setChildrenDrawingOrderEnabled(true);

        //Children may draw outside their bounds
        setClipChildren(false);
        setClipToPadding(false);

        offset = dpToPx(20);
        stepOffset = dpToPx(60);
        dpToPx(20);
        animDuration = 500;

        orientation = DEFAULT_ORIENTATION;
        firstCardShift = dpToPx(10);
        secondCardShift = dpToPx(16);

    }

    /**
     * Index of the card in front: 0, 1 or 2 as set by setCurrentPage.
     */
    public int topIndex = 0;

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; 20 dp at density 2.75 is 55.5, which becomes 55 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setCurrentPage(int position){
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Position 1 scales the middle card to 1.2 and the others to 1.0. Position 2
                // scales the bottom to 1.2, the middle to 1.1 and the first to 1.0. Any other
                // value gives first 1.2, middle 1.1, bottom 1.0. Children beyond the third get the
                // bottom card's scale.
                switch (position){
                    case 1:

                        if (i == 0) {//The one above

                            animateScale(getChildAt(i),1.0f,  animDuration);
                        } else if (i == 1) {//The middle

                            animateScale(getChildAt(i), 1.2f,   animDuration);
                        } else {//The bottom

                            animateScale(getChildAt(i),1.0f,  animDuration);
                        }

                        // topIndex is only set when there is at least one child; with none, only
                        // the redraw is posted.
                        topIndex=1;
                        break;
                    case 2:

                        if (i == 0) {//The one above

                            animateScale(getChildAt(i),1.0f,  animDuration);
                        } else if (i == 1) {//The middle

                            animateScale(getChildAt(i), 1.1f,   animDuration);
                        } else {//The bottom

                            animateScale(getChildAt(i),1.2f,  animDuration);
                        }
                        topIndex=2;
                        break;
                    default:

                        if (i == 0) {//The one above

                            animateScale(getChildAt(i),1.2f,  animDuration);
                        } else if (i == 1) {//The middle

                            animateScale(getChildAt(i), 1.1f,   animDuration);
                        } else {//The bottom

                            animateScale(getChildAt(i),1.0f,  animDuration);
                        }
                        topIndex=0;
                }



            }
        }

        // Posts a redraw only; onLayout also reads topIndex, so the middle card's vertical shift
        // follows at the next layout pass.
        postInvalidate();
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        // A negative topIndex keeps the normal order.
        if (topIndex < 0) return i;
        // The top card and the last child swap their drawing positions
        if (i < childCount - 1) {
            // With three children, topIndex 1 gives the order 0, 2, 1, so the middle card is drawn
            // last. topIndex 0 gives 2, 1, 0, and topIndex 2 keeps 0, 1, 2.
            if (topIndex == i) {
                return childCount - 1;
            }
        } else if (topIndex < childCount) {
            return topIndex;
        }

        return i;
    }



    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Sets the starting scales to match setCurrentPage's default (first 1.2, middle 1.1,
        // bottom 1.0), animated over animDuration.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (i == 0) {//The one above

                    animateScale(getChildAt(0),1.2f,  animDuration);
                } else if (i == 1) {//The middle

                    animateScale(getChildAt(1), 1.1f,   animDuration);
                } else if (i == 2) {//The bottom

                    animateScale(getChildAt(2),1.0f,  animDuration);
                }

            }
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // At density 1 (offset 20, step 60, shifts 10 and 16), the vertical tops are 20, then
            // 90, 64 or 80 for the middle card depending on topIndex, then 140.
            if (Orientation.VERTICAL.ordinal() == orientation) {
                switch (i) {
                    case 0:
                        child.layout(offset, offset, offset + child.getMeasuredWidth(), offset + child.getMeasuredHeight());
                        break;
                    case 1:
                        if(topIndex == 0){
                            child.layout(offset,
                                    offset + stepOffset + firstCardShift,
                                    offset + child.getMeasuredWidth(),
                                    offset + child.getMeasuredHeight() + stepOffset + firstCardShift);
                        }else if(topIndex == 1){
                            child.layout(offset,
                                    offset + stepOffset - secondCardShift,
                                    offset + child.getMeasuredWidth(),
                                    offset + child.getMeasuredHeight() + stepOffset - secondCardShift);
                        }else{
                            child.layout(offset,
                                    offset + stepOffset ,
                                    offset + child.getMeasuredWidth(),
                                    offset + child.getMeasuredHeight() + stepOffset );
                        }

                        break;
                    case 2:
                        child.layout(offset,
                                offset + stepOffset * 2,
                                offset + child.getMeasuredWidth(),
                                offset + child.getMeasuredHeight() + stepOffset * 2);
                        break;
                    default:
                        break;
                }
            } else {
                // Horizontal cards share the top edge and each moves right by one step; the middle
                // card gets no shift here.
                switch (i) {
                    case 0:
                        child.layout(offset, offset, offset + child.getMeasuredWidth(), offset + child.getMeasuredHeight());
                        break;
                    case 1:
                        child.layout(offset + stepOffset,
                                offset,
                                offset + child.getMeasuredWidth() + stepOffset,
                                offset + child.getMeasuredHeight());
                        break;
                    case 2:
                        child.layout(offset + stepOffset * 2,
                                offset,
                                offset + child.getMeasuredWidth() + stepOffset * 2,
                                offset + child.getMeasuredHeight());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Whatever the spec mode, the container takes the sizes passed in.
        setMeasuredDimension(widthSize, heightSize);

        final int count = getChildCount();
        int realWidth = 0;
        int realHeight = 0;

        // Space for the margins and two steps is taken off, so the third card still fits; a
        // vertical 400x600 container at density 1 gives children of 360x440.
        if (Orientation.VERTICAL.ordinal() == orientation) {
            realWidth = getMeasuredWidth() - offset * 2;
            realHeight = getMeasuredHeight() - offset * 2 - stepOffset * 2;

        } else {
            realWidth = getMeasuredWidth() - offset * 2 - stepOffset * 2;
            realHeight = getMeasuredHeight() - offset * 2;

        }

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            //Measure each child
            child.measure(MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
        }
    }



   /**
    * Single-value ofFloat animates from the view's scale at start time to value, so a new call
    * continues from wherever the scale currently is.
    */
   public static  void animateScale(final View target, float value, long time){
//        目标对象 target ,属性名 scaleX ,缩放到 value
        ObjectAnimator an1 = ObjectAnimator.ofFloat( target , "scaleX" ,value);
//        目标对象 target ,属性名 scaleY ,缩放到 value
        ObjectAnimator an2 = ObjectAnimator.ofFloat( target , "scaleY" ,value);
//        组合动画 ,将动画对象加入到 AnimatorSet 中 ,执行效果为同时执行动画
        AnimatorSet set = new AnimatorSet();
        set. setDuration( time);
        set.playTogether(an1 ,an2);
        set.start();
    }


   /**
    * Only the ordinals are used, through the orientation field.
    */
   public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }
}
