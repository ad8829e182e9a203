package com.obrevio.melleria.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * A system content provider as a test sets it up (Robolectric.setupContentProvider): it answers
 * queries from the rows its subclass holds and takes no writes.
 */
public abstract class ReadOnlyProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
