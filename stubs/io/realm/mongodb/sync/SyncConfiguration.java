/*
 * Stand-in for io.realm.mongodb.sync.SyncConfiguration (Realm object server, not served here). It is
 * a RealmConfiguration so that RealmManager can hand it to Realm.getInstance/deleteRealm, but without
 * a signed-in User (the App stand-in has none) the builder refuses, as the library does.
 */
package io.realm.mongodb.sync;

import io.realm.RealmConfiguration;
import io.realm.mongodb.User;

public class SyncConfiguration extends RealmConfiguration {
    private SyncConfiguration() {
        super(null, null, null, 0L, null, false, null, null, null, null, null, false, null, false, 0L, false, false);
    }

    public static class Builder {
        public Builder(User user, String partitionValue) {
            if (user == null) {
                throw new IllegalArgumentException("Non-null 'user' required.");
            }
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder waitForInitialRemoteData() {
            return this;
        }

        public SyncConfiguration build() {
            throw new IllegalStateException("Realm object server is not available in this build");
        }
    }
}
