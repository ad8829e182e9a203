/*
 * Closes the guide overlay of TaskListFragment on tap. Any running guide and icon animations are
 * cancelled, then the guide view is detached from the decor view.
 */
package app.ui2;

import android.view.View;

/** Tapping the guide view cancels its animations and removes it from its container. */
public final class GuideClickListener implements View.OnClickListener {

    public final TaskListFragment fragment;

    public GuideClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.guideAnimation != null) {
            fragment.guideAnimation.cancel();
        }
        if (fragment.iconAnimation != null) {
            fragment.iconAnimation.cancel();
        }
        // Each field is checked for null, so a tap after partial setup skips only the missing
        // parts.
        if (fragment.decorView != null && fragment.guideView != null) {
            fragment.decorView.removeView(fragment.guideView);
        }
    }
}
