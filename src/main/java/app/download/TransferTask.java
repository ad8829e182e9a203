package app.download;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;

import java.util.LinkedHashMap;

/**
 * The transfer task model class. Include necessary info of a given task and
 * provide interfaces to manipulate the task.
 */
public abstract class TransferTask {


    public final Context context;


    // Transfer state of this task
    public enum TransferState {
        IN_PROGRESS, PAUSED, CANCELED, COMPLETED
    }

    // Every task created, keyed by its id
    public static final LinkedHashMap<Integer, TransferTask> registry = new LinkedHashMap<Integer, TransferTask>();

    public final TransferManager transferManager;
    public final String key;
    /**
     * Ids start at 1 and rise by one per task created.
     */
    public static int nextId = 1;
    public final int id;
    // Last path segment of the key
    public final String fileName;
    public TransferTask(Context context, String key, TransferManager transferManager) {
        this.context = context;
        this.key = key;
        this.transferManager = transferManager;
        String k = key.toString();
        // "a/b/c.jpg" gives "c.jpg". A key without "/" gives itself, since -1 + 1 = 0; an empty
        // key gives "".
        fileName = k.substring(k.lastIndexOf("/") + 1);
        id = nextId++;
        registry.put(id, this);
    }

    public abstract void pause();

    public abstract void cancel();

    public abstract void resume();

}
