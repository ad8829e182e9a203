package app.calnevo;

import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.large.activity.CalneVoActivity;

/**
 * adType is always 0 for tasks built by this constructor.
 */
public final class AdShowTask implements Runnable {
    private final int adType;
    private final boolean showAd;
    private final CalneVoActivity activity;

    public AdShowTask(CalneVoActivity mainActivity, boolean showAd) {
        activity = mainActivity;
        adType = 0;
        this.showAd = showAd;
    }

    @Override
    public void run() {
        // When festivals are on, or the limited-time offer has not ended, the Gold screen opens for
        // the module touched, as on the phone.
        if (activity.settingsHelper != null && (activity.settingsHelper.isFestivals() || !activity.settingsHelper.isLimitedTimeOfferEnd())){
            ColorUtil.startGoldPurchase(activity, activity.settingsHelper.isChristmas(), -1, activity.lastClickedId);
        }else {
            // Raises the stored visit count by one before starting the gold purchase flow.
            activity.settingsHelper.setBuyComeAppTimes((activity.settingsHelper.getBuyComeAppTimes()+1));
            ColorUtil.startCircleGold(activity, adType, activity.lastClickedId,showAd);
        }
    }
}
