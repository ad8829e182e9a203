/*
 * Handles the two rows of the photo-source menu opened by CategoryFragment.onCategoryClick. Each
 * row closes the menu and starts an activity from the fragment, so the result comes back to
 * CategoryFragment.onActivityResult. Source 0 opens the gallery with request code 100, and any
 * other value opens the camera with code 101. The camera writes its image to header.jpg under the
 * app's external files directory.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class PhotoSourceClickListener implements View.OnClickListener {
    public final CategoryFragment fragment;
    public final AlertDialog dialog;
    public final int sourceType;

    public PhotoSourceClickListener(CategoryFragment fragment, AlertDialog dialog, int sourceType) {
        this.sourceType = sourceType;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is a distinct case. The value 1, and any other value, opens the camera.
        switch (sourceType) {
            case 0: {
                dialog.dismiss();

                final Intent intent = new Intent("android.intent.action.PICK");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                // Starting the activity from the fragment, not the activity, delivers the result
                // to CategoryFragment.onActivityResult. That method forwards codes of 100 and
                // above to PhotoHelper.
                fragment.startActivityForResult(intent, 100);
                break;
            }

            default: {
                dialog.dismiss();

                // The camera requires mounted external storage. Otherwise a toast is shown and no
                // activity starts.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    Uri uri;
                    File file;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final Context ctx = fragment.activity;
                        file = new File(ctx.getExternalFilesDir("") + "/MelleRia", "header.jpg");
                        file.getParentFile().mkdirs();
                        uri = FileProvider.getUriForFile(ctx, "com.obrevio.melleria.fileProvider", file);
                    } else {
                        final Context ctx = fragment.activity;
                        // Before N, getExternalFilesDir creates the directory itself, and a plain
                        // file Uri is allowed.
                        file = new File(ctx.getExternalFilesDir("/MelleRia"), "header.jpg");
                        uri = Uri.fromFile(file);
                    }

                    // "output" is MediaStore's output extra: the camera writes the full image to
                    // this Uri instead of returning a thumbnail. Each capture overwrites the same
                    // header.jpg.
                    intent.putExtra("output", uri);
                    intent.putExtra("android.intent.extra.videoQuality", 0);
                    fragment.startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(v.getContext(), "no sd card", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
