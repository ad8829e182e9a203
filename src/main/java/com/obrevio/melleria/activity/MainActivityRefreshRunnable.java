/*
 * Shows the buy-circle dialog when there are no popup settings, or when the user is not subscribed
 * and popups are enabled.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.helper.BuyCircleDialogHelper;
import com.obrevio.melleria.helper.PopupSettings;

public final class MainActivityRefreshRunnable implements Runnable {
    public final MainActivity activity;
    public final int tab;
    public final int position;
    public final boolean forced;
    public MainActivityRefreshRunnable(MainActivity activity, int position, boolean forced) {
        // tab is always 0; only position and forced come from the caller.
        this.tab = 0;
        this.activity = activity;
        this.position = position;
        this.forced = forced;
    }
    @Override
    public void run() {
        PopupSettings settings = activity.popupSettings;
        // With null settings the dialog still shows, but no show count is recorded.
        if (settings == null || !settings.isSubscribed() && activity.popupSettings.isPopupEnabled()) {
            PopupSettings current = activity.popupSettings;
            if (current != null) {
                current.setShowCount(current.getShowCount() + 1);
            }
            BuyCircleDialogHelper.show(activity, tab, position, forced);
        }
    }
}
