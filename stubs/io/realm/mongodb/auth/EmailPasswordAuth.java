/*
 * Stand-in for io.realm.mongodb.auth.EmailPasswordAuth (Realm object server, not served here): sign-up
 * always ends in the App stand-in's error.
 */
package io.realm.mongodb.auth;

import io.realm.mongodb.App;

public class EmailPasswordAuth {
    public void registerUserAsync(String email, String password, App.Callback<Void> callback) {
        App.fail(callback);
    }
}
