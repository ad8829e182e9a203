/*
 * Tapping cancels whichever of the fragment's show and hide animations exist, then removes the
 * fragment's overlay view from its container; each step is skipped when its object is null.
 */
package app.tasks;

import android.view.View;

/**
 * Click handler that dismisses the overlay on a {@link TabulateFragment}.
 */
public final class DismissPopupClickListener implements View.OnClickListener {

    public final TabulateFragment fragment;

    public DismissPopupClickListener(TabulateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancel animations
        if (fragment.showAnimation != null) {
            fragment.showAnimation.cancel();
        }
        if (fragment.hideAnimation != null) {
            fragment.hideAnimation.cancel();
        }

        // Remove popup
        if (fragment.overlayContainer != null && fragment.overlayView != null) {
            // The stored overlayView is removed, not the tapped view that onClick receives.
            fragment.overlayContainer.removeView(fragment.overlayView);
        }
    }
}
