/*
 * Registers a device token with PushEndpointRegistrar to obtain an endpoint ARN. It then records
 * the token and ARN in shared preferences, uploads them through FamilySync and mirrors them in the
 * local token table. All inputs come from the TokenFetchListener that started it, and any
 * exception is printed rather than rethrown.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrevio.melleria.dao.FamilyToken;
import push.PushEndpointRegistrar;

public final class TokenRegistrationTask implements Runnable {
    public final TokenFetchListener owner;
    public final String deviceToken;
    public TokenRegistrationTask(TokenFetchListener listener, String token) {
        owner = listener;
        deviceToken = token;
    }

    @Override
    public final void run() {
        String token = deviceToken;
        TokenFetchListener listener = owner;
        try {
            Context context = listener.context;
            String circleId = listener.circleId;
            String userId = listener.userId;
            FamilySync familySync = listener.familySync;
            String endpointArn = "";
            try {
                PushEndpointRegistrar endpointRegistrar = new PushEndpointRegistrar(context);
                try {
                    // Any failure in registration, including a null result, is swallowed and
                    // leaves endpointArn empty. The block below is then skipped and nothing is
                    // saved.
                    endpointArn = endpointRegistrar.register(token).getEndpointArn();
                } catch (Exception ignore) {

                }
                if (endpointArn != null && !endpointArn.equals("")) {
                    SharedPreferences preferences = listener.preferences;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("newdevicetoken", token);
                    editor.putString("newendpoint", endpointArn);
                    editor.putBoolean("neednewtoken", false);
                    // commit writes the token and ARN and clears neednewtoken synchronously,
                    // before the upload starts.
                    editor.commit();
                    FamilyToken familyToken = new FamilyToken();
                    familyToken.setCircleID(circleId);
                    familyToken.setUserID(userId);
                    familyToken.setDeviceToken(token);
                    familyToken.setEndpointArn(endpointArn);
                    familySync.uploadToken(familyToken);
                    // The local table is matched on token, circle and ARN. No match inserts the
                    // token with sync value 1. A match for the same user changes nothing. A match
                    // for another user is reassigned to this user and updated with 1.
                    FamilyToken existingToken = familySync.localDatabase.findToken(token, circleId, endpointArn);
                    if (existingToken == null) {
                        familySync.localDatabase.saveUserTokenWithSync(familyToken, 1);
                        return;
                    }
                    if (existingToken.getUserID().equals(userId)) {
                        return;
                    }
                    existingToken.setUserID(userId);
                    familySync.localDatabase.updateToken(existingToken, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
