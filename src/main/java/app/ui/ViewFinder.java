package app.ui;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import java.nio.charset.StandardCharsets;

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
}
