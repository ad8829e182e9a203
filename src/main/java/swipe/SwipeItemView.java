package swipe;

import android.widget.RelativeLayout;

/**
 * A list row that opens by a swipe: its content layout slides aside by at most the swipe width,
 * uncovering the action menu beneath it.
 */
public interface SwipeItemView {
    RelativeLayout getContentLayout();

    float getSwipeWidth();
}
