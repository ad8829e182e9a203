/*
 * Looks up twenty required child views inside an already inflated header view and wraps them,
 * together with the root, in one immutable binding. bind walks a fixed id list and stops with a
 * NullPointerException naming the first id it cannot find. Otherwise it casts each found view to
 * its field type and passes it to the constructor by array index. Nothing is inflated here, so the
 * caller owns the view hierarchy.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

/**
 * Binds the views of the new-style trip header included as newlayout, inside an already
 * inflated view. TripActivityBinding and ContentToolbarBinding hold one each.
 */
public final class NewLayoutBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final ImageView headerImageView;

    @NonNull
    public final View headerBackground;

    @NonNull
    public final Toolbar detailToolbar;

    @NonNull
    public final LinearLayout actionButton;

    @NonNull
    public final LinearLayout tripDetailsLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final RelativeLayout peopleIconsLayout;

    @NonNull
    public final LinearLayout expenseDetailsLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView transactionCount;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout optionLayout;

    @NonNull
    public final LinearLayout exportLayout;

    @NonNull
    public final ImageView addExpenseButton;

    @NonNull
    public final RelativeLayout chartContainer;

    @NonNull
    public final LinearLayout bottomLayout;

    public NewLayoutBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout headerContainer,
            @NonNull ImageView headerImageView, @NonNull View headerBackground,
            @NonNull Toolbar detailToolbar, @NonNull LinearLayout actionButton,
            @NonNull LinearLayout tripDetailsLayout, @NonNull TextView nameText,
            @NonNull TextView summaryText, @NonNull RelativeLayout peopleIconsLayout,
            @NonNull LinearLayout expenseDetailsLayout, @NonNull TextView titleText,
            @NonNull TextView dateText, @NonNull TextView amountText,
            @NonNull TextView transactionCount, @NonNull LinearLayout infoLayout,
            @NonNull LinearLayout optionLayout, @NonNull LinearLayout exportLayout,
            @NonNull ImageView addExpenseButton, @NonNull RelativeLayout chartContainer,
            @NonNull LinearLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.headerContainer = headerContainer;
        this.headerImageView = headerImageView;
        this.headerBackground = headerBackground;
        this.detailToolbar = detailToolbar;
        this.actionButton = actionButton;
        this.tripDetailsLayout = tripDetailsLayout;
        this.nameText = nameText;
        this.summaryText = summaryText;
        this.peopleIconsLayout = peopleIconsLayout;
        this.expenseDetailsLayout = expenseDetailsLayout;
        this.titleText = titleText;
        this.dateText = dateText;
        this.amountText = amountText;
        this.transactionCount = transactionCount;
        this.infoLayout = infoLayout;
        this.optionLayout = optionLayout;
        this.exportLayout = exportLayout;
        this.addExpenseButton = addExpenseButton;
        this.chartContainer = chartContainer;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public static NewLayoutBinding bind(@NonNull View rootView) {
        // Array position is the contract with the constructor call below: views[i] holds the view
        // for ids[i]. For example, ids[4] is R.id.li_title, so views[4] becomes the LinearLayout
        // actionButton, and ids[8], R.id.people_li, becomes the RelativeLayout peopleIconsLayout.
        // Inserting an id anywhere but the end shifts every later index, so the casts and the
        // argument order must change with it.
        int[] ids = {R.id.header_rl, R.id.header_iv, R.id.header_bg, R.id.detail_toolbar,
                R.id.li_title, R.id.trip_details_li, R.id.trip_name_tv, R.id.trip_summary_tv,
                R.id.people_li, R.id.expense_details_li, R.id.trip_title_tv, R.id.trip_date_tv,
                R.id.trip_amount_tv, R.id.transaction_tv, R.id.info_li, R.id.option_li,
                R.id.export_li, R.id.add_iv, R.id.chart_rl, R.id.bottom_li};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(ids[i], rootView);
            // A missing view ends the loop at once. The message uses getResourceName, so it
            // carries the readable resource name of the id rather than its integer value.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // rootView itself is cast to RelativeLayout and becomes rootLayout, so bind throws
        // ClassCastException if it is handed a root of another type. views[2] is passed without a
        // cast because headerBackground is a plain View. Every other cast fails the same way when
        // the found view is not of the cast type.
        return new NewLayoutBinding((RelativeLayout) rootView, (RelativeLayout) views[0],
                (ImageView) views[1], views[2], (Toolbar) views[3], (LinearLayout) views[4],
                (LinearLayout) views[5], (TextView) views[6], (TextView) views[7],
                (RelativeLayout) views[8], (LinearLayout) views[9], (TextView) views[10],
                (TextView) views[11], (TextView) views[12], (TextView) views[13],
                (LinearLayout) views[14], (LinearLayout) views[15], (LinearLayout) views[16],
                (ImageView) views[17], (RelativeLayout) views[18], (LinearLayout) views[19]);
    }
}
