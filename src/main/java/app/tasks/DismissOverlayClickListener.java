package app.tasks;

import android.view.View;

/**
 * Click handler that dismisses the slide in/out overlay on a
 * {@link TaskListFragment}.
 */
public final class DismissOverlayClickListener implements View.OnClickListener {

    public final TaskListFragment fragment;

    public DismissOverlayClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancel animations
        if (fragment.slideInAnimation != null) {
            // Either animation may be null if never started. Both are cancelled before the view
            // goes.
            fragment.slideInAnimation.cancel();
        }
        if (fragment.slideOutAnimation != null) {
            fragment.slideOutAnimation.cancel();
        }

        // Remove popup
        if (fragment.hintContainer != null && fragment.hintView != null) {
            fragment.hintContainer.removeView(fragment.hintView);
        }
    }
}
