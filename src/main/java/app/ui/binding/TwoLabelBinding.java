/*
 * Stores a RelativeLayout root, an inner RelativeLayout and two TextViews passed in by the caller.
 * Its root field is named rootLayout rather than rootView, and no method here locates or inflates
 * the views.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TwoLabelBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public TwoLabelBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout contentLayout,
            @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
