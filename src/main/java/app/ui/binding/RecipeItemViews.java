/*
 * A plain holder for nine view references of one recipe card; it has no inflate or bind step of
 * its own.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/**
 * The views of one recipe card, bound by RecipeAdapter2. root and rootLayout are the same view.
 */
public final class RecipeItemViews {
    public final RelativeLayout root;
    public final RelativeLayout allLayout;
    public final CardView card;
    public final TextView descriptionText;
    public final ImageView favoriteIcon;
    public final ImageView imageView;
    public final RelativeLayout rootLayout;
    public final TextView sourceText;
    public final TextView titleText;

    /**
     * Only assigns. The caller must find each view first and pass the same RelativeLayout as both
     * root and rootLayout. Arguments follow field order, so two swapped TextViews or ImageViews
     * still compile.
     */
    public RecipeItemViews(RelativeLayout root, RelativeLayout allLayout, CardView card,
            TextView descriptionText, ImageView favoriteIcon, ImageView imageView,
            RelativeLayout rootLayout, TextView sourceText, TextView titleText) {
        this.root = root;
        this.allLayout = allLayout;
        this.card = card;
        this.descriptionText = descriptionText;
        this.favoriteIcon = favoriteIcon;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.sourceText = sourceText;
        this.titleText = titleText;
    }
}

