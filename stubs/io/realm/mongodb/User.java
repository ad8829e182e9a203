/*
 * Stand-in for io.realm.mongodb.User (Realm object server, not served here). The App stand-in never
 * signs anyone in, so no User is ever made; the members exist for the callers to compile and fail.
 */
package io.realm.mongodb;

import io.realm.mongodb.functions.Functions;

public class User {
    private User() {
    }

    public void logOutAsync(App.Callback<User> callback) {
        App.fail(callback);
    }

    public Functions getFunctions() {
        return new Functions();
    }
}
