/*
 * Groups the views of a card-style item: a RelativeLayout root holding a CardView, an icon, a
 * title and two inner RelativeLayouts. Nothing here inflates anything; the constructor just stores
 * the six references it is given. Every field is marked non-null, so any code that builds it must
 * find all six views first.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class CardItemBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout detailLayout;

    @NonNull
    public final TextView titleText;

    public CardItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout,
            @NonNull CardView cardView,
            @NonNull ImageView iconView,
            @NonNull RelativeLayout detailLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.iconView = iconView;
        this.detailLayout = detailLayout;
        this.titleText = titleText;
    }
}
