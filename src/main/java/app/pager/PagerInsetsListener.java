/*
 * Applies window insets to a ViewPager so each child page gets the full insets, not only what
 * earlier siblings left. The pager's own handling runs first and returns early if it consumes the
 * insets. Otherwise every child is sent the same insets, and the pager reports, for each side, the
 * smallest value any child returned, capped by the pager's own value.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect tempRect;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.tempRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        // When the raw insets are null, the pager's own handling is skipped and the incoming
        // insets are kept.
        WindowInsets rawInsets = originalInsets.toWindowInsets();
        if (rawInsets != null) {
            WindowInsets newInsets = v.onApplyWindowInsets(rawInsets);
            if (!newInsets.equals(rawInsets)) {
                originalInsets = WindowInsetsCompat.toWindowInsetsCompat(newInsets, v);
            }
        }
        WindowInsetsCompat applied = originalInsets;
        if (applied.isConsumed()) {
            return applied;
        }
        // One Rect is kept and reused on every call, starting from the pager's insets.
        Rect res = this.tempRect;
        res.left = applied.getSystemWindowInsetLeft();
        res.top = applied.getSystemWindowInsetTop();
        res.right = applied.getSystemWindowInsetRight();
        res.bottom = applied.getSystemWindowInsetBottom();
        for (int i = 0; i < this.pager.getChildCount(); i++) {
            WindowInsetsCompat childInsets;
            ViewGroup viewGroup = this.pager;

            View child = viewGroup.getChildAt(i);
            // Every child gets the same applied insets, so a child that consumes them does not
            // reduce what its siblings see.
            WindowInsets rawInsets2 = applied.toWindowInsets();
            if (rawInsets2 == null) {
                childInsets = applied;
            } else {
                WindowInsets newInsets2 = child.dispatchApplyWindowInsets(rawInsets2);
                if (newInsets2.equals(rawInsets2)) {
                    childInsets = applied;
                } else {
                    childInsets = WindowInsetsCompat.toWindowInsetsCompat(newInsets2, child);
                }
            }

            // Example: with a pager top of 63 and children returning top insets of 63 and 0,
            // res.top becomes 0, so the pager reports no top inset left.
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }

        return applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);

    }
}
