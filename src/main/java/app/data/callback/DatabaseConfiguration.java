/*
 * Bundles the settings a Room database is opened with into one holder whose fields cannot be
 * reassigned. Through isMigrationRequired, it also decides whether a version change must go
 * through a migration. The constructor only stores references, so the caller's callback list and
 * executors are shared rather than copied.
 */
package app.data.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Configuration class for a database.
 */

public final class DatabaseConfiguration {


    @NonNull
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;

    @NonNull
    public final Context context;

    public final String name;

    @NonNull
    public final RoomDatabase.MigrationContainer migrationContainer;


    /**
     * The list passed in, possibly null; later changes the caller makes to that list show through
     * here.
     */
    public final List<RoomDatabase.Callback> callbacks;


    /**
     * Read only for downgrades by isMigrationRequired; upgrades ignore it.
     */
    public final boolean allowDestructiveMigrationOnDowngrade;


    @NonNull
    public final Executor queryExecutor;

    @NonNull
    public final Executor transactionExecutor;

    /**
     * Returned by isMigrationRequired for every upgrade, for an unchanged version, and for a
     * downgrade when destructive downgrade is not allowed.
     */
    public final boolean requireMigration;

    /**
     * Creates a database configuration with the given values.
     *
     */
    public DatabaseConfiguration(@NonNull Context context, String name,
                                 @NonNull SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                                 @NonNull RoomDatabase.MigrationContainer migrationContainer,
                                 ArrayList<RoomDatabase.Callback> callbacks,
                                 boolean flag, RoomDatabase.JournalMode journalMode,
                                 @NonNull Executor queryExecutor, @NonNull Executor transactionExecutor, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.requireMigration = requireMigration;
        this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;
    }

    /**
     * Returns false for a downgrade when destructive migration on downgrade is allowed,
     * otherwise {@link #requireMigration}.
     *
     * @param oldVersion The old version to check
     * @param newVersion The new version to check
     */
    public boolean isMigrationRequired(int oldVersion, int newVersion) {
        // Example: going from 5 to 4 with destructive downgrade allowed returns false; going from
        // 4 to 5 returns requireMigration whatever the downgrade flag is.
        final boolean isDowngrade = oldVersion > newVersion;
        if (isDowngrade && allowDestructiveMigrationOnDowngrade) {
            return false;
        }
        return requireMigration;
    }
}
