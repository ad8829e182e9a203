package app.dialog;

import com.obrevio.melleria.view.MonthDateView;

/**
 * Keeps a reference to the owning TripFilterDialog for month view slide and click events.
 */
public final class MonthViewListener implements MonthDateView.OnSlideClickListener {
    public final TripFilterDialog owner;

    public MonthViewListener(TripFilterDialog owner) {
        this.owner = owner;
    }

}
