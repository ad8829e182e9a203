/*
 * Keeps the image preview's page indicator in step with its ViewPager. Each selected page is
 * stored as currentIndex and sets the colors of three dots, one for each position from 0 to 2. The
 * scroll callbacks do nothing.
 */
package com.obrevio.melleria.activity;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final NoteImagePreiview preview;

    public PageChangeListener(NoteImagePreiview preview) {
        this.preview = preview;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        preview.currentIndex = position;
        // Exactly one dot gets the selected color. For example, page 1 tints the second dot
        // selected and the first and third unselected. A position above 2 updates currentIndex but
        // leaves the dots as they were.
        if (position == 0) {
            preview.firstDot.setColorFilter(preview.getResources().getColor(R.color.selectedpoint));
            preview.secondDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
            preview.thirdDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
        } else if (position == 1) {
            preview.firstDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
            preview.secondDot.setColorFilter(preview.getResources().getColor(R.color.selectedpoint));
            preview.thirdDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
        } else if (position == 2) {
            preview.firstDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
            preview.secondDot.setColorFilter(preview.getResources().getColor(R.color.unselectedpoint));
            preview.thirdDot.setColorFilter(preview.getResources().getColor(R.color.selectedpoint));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
