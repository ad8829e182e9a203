package fabviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the fade-out of a floating menu item: the item is made invisible so it takes no taps
 * until the menu expands it again.
 */
public final class ViewHideListener extends AnimatorListenerAdapter {
    public final View view;

    public ViewHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }
}
