/*
 * Handles RateDialog's rate button by opening this app's store listing. It cancels the dialog,
 * looks for the Play Store package among installed applications, and opens the market URI in that
 * package if it is found. Otherwise it falls back to the web listing.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import java.util.List;

/**
 * 跳转Google Play评分的点击事件
 */
public final class RateAppListener implements DialogInterface.OnClickListener {
    public final RateDialog owner;

    public RateAppListener(RateDialog owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        RateDialog rateDialog = this.owner;
        List<ApplicationInfo> packages = rateDialog.activity.getPackageManager().getInstalledApplications(0);

        ApplicationInfo playStoreInfo = null;

        // Scans the whole list and keeps the last entry whose package name matches.
        for (int i = 0; i < packages.size(); ++i) {
            ApplicationInfo temp = packages.get(i);
            if (temp.packageName.equals("com.android.vending")) {
                playStoreInfo = temp;
            }
        }

        if (playStoreInfo != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.obrevio.melleria&hl=en"));
            // Restricting the intent to the store package stops another market handler from taking
            // it. The else branch sets no package, so any browser may open the web URL.
            intent.setPackage(playStoreInfo.packageName);
            rateDialog.activity.startActivity(intent);
        } else {
            rateDialog.activity.startActivity((new Intent("android.intent.action.VIEW")).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.melleria")));
        }
    }
}
