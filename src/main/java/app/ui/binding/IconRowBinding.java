/*
 * Groups a row built around a LinearLayout root: three ImageViews, a RelativeLayout and a TextView
 * label. The constructor only assigns the six given views to public final fields, all declared
 * non-null, so whoever builds it must already have located each view. There is no inflate or bind
 * method here.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class IconRowBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView labelText;

    public IconRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon,
            @NonNull ImageView thirdIcon,
            @NonNull RelativeLayout contentLayout,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }
}
