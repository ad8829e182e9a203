/*
 * Looks up a work spec by id through the work database's DAO. If the spec is found and b() holds,
 * it is put into the dispatcher's f under the id and added to g, and g is then passed to i.c, all
 * while holding the lock on c.
 */
package work.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao_Impl;

/**
 * A {@link Runnable} that loads a {@link WorkSpec} and starts tracking it in the foreground dispatcher.
 */
public final class ForegroundWorkUpdater implements Runnable {

    public final SystemForegroundDispatcher mForegroundTracker;
    public final WorkDatabase mWorkDatabase;
    public final String mWorkSpecId;

    public ForegroundWorkUpdater(
            SystemForegroundDispatcher foregroundTracker,
            WorkDatabase database,
            String workSpecId) {
        mForegroundTracker = foregroundTracker;
        mWorkDatabase = database;
        mWorkSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpec workSpec = ((WorkSpecDao_Impl) mWorkDatabase.n()).i(mWorkSpecId);
        // A missing spec, or one where b() is false, leaves the dispatcher untouched.
        if (workSpec != null && workSpec.b()) {
            //Keep track of the Foreground WorkSpec Id
            synchronized (mForegroundTracker.c) {
                mForegroundTracker.f.put(mWorkSpecId, workSpec);
                mForegroundTracker.g.add(workSpec);
                // The whole of g is passed after the add within the same lock, so nothing else
                // synchronized on c can change it in between.
                mForegroundTracker.i.c(mForegroundTracker.g);
            }
        }
    }
}
