/*
 * Handles the edit choice from an event's dialog. It dismisses the dialog, remaps the details
 * screen's saveWhich value, and opens CircleEvent for the event as an update, with neworupdate set
 * to 1. It waits for a result under request code 1.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class EventEditClickListener implements View.OnClickListener {
        public final EventDetails details;
        public final AlertDialog dialog;

        public EventEditClickListener(EventDetails details, AlertDialog dialog) {
            this.details = details;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            Intent supdateinten=new Intent();
            supdateinten.setClass(details, CircleEvent.class);
            Bundle supdatabundle=new Bundle();
            // For an event with no sync id, the switch leaves every value as it was.
            if(details.event.getEvent_sync_id()==null) {
                switch (details.saveWhich){
                    case 0:
                        details.saveWhich = 0;
                        break;
                    case 1:
                        details.saveWhich = 1;
                        break;
                }
            }else {
                // For a synced event the value rotates: 0 becomes 2, 1 becomes 0, 2 becomes 1, and
                // any other value is kept. For example, saveWhich 1 is sent as 0. The result is
                // stored back in details.saveWhich, so each click remaps it again.
                switch (details.saveWhich){
                    case 0:
                        details.saveWhich = 2;
                        break;
                    case 1:
                        details.saveWhich = 0;
                        break;
                    case 2:
                        details.saveWhich = 1;
                        break;
                }
            }

            supdatabundle.putInt("savewhich",details.saveWhich);

            supdatabundle.putInt("neworupdate",1);
            supdatabundle.putSerializable("eventdao",details.event);
            supdateinten.putExtras(supdatabundle);
            details.startActivityForResult(supdateinten, 1);
        }
    }
