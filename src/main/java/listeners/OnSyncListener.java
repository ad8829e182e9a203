package listeners;

/** Told by SyncManager when the user record has been downloaded. */
public interface OnSyncListener {
    void onUserDownloaded();
}
