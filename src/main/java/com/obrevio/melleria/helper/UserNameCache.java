/*
 * Keeps an in-memory map from each user's email to a display name for one circle, loaded through
 * FamilyDataStore.getUsersInCircle. The map is static, so every instance shares it, and each load
 * empties it before filling it again. The constructor opens the store and loads straight away;
 * refreshUserNames simply reloads for the given circle id.
 */
package com.obrevio.melleria.helper;

import android.content.Context;

import com.obrevio.melleria.dao.UserSettings;

import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserNameCache {
    /**
     * Static and shared by all instances, so loading one circle replaces any names loaded for
     * another.
     */
    public final static HashMap<String, String> userNames = new HashMap<String, String>();
    public static UserNameCache instance;
    public final FamilyDataStore database;

    public UserNameCache(Context _context, String ca_id) {
        database = new FamilyDataStore(_context);
        loadUserNames(ca_id);
    }

    // 缓存所有的用户名字
    public void loadUserNames(String ca_id) {

        // Emptied first so that users from a previously loaded circle do not remain in the map.
        userNames.clear();
        ArrayList<UserSettings> usersData = null;
        // If the store returned null, the size() call below would throw NullPointerException.
        usersData = database.getUsersInCircle(ca_id);
        for (int i = 0; i < usersData.size(); i++) {
            UserSettings usersings = usersData.get(i);
            // Stored values are never null, so a null lookup means the email is absent; the first
            // entry for an email wins and later duplicates are skipped.
            if (userNames.get(usersings.getUserEmail()) == null) {
                String userNameFormat = usersings.getUserSpareField7();
                // A null or empty spare field 7 falls back to the email, so a user with no name
                // set maps to their own email.
                if (userNameFormat == null || userNameFormat.equals("")) {
                    userNameFormat = usersings.getUserEmail();
                }
                userNames.put(usersings.getUserEmail(), userNameFormat);
            }
        }
    }

    // 刷新内存中的缓存
    public void refreshUserNames(String ca_id) {
        // Clears and rebuilds the shared map in full; no entry is updated in place.
        loadUserNames(ca_id);
    }
}
