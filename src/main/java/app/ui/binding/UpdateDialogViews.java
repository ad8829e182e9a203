/*
 * Holds the nine view references of the update dialog, with no inflation or lookup of its own.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of the update dialog, bound by NeedUpdateDialog. rootView and root are the same view.
 */
public final class UpdateDialogViews {
    public final RelativeLayout rootView;
    public final RelativeLayout root;
    public final RelativeLayout close;
    public final TextView tip;
    public final TextView title;
    public final ImageView image;
    public final LinearLayout linear;
    public final RelativeLayout update;
    public final TextView updateText;

    /**
     * Only assigns. rootView and root come from separate parameters, so keeping them the same view
     * is up to the caller. Several arguments share a type, RelativeLayout or TextView, so a
     * misordered call still compiles.
     */
    public UpdateDialogViews(RelativeLayout rootView, RelativeLayout root, RelativeLayout close,
            TextView tip, TextView title, ImageView image, LinearLayout linear,
            RelativeLayout update, TextView updateText) {
        this.rootView = rootView;
        this.root = root;
        this.close = close;
        this.tip = tip;
        this.title = title;
        this.image = image;
        this.linear = linear;
        this.update = update;
        this.updateText = updateText;
    }
}

