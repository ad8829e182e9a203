/*
 * Removes the footer view of a task list fragment when clicked, after cancelling its slide-in and
 * slide-out animations.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class ViewRemoveListener implements View.OnClickListener {
    public final TaskListFragment2 host;

    public ViewRemoveListener(TaskListFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Each host field is null-checked, so a click before an animation or the footer exists
        // simply skips that step.
        if (this.host.slideInAnimation != null){
            this.host.slideInAnimation.cancel();
        }
        if (this.host.slideOutAnimation != null){
            this.host.slideOutAnimation.cancel();
        }

        if (this.host.rootContainer != null && this.host.footerView != null){
            this.host.rootContainer.removeView(this.host.footerView);
        }
    }
}
