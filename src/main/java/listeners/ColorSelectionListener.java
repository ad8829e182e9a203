package listeners;

/** Told by SyncManager when a sync task has finished, so the host reloads its data. */
public interface ColorSelectionListener {
    void refresh();
}
