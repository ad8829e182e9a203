/*
 * Renders the bitmap on a pool thread, reading the calendar, selection, display mode and private
 * flag from the ExportActivity reached through the listener. Back on the main thread, it writes
 * the bitmap to a JPEG in app storage. It then sends that file to a share chooser or hands the
 * bitmap to the print framework, and re-enables exporting. MenuClickListener starts it after
 * copying the current page's settings into the activity.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import androidx.core.content.FileProvider;

import app.print.PrintHelper;

import com.obrevio.melleria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Renders the export image in the background, then shares or prints it depending on the export type.
 */
public final class ExportTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * The only route to the activity whose fields drive rendering and output.
     */
    public final MenuClickListener listener;

    public ExportTask(MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Integer... integers) {
        ExportActivity activity = listener.activity;
        Bitmap scaled = null;

        // Any mode other than 1, 2 or 3 leaves the result null, and onPostExecute then does
        // nothing.
        if (activity.displayMode == 1) {
            scaled = activity.renderer.renderDay(activity.calendar, activity.selectedUserIds, activity.allChecked);
        } else if (activity.displayMode == 2) {
            scaled = activity.renderer.renderWeekBitmap(activity.calendar, activity.selectedUserIds, activity.allChecked);
        } else if (activity.displayMode == 3) {
            scaled = activity.renderer.renderMonthBitmap(activity.calendar, activity.selectedUserIds, activity.allChecked);
        }
        return scaled;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With a null bitmap nothing is written, shared or printed.
        if (bitmap != null) {
            ExportActivity activity = listener.activity;

            // Lives under the app-specific external files directory. The fixed name print.jpg is
            // deleted and recreated, so each export replaces the previous file.
            String exportStorage = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER";
            File picDir = new File(exportStorage);
            picDir.mkdirs();
            File printImg = new File(picDir, "print.jpg");
            if (printImg.exists()) {
                printImg.delete();
            }
            try {
                printImg.createNewFile();
                FileOutputStream fos = new FileOutputStream(printImg);
                // Saved as JPEG at quality 50; an IOException is only printed, and the export goes
                // on with whatever the file holds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (activity.exportType == 1) {
                try {
                    // The authority string has to match a FileProvider declared for the app, or
                    // getUriForFile throws and the empty catch ends the share.
                    Uri uri = FileProvider.getUriForFile(activity, "com.obrevio.melleria.fileProvider", printImg);
                    final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent1.setType("image/*");
                    // From Android N on the content URI is attached; older versions get a plain
                    // file URI for the same path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        emailIntent1.putExtra(Intent.EXTRA_STREAM,
                                uri);
                    } else {
                        File fileWithinMyDir = new File(printImg.getAbsolutePath());
                        emailIntent1.putExtra(Intent.EXTRA_STREAM,
                                Uri.fromFile(fileWithinMyDir));
                    }
                    Intent chooserIntent = Intent.createChooser(emailIntent1, activity.getString(R.string.user_email));
                    // Every app that can answer the chooser is granted read and write access to
                    // the content URI, so the chosen target can open the image.
                    List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Started with request code 3.
                    activity.startActivityForResult(chooserIntent, 3);
                } catch (Exception e) {
                }

            } else {
                PrintHelper printHelper = new PrintHelper(activity);
                printHelper.scaleMode = 1;
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                PrintAttributes.MediaSize mediaSize;
                // A square or taller bitmap prints portrait and a wider one landscape. For
                // example, 1200×1600 is portrait and 1600×1200 is landscape.
                if (width <= height) {
                    mediaSize = PrintAttributes.MediaSize.UNKNOWN_PORTRAIT;
                } else {
                    mediaSize = PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
                }
                int color = PrintAttributes.COLOR_MODE_COLOR;
                PrintAttributes attributes = new PrintAttributes.Builder()
                        .setMediaSize(mediaSize)
                        .setColorMode(color)
                        .build();

                // The adapter gets scale mode 1 and the rendered bitmap itself, not the saved
                // JPEG.
                PrintDocumentAdapter adapter = printHelper.new BitmapPrintAdapter(printHelper.scaleMode, bitmap);
                printManager.print("OK", adapter, attributes);
            }
            // Re-enables the save item only on this path, after a bitmap was produced.
            activity.readyToExport = true;
        }
    }
}
