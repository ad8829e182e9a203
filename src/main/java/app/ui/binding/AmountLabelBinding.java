/*
 * Bundles a RelativeLayout root with two TextViews; it only stores what the caller passes and does
 * no lookup or inflation of its own, so the caller must supply all three non-null views.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class AmountLabelBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public AmountLabelBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
