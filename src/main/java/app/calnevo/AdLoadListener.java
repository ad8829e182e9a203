/*
 * Ad listener for a CalneVoActivity. Whether an ad load fails or succeeds, it first runs the base
 * AdListener callback, then rechecks the stored language setting and sets the activity's isAdShown
 * to false.
 */
package app.calnevo;

import androidx.annotation.NonNull;

import com.obrevio.melleria.helper.LocaleHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
    private final CalneVoActivity activity;
    public AdLoadListener(CalneVoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // After a failed load, the saved language setting is checked again and isAdShown is reset to false.
        LocaleHelper.checkLanguageSetting(activity);
        activity.isAdShown = false;
    }
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The success path repeats the failure path's two steps, so isAdShown ends up false after
        // either outcome.
        LocaleHelper.checkLanguageSetting(activity);
        activity.isAdShown = false;
    }
}
