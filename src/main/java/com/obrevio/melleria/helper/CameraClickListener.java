/*
 * Handles the take-photo choice of the photo dialog: it closes the dialog, then, if external
 * storage is mounted, starts the system camera with header.jpg under the app's external files
 * directory as the output target, and otherwise shows a toast. The photo comes back to the hosting
 * activity with request code 101, where PhotoHelper.handleActivityResult rebuilds the same file
 * location.
 */
package com.obrevio.melleria.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class CameraClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final PhotoHelper photoHelper;

    public CameraClickListener(PhotoHelper photoHelper,AlertDialog alertDialog) {
        this.photoHelper = photoHelper;
       this.dialog=alertDialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file URI handed to another app is rejected, so a FileProvider
                // content URI is passed instead, and its authority must match the app's declared
                // provider.
                File file = new File(this.photoHelper.activity.getExternalFilesDir("") + "/MelleRia", "header.jpg");
                file.getParentFile().mkdirs();
                intent.putExtra("output", FileProvider.getUriForFile(this.photoHelper.activity, "com.obrevio.melleria.fileProvider", file));
            } else {
                intent.putExtra("output", Uri.fromFile(new File(this.photoHelper.activity.getExternalFilesDir("/MelleRia"), "header.jpg")));
            }
            intent.putExtra("android.intent.extra.videoQuality", 0);
           this.photoHelper.activity.startActivityForResult(intent, 101);
            return;
        }
        Toast.makeText(view.getContext(), "no sd card", Toast.LENGTH_LONG).show();
    }
}
