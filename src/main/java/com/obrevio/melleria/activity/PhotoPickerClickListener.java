/*
 * Click handler for a choice dialog in CreateTripActivity. Option 0 dismisses the dialog and opens
 * the image picker with request code 100. Any other value opens the camera with request code 1,
 * but only when external storage is mounted; otherwise a toast appears. On Android N and later the
 * photo goes to a file named from the current time, and that name is kept in activity.photoName.
 * Older versions use the activity's getOutputImageUri.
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

public final class PhotoPickerClickListener implements View.OnClickListener {
    public final int option;
    public final CreateTripActivity activity;
    public final AlertDialog dialog;

    public PhotoPickerClickListener(CreateTripActivity activity, AlertDialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0 -> {
                int requestCode = CreateTripActivity.NO_FLAG;
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.PICK");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 100);
            }
            default -> {
                int requestCode = CreateTripActivity.NO_FLAG;
                dialog.dismiss();
                if (Environment.getExternalStorageState().equals("mounted")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // From Android N, file URIs can't be handed to another app, so a content URI
                    // from FileProvider is passed instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        // The name is 14 digits, running from year down to second, so two shots
                        // taken within the same second get the same name.
                        String fileName = activity.photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp);
                        // The file sits under MelleRia/IMAGESFOLDER in the app's external files
                        // directory. The authority must match a provider declared for the app, or
                        // getUriForFile throws.
                        intent.putExtra("output",
                                FileProvider.getUriForFile(activity, "com.obrevio.melleria.fileProvider",
                                new File(activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", fileName)));
                    } else {
                        intent.putExtra("output", activity.getOutputImageUri());
                    }
                    intent.putExtra("android.intent.extra.videoQuality", 0);
                    activity.startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(view.getContext(), "no sd card", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
