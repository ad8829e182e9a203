/*
 * Receives the outcome of an async Realm write transaction and hands success or failure to
 * RealmManager's static handlers along with the caller's CreateTableCallback.
 */
package com.quatetro.phplogin.realm;

import io.realm.Realm;

public final class CreateTableResultHandler implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final RealmManager.CreateTableCallback callback;

    public CreateTableResultHandler(RealmManager.CreateTableCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable th) {
        RealmManager.onCreateTableError(this.callback, th);
    }

    @Override
    public final void onSuccess() {
        RealmManager.onCreateTableSuccess(this.callback);
    }
}
