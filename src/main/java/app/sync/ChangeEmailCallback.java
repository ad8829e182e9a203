/*
 * Stores a failed email-change request in the local changeemail table; onSuccess is empty.
 * onFailure reads the circle, email and stored password from the UserSettings at index in users,
 * and the team id from the owner's settings. It writes through the SQLiteDatabase held by the
 * owner's FamilyDataStore.
 */
package app.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrevio.melleria.dao.UserSettings;
import app.melleria.store.FamilyDataStore;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.ArrayList;

public final class ChangeEmailCallback implements CHttpManager.CHttpCallBack {

    public final FamilySync owner;
    public final java.util.ArrayList users;
    public final int index;
    public final String password;


    /**
     * index selects the UserSettings in list that supplies circle, email and stored password; newPassword
     * is written as the password column.
     */
    public ChangeEmailCallback(FamilySync familySync, ArrayList list, int userIndex, String newPassword) {
        owner = familySync;
        users = list;
        index = userIndex;
        password = newPassword;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(String error) {
        // Status 4 is both stored in the row and used in the lookup below, so a later failure
        // finds the row an earlier one wrote.
        int syncstatus_change = 4;
        FamilySync familySync = owner;
        FamilyDataStore dataStore = familySync.localDatabase;
        java.util.ArrayList userList = users;
        String circleID = ((UserSettings) (userList.get(index))).getCircleID();
        String userEmail = ((UserSettings) (userList.get(index))).getUserEmail();
        String userPwd = ((UserSettings) (userList.get(index))).getUserPwd();
        String teamID = familySync.settings.getTeamId();
        ContentValues contentValues = new ContentValues();
        contentValues.put("oldemail", userEmail);
        contentValues.put("newemail", userPwd);
        contentValues.put("circleID", circleID);
        contentValues.put("syncstatus", syncstatus_change);
        contentValues.put("teamID", teamID);
        contentValues.put("password", password);
        SQLiteDatabase sqLiteDatabase = dataStore.database;
        // If a status-4 row for this email exists, it is updated in place rather than inserted
        // again, so repeated failures do not add a second status-4 row for that email. The cursor
        // is used only for its count and is closed afterwards.
        Cursor cursor = sqLiteDatabase.query("changeemail", null, "oldemail = ? and syncstatus=" + syncstatus_change, new String[]{userEmail}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            sqLiteDatabase.update("changeemail", contentValues, "oldemail = ?", new String[]{userEmail});
        } else {
            sqLiteDatabase.insert("changeemail", null, contentValues);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
