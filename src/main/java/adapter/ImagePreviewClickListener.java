/*
 * Opens a full-screen preview of a preparation's image when its row is tapped, provided the
 * adapter has a callback and the image file exists on disk. The path comes from the list entry at
 * the captured position. When that entry has none, the path is rebuilt from the app's external
 * files directory, the activity's imageFolder and the captured image's name.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.activity.ImagePreciewActivity;
import com.obrevio.melleria.activity.PreparationChangeListener;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.dao.PendingImage;

import app.ui.StringUtils2;

import java.io.File;
import java.util.ArrayList;

public final class ImagePreviewClickListener implements android.view.View.OnClickListener
{
    public final PreparationAdapter owner;
    public final PendingImage file;
    public final int position;

    public ImagePreviewClickListener(PreparationAdapter owner, PendingImage file, int position)
    {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        PreparationAdapter.Callback2 callback = owner.callback;
        if (callback != null)
        {
            String name = file.name;
            RecipeActivity activity = ((PreparationChangeListener) callback).activity;
            ArrayList<PendingImage> list = activity.preparations;
            String path;
            // A stored path wins; otherwise the path is the external files directory, imageFolder,
            // a slash and the name, joined with no other separator.
            if (list.get(position).path != null)
            {
                path = activity.preparations.get(position).path;
            }
            else
            {
                path = StringUtils2.appendAll(new StringBuilder().append(activity.getExternalFilesDir("")), activity.imageFolder, "/", name);
            }
            // A missing file leaves the tap without effect.
            if (new File(path).exists())
            {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.setClass(activity, ImagePreciewActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
