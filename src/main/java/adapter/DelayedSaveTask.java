package adapter;

/** Saves a recipe's remote image into the adapter's image folder, so later binds find the file. */
public final class DelayedSaveTask implements Runnable {
    public final RecipeAdapter2 adapter;
    public final String url;
    public final String fileName;

    public DelayedSaveTask(RecipeAdapter2 adapter, String url, String fileName) {
        this.adapter = adapter;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            adapter.cache.downloadFile(url, adapter.imageFolder + fileName);
        } finally {
            adapter.savingFiles.remove(fileName);
        }
    }
}
