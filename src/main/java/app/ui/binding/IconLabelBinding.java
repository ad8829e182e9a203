/*
 * Groups a RelativeLayout root with the ImageView and TextView inside it, so callers reach the
 * icon and the label through one object; the constructor stores each reference once in a final
 * public field.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IconLabelBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    public IconLabelBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull ImageView iconImage,
        @NonNull TextView labelText
    ) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}
