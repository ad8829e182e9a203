/*
 * Stand-in for io.realm.mongodb.functions.Functions (Realm object server, not served here): a server
 * function call always ends in the App stand-in's error.
 */
package io.realm.mongodb.functions;

import io.realm.mongodb.App;

import java.util.List;

public class Functions {
    public <T> void callFunctionAsync(String name, List<?> args, Class<T> resultClass, App.Callback<T> callback) {
        App.fail(callback);
    }
}
