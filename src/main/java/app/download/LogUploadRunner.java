/*
 * Runs LogUploadModel.startUpload as a Runnable, so its blocking read, append and upload can be
 * handed to another thread.
 */
package app.download;

public final class LogUploadRunner implements Runnable{

    public final LogUploadModel model;

    public LogUploadRunner(LogUploadModel model)
    {
        this.model = model;
    }

    @Override
    public void run() {

        model.startUpload();

    }
}
