package adapter;

import app.network.SyncManager;

/** Saves a recipe's remote image into the adapter's image folder, so later binds find the file. */
public final class DelayedWriteTask implements Runnable {
    public final RecipeAdapter adapter;
    public final String url;
    public final String fileName;

    public DelayedWriteTask(RecipeAdapter adapter, String url, String fileName) {
        this.adapter = adapter;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            SyncManager.downloadFile(url, adapter.imageFolderPath + fileName);
        } finally {
            adapter.writingFiles.remove(fileName);
        }
    }
}
