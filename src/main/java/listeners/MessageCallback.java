package listeners;

import android.os.Message;

/** Receives the progress messages of a sync task on the UI side. */
public interface MessageCallback {
    void sendMessage(Message msg);
}
