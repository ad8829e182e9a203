/*
 * Keeps a CircleGoldNew ViewPager scrolling endlessly and keeps its page dots in step.
 * onPageSelected stores the new position in the owner's stateFlag and lights the dot for that
 * page. onPageScrollStateChanged reads stateFlag and, once the pager is idle or being dragged,
 * moves an edge page to its matching real page without animation. The two methods share only
 * stateFlag and the owner's binding and pagerAdapter, so a jump acts on whatever page was last
 * recorded.
 */
package com.obrevio.melleria.activity;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;

public final class CircleGoldPageListener implements ViewPager.OnPageChangeListener {
    public final CircleGoldNew owner;

    public CircleGoldPageListener(CircleGoldNew circleGoldNew) {
        this.owner = circleGoldNew;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        CircleGoldNew circleGoldNew = this.owner;
        // The first and last pages jump back to the real pages for endless scrolling
        switch (state) {
            case 0:
                if (circleGoldNew.stateFlag == 0) {
                    // n is 3 with hasSpecialOffer and 2 otherwise. Page 0 jumps to n and page n+1 jumps
                    // to 1, without animation. With three tabs, page 0 goes to 3 and page 4 goes
                    // to 1.
                    circleGoldNew.binding.viewpage.setCurrentItem(circleGoldNew.pagerAdapter.hasSpecialOffer ? 3 : 2, false);
                    return;
                } else if (circleGoldNew.stateFlag == (circleGoldNew.pagerAdapter.hasSpecialOffer ? 3 : 2) + 1) {
                    circleGoldNew.binding.viewpage.setCurrentItem(1, false);
                    return;
                } else {
                    return;
                }
            // State 1 is the start of a drag, and the same two jumps run with the end edge checked
            // first. State 2, settling, reaches default and changes nothing.
            case 1:
                if (circleGoldNew.stateFlag == (circleGoldNew.pagerAdapter.hasSpecialOffer ? 3 : 2) + 1) {
                    circleGoldNew.binding.viewpage.setCurrentItem(1, false);
                    return;
                } else if (circleGoldNew.stateFlag == 0) {
                    circleGoldNew.binding.viewpage.setCurrentItem(circleGoldNew.pagerAdapter.hasSpecialOffer ? 3 : 2, false);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        CircleGoldNew circleGoldNew = this.owner;
        // The next scroll-state change reads this stored position to learn which edge, if any, the
        // pager is on.
        circleGoldNew.stateFlag = position;
        Log.v("mtest", "aaaaaaass   now" + circleGoldNew.stateFlag);
        if (circleGoldNew.isNewDeal) {
            circleGoldNew.binding.whichiv1.setImageResource(R.drawable.page_unsel);
            circleGoldNew.binding.whichiv2.setImageResource(R.drawable.page_unsel);
            circleGoldNew.binding.whichiv3.setImageResource(R.drawable.page_unsel);
            // Trace for pages 0 to 4: pages 0 and 3 light whichiv3, pages 1 and 4 light whichiv1,
            // and page 2 lights whichiv2 through the (selected & 3) test. All three dots are reset
            // first, so at most one stays selected.
            int selected = circleGoldNew.stateFlag;
            if (selected % 3 == 1) {
                circleGoldNew.binding.whichiv1.setImageResource(R.drawable.page_sel);
                return;
            } else if (selected % 3 == 0) {
                circleGoldNew.binding.whichiv3.setImageResource(R.drawable.page_sel);
                return;
            } else if ((selected & 3) == 2) {
                circleGoldNew.binding.whichiv2.setImageResource(R.drawable.page_sel);
                return;
            } else {
                return;
            }
        }
        // Without isNewDeal only two dots are reset, and whichiv3 is left as it is.
        circleGoldNew.binding.whichiv1.setImageResource(R.drawable.page_unsel);
        circleGoldNew.binding.whichiv2.setImageResource(R.drawable.page_unsel);
        int page = circleGoldNew.stateFlag;
        // Odd pages select whichiv1 and even pages select whichiv2. Edge page 0 matches page 2, and edge
        // page 3 matches page 1.
        if (page % 2 == 1) {
            circleGoldNew.binding.whichiv1.setImageResource(R.drawable.page_sel);
        } else if (page % 2 == 0) {
            circleGoldNew.binding.whichiv2.setImageResource(R.drawable.page_sel);
        }
    }
}
