/*
 * Holds the five views of one category row as public final fields set once in the constructor;
 * these carry no @NonNull, and nothing checks for null.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/**
 * The views of one category row, bound by CategoryListAdapter.
 */
public final class CategoryViewBinding {
    public final RelativeLayout root;
    public final CardView card;
    public final ImageView checkIv;
    public final ImageView imageIv;
    public final TextView titleTe;

    public CategoryViewBinding(RelativeLayout root, CardView card, ImageView checkIv,
            ImageView imageIv, TextView titleTe) {
        this.root = root;
        this.card = card;
        this.checkIv = checkIv;
        this.imageIv = imageIv;
        this.titleTe = titleTe;
    }
}

