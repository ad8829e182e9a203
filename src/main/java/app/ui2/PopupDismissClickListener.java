/*
 * Closes the pop-up of ExpenseReportFragment on tap. Its in and out animations are cancelled, if
 * present, and the pop-up view is removed from its container.
 */
package app.ui2;

import android.view.View;

/** Dismisses the shared pop-up and its animation when tapped. */
public final class PopupDismissClickListener implements View.OnClickListener {

    public final ExpenseReportFragment fragment;

    public PopupDismissClickListener(ExpenseReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The null checks let the tap work even when an animation or view was never created.
        if (fragment.inAnimation != null) {
            fragment.inAnimation.cancel();
        }
        if (fragment.outAnimation != null) {
            fragment.outAnimation.cancel();
        }
        if (fragment.container != null && fragment.popupView != null) {
            fragment.container.removeView(fragment.popupView);
        }
    }
}
