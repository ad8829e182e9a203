/*
 * A Runnable that builds a PushSender for the SalePromoDialog's current user's circle from its
 * activity and dao. It sets the sender's alert text to the success message and sends the family
 * digest.
 */
package app.dialog;

import push.PushSender;

public final class GroupSyncRunnable implements Runnable {
    public final SalePromoDialog owner;

    public GroupSyncRunnable(SalePromoDialog salePromoDialog) {
        this.owner = salePromoDialog;
    }

    @Override
    public void run() {
        SalePromoDialog salePromoDialog = this.owner;
        PushSender pushsender =
                new PushSender(salePromoDialog.activity, salePromoDialog.currentUser.getCircleID(), salePromoDialog.dao);
        pushsender.alertText = salePromoDialog.successMessage;
        pushsender.sendFamilyDigest();
    }
}
