/*
 * Pairs a RelativeLayout root with its title TextView in two final fields that the constructor
 * sets and nothing reassigns.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TitleTextBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    public TitleTextBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
