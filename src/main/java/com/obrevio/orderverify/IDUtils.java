/*
 * Supplies a stable per-install identifier cached in preferences. getUniqueID returns the cached
 * value and calls getSSAID first only when that value is empty. getSSAID stores ANDROID_ID, or a
 * pseudo ID derived from build properties if ANDROID_ID is null or unreadable.
 */
package com.obrevio.orderverify;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class IDUtils {
    /**
     * Preferences key that holds the cached identifier.
     */
    public static final String LOCAL_DRM_VALUE = "local_drm_value";

    /**
     * The result is deterministic per device: seven build fields each add their length mod 10 as
     * one digit after "35", so a 12-character BOARD adds 2. The UUID's two halves are the
     * hashCodes of that digit string and of the serial.
     */
    public static String getPsuedoUniqueID() {
        // Builds an ID from the build properties and, when readable, the device serial
        String m_szDevIDShort =
                "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = null;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // If SERIAL cannot be read, both halves use the digit string's hash.
            return new UUID(m_szDevIDShort.hashCode(), m_szDevIDShort.hashCode()).toString();
        }
    }

    /**
     * Returns nothing, and callers read the result back from preferences. Errors are caught as
     * well as exceptions, and both fall back to the pseudo ID.
     */
    public static void getSSAID(Activity activity) {
        try {
            String android_id = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null) {
                String localuuid;
                localuuid = getPsuedoUniqueID();
                PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, localuuid);
            } else {
                PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, android_id);
            }
        } catch (Exception e) {
            String localuuid = getPsuedoUniqueID();
            PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, localuuid);
        } catch (Error e) {
            String localuuid = getPsuedoUniqueID();
            PreferenceUtil.getInstance(activity).putString(LOCAL_DRM_VALUE, localuuid);
        }
    }

    /** The device's model name, as sent to the login server. */
    public static String getDeviceName(Activity activity) {
        return Build.MODEL;
    }

    /** The device's brand, as sent to the login server. */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getUniqueID(Activity activity) {
        // A missing key reads as "", so only the first call computes and stores the ID.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(activity).getString(LOCAL_DRM_VALUE))) {
            getSSAID(activity);
        }
        return PreferenceUtil.getInstance(activity).getString(LOCAL_DRM_VALUE);
    }
}
