/*
 * Holds the views of a screen built from a RelativeLayout root with two CardViews, two
 * RecyclerViews, a container LinearLayout and a title. Only the constructor is given; nothing here
 * inflates or searches the tree.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarLayoutBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CardView firstCard;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final RecyclerView firstRecyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments of the same type, such as the two CardViews and the two RecyclerViews, are matched
     * by position, so firstRecyclerView receives whichever list is passed first.
     */
    public ToolbarLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull CardView firstCard,
            @NonNull CardView secondCard,
            @NonNull LinearLayout containerLayout,
            @NonNull RelativeLayout contentLayout,
            @NonNull RecyclerView firstRecyclerView,
            @NonNull RecyclerView secondRecyclerView,
            @NonNull Toolbar toolbar,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.containerLayout = containerLayout;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.titleText = titleText;
    }
}
