/*
 * Bundles a RelativeLayout root with three ImageViews and a title TextView in final public fields
 * set by the constructor. The three ImageView parameters share one type, so passing them in the
 * wrong order still compiles and silently swaps leftImage, centerImage and rightImage.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ImageTitleBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView titleText;

    public ImageTitleBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull ImageView leftImage,
        @NonNull ImageView centerImage,
        @NonNull ImageView rightImage,
        @NonNull TextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
    }
}
