package app.tasks;

import android.view.View;

/**
 * Click handler that cancels the slide in/out hint animations on a
 * {@link TaskListFragment} and removes the hint view.
 */
public final class DismissAnimationClickListener implements View.OnClickListener {

    public final TaskListFragment fragment;

    public DismissAnimationClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.guideInAnimation != null) {
            fragment.guideInAnimation.cancel();
        }
        if (fragment.guideOutAnimation != null) {
            fragment.guideOutAnimation.cancel();
        }
        // The tapped overlay goes; guideContainer must be non-null here. Only the animations are checked.
        fragment.guideContainer.removeView(view);
    }
}
