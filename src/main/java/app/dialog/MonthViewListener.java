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

    /** A tapped day sets the side being edited, as a day picked in the date picker does. */
    @Override
    public void onClickOnDate() {
        owner.onDateChanged(null, owner.monthDateView.getmSelYear(), owner.monthDateView.getmSelMonth(), owner.monthDateView.getmSelDay());
    }

}
