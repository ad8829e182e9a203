/*
 * Launches the camera from a memo screen: it dismisses the choice dialog, checks that external
 * storage is mounted, picks where the photo will be written and starts the capture intent with
 * request code 1. On API 24 (N) and later, the target is a FileProvider URI for a timestamp-named
 * file in the app's external files folder; earlier versions use createImageUri. In both cases the
 * URI is also kept in memo.cameraUri.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public final class NewMemoCameraClickListener implements View.OnClickListener {
    public final NewMemo memo;
    public final AlertDialog dialog;
    public NewMemoCameraClickListener(NewMemo memo, AlertDialog dialog) {
        this.memo = memo;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                // The pattern yields a 14-digit name with second precision and no file extension.
                memo.photoFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp);
                String name = memo.photoFileName;
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                memo.cameraUri = FileProvider.getUriForFile(memo,
                        "com.obrevio.melleria.fileProvider",
                        new File(memo.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", name));
                intent.putExtra("output", memo.cameraUri);
            } else {
                memo.cameraUri = memo.createImageUri();
                intent.putExtra("output", memo.cameraUri);
            }
            intent.putExtra("android.intent.extra.videoQuality", 0);
            memo.startActivityForResult(intent, 1);
        } else {
            // Without mounted storage the user only sees a toast, and no intent is sent.
            Toast.makeText(v.getContext(), "no sd card", Toast.LENGTH_LONG).show();
        }
    }
}
