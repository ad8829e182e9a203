package adapter;

import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.activity.ImagePreciewActivity;
import com.obrevio.melleria.activity.RecipeDetails;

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
        if (listener == null) return;

        // Assumes the adapter's listener is a RecipeImageCallback; any other ImageActionListener
        // throws ClassCastException here.
        RecipeDetails.RecipeImageCallback cb = (RecipeDetails.RecipeImageCallback) listener;
        String path;
        // A non-null name on the callback's image entry wins over the folder path, so cb.images
        // must line up with the adapter rows by position.
        if (cb.images.get(position).name != null) {
            path = cb.images.get(position).name;
        } else {
            path = cb.details.getExternalFilesDir("") + cb.details.imagesFolder + "/" + imagePath;
        }
        File file = new File(path);
        // If the file is absent, the tap does nothing.
        if (file.exists()) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.setClass(cb.details, ImagePreciewActivity.class);
            cb.details.startActivity(intent);
        }
    }
}
