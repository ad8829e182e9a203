/*
 * Drives the set-a-photo flow for an activity. showLongClickDialog records which image is being
 * edited and offers three actions, each backed by a listener that gets this helper and the dialog.
 * handleActivityResult must be called from the activity's onActivityResult. It chains the steps by
 * request code: 100 for a picked image and 101 for a camera shot both start CropImageActivity with
 * request code 102, and the 102 result is decoded into a Bitmap and given to the callback.
 * iconType is shared state that must be set by the dialog before any of these results arrive.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import listeners.ActionCallback;

public final class PhotoHelper {
    /**
     * May be null; the crop result is then still handled, but nobody is told of the new bitmap.
     */
    public final ActionCallback callback;
    public final Activity activity;
    /**
     * 0 selects the icon image; any other value selects the cover. It is passed to the cropper as
     * "whichicon" and picks the scratch file deleted after cropping.
     */
    public int iconType;

    // Constructor accepting both Activity and ActionCallback
    public PhotoHelper(Activity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;

    }

    /**
     * Looks up the legacy "_data" file-path column for a content URI. It returns null when the
     * query gives no cursor or no rows, and falls back to copying the content into a local file
     * when the query or the column lookup throws.
     */
    public static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            return null;
        } catch (Exception e) {
            return copyContentToFile(activity, uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
    /**
     * Copies the content behind srcUri into the root of the app's external files directory, naming
     * the file after the URI path's last segment. For example, ".../document/42" becomes a file
     * named "42". It returns the copy's absolute path, or null when the URI is null, the path has
     * no name after its last slash, the stream cannot be opened, or the copy fails.
     */
    public static String copyContentToFile(Activity activity, Uri srcUri) {
        String fileName = null;
        String src=null;
        // 从URI路径中提取文件名
        if (srcUri != null) {
            src = srcUri.getPath();
            int index = src.lastIndexOf('/');
            if (index != -1) {
                fileName = src.substring(index + 1); // 提取文件名部分
            }
        }

        if (!TextUtils.isEmpty(fileName)) {
            // 创建目标文件
            File destFile = new File(activity.getExternalFilesDir("") + File.separator + fileName);
            try (InputStream inputStream = activity.getContentResolver().openInputStream(srcUri)) {

                if (inputStream != null) {
                    try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
                        ImageUtils.copyStream(inputStream, outputStream); // 使用copyStream方法进行文件复制
                    }
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written copy so that a failed copy leaves no file and no path
                // behind.
                destFile.delete();
                return null;
            } catch (Exception e) {
                destFile.delete();
                return null;
            }
            return destFile.getAbsolutePath(); // 返回新文件的绝对路径
        }
        return null; // 如果没有文件名，则返回null
    }


    /**
     * Shows the action dialog for one image. Its rows are reused from a generic layout and
     * relabelled: the "sort" row reads delete photo, the "delete" row reads choose photo, and the
     * "edit" row reads take photo.
     */
    public final void showLongClickDialog(int iconType, boolean isCover) {
        this.iconType = iconType;
        View view = LayoutInflater.from(this.activity).inflate(R.layout.longclick, null);
        final AlertDialog dialog = new AlertDialog.Builder(this.activity).create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(view);
        dialog.show();
        View deleteLayout = view.findViewById(R.id.longclickdelete_rl);
        View editLayout = view.findViewById(R.id.longclickedit_rl);
        View sortLayout = view.findViewById(R.id.longclicksort_rl);
        TextView deleteText = view.findViewById(R.id.longclickdelete_tv);
        TextView editText = view.findViewById(R.id.longclickedit_tv);
        ((TextView) view.findViewById(R.id.longclicksort_tv)).setText(R.string.deletephoto);
        deleteText.setText(R.string.choosephoto);
        editText.setText(R.string.takephoto);
        // The delete-photo row is shown only when the dialog is opened for the cover.
        if (isCover) {
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            sortLayout.setVisibility(View.GONE);
        }
        sortLayout.setOnClickListener(new DialogDismissListener(this,dialog));
        deleteLayout.setOnClickListener(new PickImageListener(this,dialog));

        editLayout.setOnClickListener(new CameraClickListener(this,dialog));
    }

    /**
     * Logs each call, then dispatches on requestCode; any code other than 100, 101 and 102 is
     * ignored.
     */
    public final void handleActivityResult(int requestCode, int responseCode, Intent intent) {

        Log.e("Tag", "PhotoHelper onActivityResult-------requestCode" + requestCode + " resultCode:" + responseCode);
        switch (requestCode) {
            case 100:
                // A cancelled pick, or one that returns no URI, ends the flow with no crop and no
                // callback.
                if (responseCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
                    return;
                }

                //从相册获取照片url地址
                {
                    String realPath;
                    // On Android N and above the picked URI is first resolved to a file path only
                    // to decide whether to go on. A null result aborts the flow, while the cropper
                    // still gets the original URI and not the path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Log.v("mtest", "dataaa" + intent.getData() + "  ");
                        Uri uri = intent.getData();
                        String docId;
                        String[] split;
                        Cursor cursor=null;
                        if (DocumentsContract.isDocumentUri(this.activity, uri)) {
                            // Storage documents have IDs like "primary:DCIM/a.jpg", which becomes
                            // <external storage>/DCIM/a.jpg. Any volume other than primary gives
                            // null, so the pick is dropped.
                            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                                String volume = parts[0];
                                if ("primary".equalsIgnoreCase(volume)) {
                                    realPath = Environment.getExternalStorageDirectory() + "/" + parts[1];
                                } else {
                                    realPath = null;
                                }
                            } else {
                                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                    docId = DocumentsContract.getDocumentId(uri);
                                    try {
                                        // Download document IDs are normally numeric row IDs
                                        // appended to the public downloads URI. A non-numeric ID
                                        // makes Long.valueOf throw, and the content is copied
                                        // locally instead.
                                        realPath = getDataColumn(this.activity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                                    } catch (NumberFormatException e) {
                                        realPath = copyContentToFile(this.activity, uri);
                                    }
                                } else {
                                    // Media document IDs look like "image:42", which queries the
                                    // images table with _id = 42. Types other than image, video or
                                    // audio leave contentUri null.
                                    if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                        docId = DocumentsContract.getDocumentId(uri);
                                        split = docId.split(":");
                                        String type = split[0];
                                        Uri contentUri = null;
                                        if ("image".equals(type)) {
                                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                        } else if ("video".equals(type)) {
                                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        } else if ("audio".equals(type)) {
                                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                        }
                                        realPath = getDataColumn(this.activity, contentUri, "_id=?", new String[]{split[1]});
                                    } else {
                                        realPath = null;
                                    }
                                }
                            }
                        } else {
                            String realPath1;
                            if ("content".equalsIgnoreCase(uri.getScheme())) {
                                // Picks from the photos app come from one of two authorities. Only
                                // the contentprovider authority is queried for a path, and the
                                // other one uses the URI's last path segment as the path.
                                boolean isGooglePhotosUri = "com.google.android.apps.photos.content".equals(uri.getAuthority()) || "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
                                if (isGooglePhotosUri) {
                                    if (uri.getAuthority().equals("com.google.android.apps.photos.contentprovider")) {
                                        try {
                                            String[] proj = { MediaStore.Images.Media.DATA };
                                            CursorLoader loader = new CursorLoader(this.activity, uri, proj, null, null, null);
                                            // loadInBackground runs the query on the calling
                                            // thread. A missing cursor, a missing column or an
                                            // empty result throws into the catch, which falls back
                                            // to a local copy.
                                            cursor = loader.loadInBackground();
                                            int column_index = cursor.
                                                    getColumnIndexOrThrow
                                                            (MediaStore.Images.Media.DATA);
                                            cursor.moveToFirst();
                                            realPath1=cursor.getString
                                                    (column_index);
                                        }catch (Exception e) {
                                            realPath1=copyContentToFile(this.activity, uri);
                                        }finally {
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                        realPath=realPath1;
                                    } else {
                                        realPath = uri.getLastPathSegment();
                                    }
                                } else {
                                    // Any other content URI is resolved through the "_data"
                                    // column, with the same copy fallback.
                                    realPath = getDataColumn(this.activity, uri, null, null);
                                }
                            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                                realPath = uri.getPath();
                            } else {
                                realPath = null;
                            }
                        }

                        if (realPath == null) {
                            return;
                        }

                        Intent cropIntent = new Intent(this.activity, CropImageActivity.class);
                        cropIntent.putExtra("whichicon", this.iconType);
                        cropIntent.putExtra("uri", intent.getData());//传递图片uri地址
                        this.activity.startActivityForResult(cropIntent, 102);
                        return;
                    }

                    // Below Android N the pick goes to the cropper unchecked.
                    Intent cropIntent = new Intent(this.activity, CropImageActivity.class);
                    cropIntent.putExtra("whichicon", this.iconType);
                    cropIntent.putExtra("uri", intent.getData());//传递图片uri地址
                    this.activity.startActivityForResult(cropIntent, 102);
                    return;
                }
            // Camera result: the image is expected at the fixed header.jpg location that
            // CameraClickListener gave the camera. Storage must still be mounted, or only a toast
            // is shown.
            case 101:
                if (responseCode != Activity.RESULT_OK) {
                    return;
                }
                if (Environment.getExternalStorageState().equals("mounted")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // This must build the same file and provider authority as
                        // CameraClickListener, or the cropper will be handed a URI to a file that
                        // does not exist.
                        Uri uri = FileProvider.getUriForFile(this.activity, "com.obrevio.melleria.fileProvider", new File(this.activity.getExternalFilesDir("") + "/MelleRia", "header.jpg"));
                        Intent cropIntent = new Intent(this.activity, CropImageActivity.class);
                        cropIntent.putExtra("whichicon", this.iconType);
                        cropIntent.putExtra("uri", uri);
                        this.activity.startActivityForResult(cropIntent, 102);
                        return;
                    }
                    Intent cropIntent = new Intent(this.activity, CropImageActivity.class);
                    cropIntent.putExtra("whichicon", this.iconType);
                    cropIntent.putExtra("uri", Uri.fromFile(new File(this.activity.getExternalFilesDir("/MelleRia"), "header.jpg")));
                    this.activity.startActivityForResult(cropIntent, 102);
                    return;
                }
                Toast.makeText(this.activity, "no sd card!", Toast.LENGTH_LONG).show();
                return;
            // Crop result: the cropper's returned data URI is decoded into a Bitmap.
            case 102:
                // Any result other than RESULT_OK returns before the callback runs or
                // the file is deleted.
                if (responseCode != Activity.RESULT_OK) {
                    return;
                }
                Uri uri = intent.getData();
                Bitmap bitmap = null;
                try {
                    // If decoding fails the exception is only printed, and the callback gets a
                    // null bitmap.
                    bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (this.callback != null) {
                    this.callback.onPhotoChanged(bitmap);
                }
                // After the callback runs, the scratch image for the current target is removed:
                // circleicon when iconType is 0, circlecover otherwise. Both paths sit under
                // MelleRia/IMAGESFOLDER in the external files directory.
                File file = new File(this.iconType == 0 ? this.activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circleicon" : this.activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circlecover");
                if (file.exists()) {
                    file.delete();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
