/*
 * Stand-in for io.realm.mongodb.sync.SyncSession (Realm object server, not served here): the state
 * type RealmManager reads. The Sync stand-in hands out no session.
 */
package io.realm.mongodb.sync;

public class SyncSession {
    public enum State {
        INACTIVE
    }

    private SyncSession() {
    }

    public State getState() {
        return State.INACTIVE;
    }
}
