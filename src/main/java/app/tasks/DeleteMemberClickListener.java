/*
 * Handles "delete" in a member's long-click menu. It closes the menu, works out whether the chosen
 * member still has paid time left and stores that on the fragment, then shows a confirm dialog
 * with a matching warning. Its OK button hands off to DeleteMemberConfirmListener, which sends the
 * request. After the server replies, refresh case 2 reads the stored flag.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;

import java.text.ParseException;
import java.util.Date;

/**
 * 删除家庭成员：计算 purchase 标志 + 确认对话框。
 */
public final class DeleteMemberClickListener implements View.OnClickListener {

    public final MyFamilyFragment fragment;
    public final AlertDialog dialog;
    public final UserSettings user;
    public final Context context;

    public DeleteMemberClickListener(MyFamilyFragment fragment, AlertDialog dialog,
                             UserSettings user, Activity activity) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.user = user;
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The flag is reset on every tap, so an earlier paid result can't carry over to a
        // different member.
        fragment.isPurchasedMember = false;

        // 判断该成员是否是付费成员
        if (MyApplication.isIAB) {
            String spareField = user.getUserSpareField3();
            if (spareField != null && !spareField.equals("") &&
                    !spareField.equals("2000-01-01 00:00:00") &&
                    !spareField.equals("2001-01-01 00:00:00")) {
                // serverTime is filled by a background thread started in onCreate. If that thread
                // has not finished yet, or produced 0, the device clock is used instead.
                if (fragment.serverTime == null || fragment.serverTime.longValue() == 0) {
                    fragment.serverTime = System.currentTimeMillis();
                }
                new Date();
                try {
                    // dateFormat parses in UTC. Example: a stored time of 5000 ms against a
                    // serverTime of 4000 ms makes the member paid. Equal values count as not paid,
                    // and an unparsable string also counts as not paid.
                    Date dbDate = fragment.dateFormat.parse(spareField);
                    long dbTime = dbDate.getTime();
                    long currentTime = fragment.serverTime;
                    fragment.isPurchasedMember = dbTime > currentTime;
                } catch (ParseException e) {
                    fragment.isPurchasedMember = false;
                    e.printStackTrace();
                }
            }
        }
        String message;
        if (fragment.isPurchasedMember) {
            message = fragment.getResources().getString(R.string.deletebuymembertip);
        } else {
            message = fragment.getResources().getString(R.string.deletemembertap);
        }
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
        AlertDialog confirmDialog = StringUtils2.showConfirmDialog(
                confirmBuilder.setMessage(message).setPositiveButton(R.string.dialogok, null),
                R.string.dialogcancel, null, confirmBuilder);

        // The OK label sits on the positive button here, unlike the account dialogs, so the
        // confirm listener is attached to BUTTON_POSITIVE.
        Button positiveButton = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new DeleteMemberConfirmListener(this, confirmDialog));
    }
}
