package listeners;

import android.graphics.Bitmap;

/** Receives the photo PhotoHelper produced for an item, or its removal. */
public interface ActionCallback {
    void onPhotoChanged(Bitmap bitmap);

    void onIconRemoved();
}
