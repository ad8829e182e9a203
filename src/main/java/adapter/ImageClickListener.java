/*
 * Opens a preview screen for a tapped preparation image. It first takes the path from the row's
 * item, or else from the adapter folder, and starts ImagePreciewActivity with that path in the
 * "path" extra.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.activity.ImagePreciewActivity;

import java.io.File;

public final class ImageClickListener implements View.OnClickListener {
    public final PreparationImageAdapter adapter;
    public final String imagePath;
    public final int position;

    public ImageClickListener(PreparationImageAdapter adapter, String imagePath, int position) {
        this.adapter   = adapter;
        this.imagePath = imagePath;
        this.position  = position;
    }

    @Override public void onClick(View v) {
        PreparationImageAdapter.ImageActionListener listener = adapter.listener;
        // The listener is only checked here, never called, so a null listener simply turns taps
        // off.
        if (listener == null) return;

        String path;
        // A non-null name on the row's image entry wins over the folder path.
        if (adapter.items.get(position).name != null) {
            path = adapter.items.get(position).name;
        } else {
            // This is plain concatenation, which relies on the adapter's folder string already
            // ending in "/".
            path = adapter.folder + imagePath;
        }
        File file = new File(path);
        // If nothing exists at the path, the tap does nothing and no error is shown.
        if (file.exists()) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.setClass(adapter.activity, ImagePreciewActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
