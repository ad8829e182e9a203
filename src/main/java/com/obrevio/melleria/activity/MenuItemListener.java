/*
 * Handles the member screen's toolbar items. Delete builds a confirm dialog, using a stronger
 * message for a member whose in-app purchase expiry is still in the future, and attaches
 * MemberDeleteConfirmListener to its positive button. Edit opens AddMemberActivity for the clicked
 * member with request code 1, which MemberInfoActivity.onActivityResult handles.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;

import util.DialogHelper;

import java.text.ParseException;
import java.util.Date;

public final class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final MemberInfoActivity activity;

    public MenuItemListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id=item.getItemId();
        if (id == R.id.delete_iv) {
            String msg;

            // a member bought in-app whose expiry is still in the future
            boolean isfromiab = false;
            // The expiry check is done only when isIAB is set; otherwise the plain delete message
            // is used.
            if (MyApplication.isIAB) {
                // UserSpareField3 is read as an expiry time in the form "yyyy-MM-dd HH:mm:ss";
                // empty values and the two fixed dates listed skip the check.
                if (activity.member.getUserSpareField3() != null && !activity.member.getUserSpareField3().equals("") && !activity.member.getUserSpareField3().equals("2000-01-01 00:00:00") && !activity.member.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                    // If the background fetch has not finished or gave 0, the device clock is used
                    // and is also stored back on the activity.
                    if (activity.serverTime == null || activity.serverTime == 0) {
                        activity.serverTime = System.currentTimeMillis();
                    }
                    Date oldday = new Date();
                    try {
                        oldday = activity.dateformat.parse(activity.member.getUserSpareField3());
                        long oldmil = oldday.getTime();
                        // For example, an expiry of 2000 ms after serverTime makes this true, and
                        // an expiry equal to serverTime makes it false.
                        if (oldmil > activity.serverTime) {
                            isfromiab = true;
                        } else {
                            isfromiab = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    isfromiab = false;
                }
            }


            if (isfromiab) {
                msg = activity.getResources().getString(R.string.deletebuymembertip);
            } else {
                msg = activity.getResources().getString(R.string.deletemembertap);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            // The positive button's listener is attached after the dialog is built.
            // MemberDeleteConfirmListener then dismisses the dialog itself.
            AlertDialog alertDialog = DialogHelper.buildConfirmDialog(builder.setMessage(msg).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
            Button deleteButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            deleteButton.setOnClickListener(new MemberDeleteConfirmListener(this, alertDialog));
        }else if(id==R.id.edit_iv){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("ischild", 1);
            bundle.putInt("isedit", 1);
            bundle.putString("clickuserID",activity.clickedUserId);
            intent.putExtras(bundle);
            intent.setClass(activity.activity, AddMemberActivity.class);
            activity.startActivityForResult(intent, 1);
        }
        // Every item click is reported as handled, including ids that match neither branch.
        return true;
    }
}
