/*
 * Stand-in for io.realm.mongodb.Credentials (Realm object server, not served here): the two kinds of
 * sign-in RealmManager asks for. The App stand-in accepts none of them.
 */
package io.realm.mongodb;

public class Credentials {
    private Credentials() {
    }

    public static Credentials anonymous() {
        return new Credentials();
    }

    public static Credentials emailPassword(String email, String password) {
        return new Credentials();
    }
}
