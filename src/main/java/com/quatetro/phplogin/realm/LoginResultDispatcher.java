/*
 * Receives the result of an async Realm login and routes it to RealmManager's email/password or
 * anonymous result handler, depending on the mode the caller chose.
 */
package com.quatetro.phplogin.realm;

import io.realm.mongodb.App;

public final class LoginResultDispatcher implements App.Callback {
    // 0: email/password login, otherwise anonymous login
    public final int mode;
    public final RealmManager.LoginUserCallback callback;

    public LoginResultDispatcher(RealmManager.LoginUserCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onResult(App.Result result) {
        // loginRealmAsync passes 0 and RealmAnonymousLogin passes 1. Any nonzero value takes the
        // anonymous path.
        switch (this.mode){
            case 0:
                RealmManager.onLoginResult(this.callback, result);
                break;
            default:
                RealmManager.onAnonymousLoginResult(this.callback, result);
                break;
        }

    }
}
