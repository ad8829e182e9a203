/*
 * Stand-in for io.realm.mongodb.App (Realm object server, realm-android-library "sync" flavour, not
 * served here). The app turns this sign-in path off at every start; here no server is reached: every
 * call answers with a failed Result carrying an AppException, and there is never a current user.
 */
package io.realm.mongodb;

import io.realm.mongodb.auth.EmailPasswordAuth;
import io.realm.mongodb.sync.Sync;

public class App {

    public interface Callback<T> {
        void onResult(Result<T> result);
    }

    public static class Result<T> {
        private final AppException error;

        Result(AppException error) {
            this.error = error;
        }

        public boolean isSuccess() {
            return error == null;
        }

        public T get() {
            return null;
        }

        public AppException getError() {
            return error;
        }
    }

    private final AppConfiguration configuration;
    private final Sync sync = new Sync();

    public App(AppConfiguration configuration) {
        this.configuration = configuration;
    }

    public User currentUser() {
        return null;
    }

    public void loginAsync(Credentials credentials, Callback<User> callback) {
        fail(callback);
    }

    public EmailPasswordAuth getEmailPassword() {
        return new EmailPasswordAuth();
    }

    public Sync getSync() {
        return sync;
    }

    /** Answers callback with the error every call of this stand-in ends in. */
    public static <T> void fail(Callback<T> callback) {
        callback.onResult(new Result<T>(new AppException(ErrorCode.UNKNOWN,
                "Realm object server is not available in this build")));
    }
}
