/*
 * Holds the views of a card item whose root is itself a CardView: nested cards, three
 * RelativeLayouts, a title, a name, two labels, a plain ImageView and a RoundImageView. The
 * constructor is the only way in. It copies its thirteen arguments into the public final fields of
 * the same names, and each one is marked non-null.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.obrevio.melleria.view.RoundImageView;

public final class ProfileItemBinding {
    @NonNull
    public final CardView rootCard;

    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final CardView cardOne;

    @NonNull
    public final CardView cardTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RelativeLayout layoutTwo;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RoundImageView roundImage;

    @NonNull
    public final RelativeLayout layoutThree;

    @NonNull
    public final CardView cardThree;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    /**
     * Several parameters share a type: three CardViews after the root, three RelativeLayouts and
     * four TextViews. The compiler cannot catch swapped arguments, so callers must pass them in
     * the declared order, for example cardOne before cardTwo.
     */
    public ProfileItemBinding(@NonNull CardView rootCard,
            @NonNull RelativeLayout layoutOne,
            @NonNull CardView cardOne,
            @NonNull CardView cardTwo,
            @NonNull TextView titleText,
            @NonNull ImageView avatarImage,
            @NonNull RelativeLayout layoutTwo,
            @NonNull TextView nameText,
            @NonNull RoundImageView roundImage,
            @NonNull RelativeLayout layoutThree,
            @NonNull CardView cardThree,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo) {
        this.rootCard = rootCard;
        this.layoutOne = layoutOne;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.layoutTwo = layoutTwo;
        this.nameText = nameText;
        this.roundImage = roundImage;
        this.layoutThree = layoutThree;
        this.cardThree = cardThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }
}
