/*
 * Stand-in for io.realm.mongodb.sync.Sync (Realm object server, not served here): there are no
 * sync sessions, since the App stand-in never signs a user in.
 */
package io.realm.mongodb.sync;

public class Sync {
    public void reconnect() {
    }

    public SyncSession getSession(SyncConfiguration configuration) {
        throw new IllegalStateException("No SyncSession found: Realm object server is not available in this build");
    }
}
