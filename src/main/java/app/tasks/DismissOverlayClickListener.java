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
        if (fragment.guideInAnimation != null) {
            // Either animation may be null if never started. Both are cancelled before the view
            // goes.
            fragment.guideInAnimation.cancel();
        }
        if (fragment.guideOutAnimation != null) {
            fragment.guideOutAnimation.cancel();
        }

        // Remove the tapped popup: guideView may hold the task guide shown over it
        if (fragment.guideContainer != null) {
            fragment.guideContainer.removeView(view);
        }
    }
}
