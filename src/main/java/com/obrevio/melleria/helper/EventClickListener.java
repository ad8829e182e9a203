/*
 * Opens the screen for a laid-out calendar item held in data.host when it is clicked.
 * Birthday-type items follow the same choice as a tap in CellTouchListener. That is the
 * registration prompt when colorHelper reports isSkipRegister, else the anniversary or birthday
 * editor under isIAB, else a SubscriptionDialog. Other items that are not trips get the
 * registration prompt under the same condition, or else open EventDetails with the whole item put
 * in the bundle as a Serializable. Trips fall through, and the click does nothing.
 */
package com.obrevio.melleria.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;

import app.dialog.SubscriptionDialog;

public final class EventClickListener implements View.OnClickListener {
    public final EventLayoutHelper holder;
    public final BoundsHolder data;

    public EventClickListener(EventLayoutHelper holder, BoundsHolder data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the touch listener, no callback is required here, and the editor is reached with
        // only the birthday ID and neworupdate 1.
        if (data.host.isIsbirthday()) {
            if (holder.colorHelper != null && holder.colorHelper.isSkipRegister()) {
                RegisterPromptDialog dialog = new RegisterPromptDialog(holder.activity, holder.colorHelper);
                dialog.showRegisterDialog();
            } else if (data.host.isIsanniverary()) {
                Intent intent = new Intent();
                if (MyApplication.isIAB) {
                    intent.setClass(holder.activity, AnniverActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("anniverID", data.host.getBirthdayID());
                    bundle.putInt("neworupdate", 1);
                    intent.putExtras(bundle);
                    holder.activity.startActivity(intent);
                } else {
                    SubscriptionDialog subscriptionDialog = new SubscriptionDialog(holder.activity, 4);
                    subscriptionDialog.showDialog();
                }
            } else {
                Intent intent = new Intent();
                if (MyApplication.isIAB) {
                    intent.setClass(holder.activity, BirthdayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("birthdayID", data.host.getBirthdayID());
                    bundle.putInt("neworupdate", 1);
                    intent.putExtras(bundle);
                    holder.activity.startActivity(intent);
                } else {
                    SubscriptionDialog subscriptionDialog = new SubscriptionDialog(holder.activity, 3);
                    subscriptionDialog.showDialog();
                }
            }
        } else if (!data.host.isIstrip()) {
            if (holder.colorHelper != null && holder.colorHelper.isSkipRegister()) {
                RegisterPromptDialog dialog = new RegisterPromptDialog(holder.activity, holder.colorHelper);
                dialog.showRegisterDialog();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(holder.activity, EventDetails.class);
                bundle.putSerializable("eventdao", data.host);
                intent.putExtras(bundle);
                holder.activity.startActivity(intent);
            }
        }
    }
}
