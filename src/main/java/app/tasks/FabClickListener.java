package app.tasks;

import android.view.View;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

public final class FabClickListener implements View.OnClickListener {
    public final TripExpenseFragment fragment;

    public FabClickListener(TripExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Page 1 in the new UI without tabulateData switches page mode. Otherwise the host must be
        // attached and be a CalneVoActivity, or the check or cast throws.
        if (fragment.binding.viewPager.getCurrentItem() == 1 && MyApplication.newUI && !fragment.tabulateData) {
            fragment.setupPageMode(1);
        } else {
            FragmentActivity activity = fragment.getActivity();
            Objects.requireNonNull(activity);
            ((CalneVoActivity) activity).setTripMode(true);
        }
    }
}
