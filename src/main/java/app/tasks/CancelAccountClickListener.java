/*
 * Second confirmation for account cancellation: it closes the first prompt and opens a stronger
 * warning whose "yes" button hands the fragment over to CancelAccountConfirmListener. Nothing is
 * sent to the server at this stage.
 */
package app.tasks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import app.ui.StringUtils2;

import com.obrevio.melleria.R;

/**
 * 点击“取消账户”后确认的监听器。
 */
public final class CancelAccountClickListener implements View.OnClickListener {

    public final MyFamilyFragment fragment;
    public final AlertDialog dialog;

    public CancelAccountClickListener(MyFamilyFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The positive button carries the "no" label with a null listener, so under standard
        // AlertDialog behaviour it simply closes the dialog; the real action goes on the negative
        // button fetched below.
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(fragment.activity);
        AlertDialog confirmationDialog = StringUtils2.showConfirmDialog(
                confirmBuilder.setMessage(R.string.cancelaccounttap2)
                        .setTitle(R.string.cancelaccounttitle)
                        .setPositiveButton(R.string.dialogno, null),
                R.string.dialogyes, null, confirmBuilder
        );

        // getButton only returns a button once the dialog has been shown. Replacing its click
        // listener stops AlertDialog's automatic dismiss, which is why
        // CancelAccountConfirmListener calls dismiss itself.
        Button negativeButton = confirmationDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new CancelAccountConfirmListener(this, confirmationDialog));
    }
}
