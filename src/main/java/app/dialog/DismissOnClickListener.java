/*
 * Closes the offer dialog if there is one, then starts the gold purchase flow through ColorUtil
 * with the owner's activity and its Christmas flag.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.helper.ColorUtil;

public final class DismissOnClickListener implements View.OnClickListener {
    public final LimitedOfferDialog owner;
    public final AlertDialog dialog;

    public DismissOnClickListener(LimitedOfferDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        ColorUtil.startGoldPurchaseWithType(this.owner.activity, this.owner.settings.isChristmas(), -1, -1, 0);
    }
}
