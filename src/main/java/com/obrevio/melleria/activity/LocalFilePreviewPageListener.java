/*
 * Page listener that records the selected page index on the activity and sets the check box to
 * whether that page's image is in the selection.
 */
package com.obrevio.melleria.activity;

import androidx.viewpager.widget.ViewPager;

public final class LocalFilePreviewPageListener implements ViewPager.OnPageChangeListener {
    public final LocalFilePreviewActivity activity;

    public LocalFilePreviewPageListener(LocalFilePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        // The image is looked up by position in allImages, so that list must follow the same order
        // as the pager's pages.
        if( activity.selectedImages.contains(activity.allImages.get(position))){
            activity.checkBox.setChecked(true);
        }else{
            activity.checkBox.setChecked(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
