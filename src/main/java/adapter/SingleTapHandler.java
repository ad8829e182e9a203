/*
 * Receives confirmed single taps on each zoomable photo page; PhotoPagerAdapter creates one per
 * page and passes itself in.
 */
package adapter;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class SingleTapHandler implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    public final PhotoPagerAdapter adapter;

    public SingleTapHandler(PhotoPagerAdapter pagerAdapter) {
        adapter=pagerAdapter;
    }

    @Override
    public void onSingleTapConfirmed() {
    }
}
