package app.dialog;

import android.app.Activity;

import com.obrevio.melleria.helper.AppPreferences;

/**
 * State shared by the rating dialog's buttons: RateAppListener opens the store listing,
 * FeedbackEmailListener builds deviceInfo into a feedback e-mail.
 */
public final class RateDialog {
    public final Activity activity;
    public final AppPreferences prefsHelper;
    public String deviceInfo = "";

    public RateDialog(Activity activity) {
        this.activity = activity;
        this.prefsHelper = AppPreferences.getInstance(activity);
    }
}
