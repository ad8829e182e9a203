package app.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.view.View;

import com.obrevio.melleria.s3helper.NetworkService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import util.PasswordEncoder;

/**
 * View look-ups by id, the widgets' scheduled-update action, and the reversible encoding of the
 * stored user password.
 */
public final class ViewFinder {

    /** The child of parent with the given id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findById(int id, View parent) { return find(id, parent); }
    public static <T extends View> T findChild(int id, View parent) { return find(id, parent); }
    public static <T extends View> T findView(int id, View parent) { return find(id, parent); }
    public static <T extends View> T findChildView(int id, View parent) { return find(id, parent); }
    public static <T extends View> T findChildViewById(int id, View parent) { return find(id, parent); }

    /** Action of the broadcast that refreshes the widgets on schedule. */
    public static String getUpdateAction(Context context) {
        return context.getPackageName() + ".APPWIDGET_SCHEDULED_UPDATE";
    }

    /** The password as it is stored and sent; the same encoding as util.PasswordEncoder. */
    public static String encrypt(String password) {
        return PasswordEncoder.hashPassword(password);
    }

    /** The password back from the stored text (the inverse of encrypt). */
    public static String decrypt(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The text as given: StartActivity logs a hidden value through this, and this build holds no
     * key for it, so nothing is decoded.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * Uploads a member image (Base64 JPEG) for the user with this email; type 2 is the member icon,
     * 1 the circle background. The upload stores the new object key on the user row.
     */
    public static void saveImage(int type, Context context, String image, String email) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(NetworkService.ACTION_UPLOAD_IMAGE);
        intent.putExtra("type", type);
        intent.putExtra("image", image);
        intent.putExtra("email", email);
        startTransfer(context, intent);
    }

    /** Downloads the files with these object keys into the images folder ("downloadok" per file). */
    public static void downloadImages(Context context, String[] keys) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(NetworkService.ACTION_DOWNLOAD);
        intent.putExtra("keys", keys);
        startTransfer(context, intent);
    }

    /**
     * Downloads member images into the store; each key is an object key followed by "icon" (member
     * icon) or "back" (circle background).
     */
    public static void downloadFiles(Context context, ArrayList<String> keys) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(NetworkService.ACTION_DOWNLOAD_ICONS);
        intent.putStringArrayListExtra("keys", keys);
        startTransfer(context, intent);
    }

    /** Appends an error line (type 0 sign-in, 1 get data, 2 sign-up) to the user's log object. */
    public static void reportError(int type, Context context, String message, String userId) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction(NetworkService.ACTION_UPLOAD_LOG);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.putExtra("userid", userId);
        startTransfer(context, intent);
    }

    /** Makes a newly written image file known to the media scanner. */
    public static void onImageSaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    static void startTransfer(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Not allowed from the background on newer systems; the transfer is then skipped.
        }
    }
}
