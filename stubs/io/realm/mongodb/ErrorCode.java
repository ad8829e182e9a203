/*
 * Stand-in for io.realm.mongodb.ErrorCode (Realm object server, not served here): only the code the
 * App stand-in reports.
 */
package io.realm.mongodb;

public enum ErrorCode {
    UNKNOWN(-1);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int intValue() {
        return code;
    }
}
