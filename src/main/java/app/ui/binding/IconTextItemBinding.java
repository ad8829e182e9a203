/*
 * Pairs a RelativeLayout root with one ImageView and one TextView; the constructor just stores the
 * three non-null views the caller resolved.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IconTextItemBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    public IconTextItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.textView = textView;
    }
}
