/*
 * Binds a list of PendingImage entries into cards, each showing a "position/total" counter, a
 * description and an optional photo. A photo is loaded with Glide from a file under the app's
 * external files folder, or else from the item's name. If neither is available, one download is
 * requested through ViewFinder, and the row shows no image until it is bound again. Layout and
 * colours come from the MyApplication flags newUI and backtheme. Taps on a photo go to
 * ImageClickListener, which reads items, folder, listener and activity back from this adapter.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StringUtils2;
import app.ui.ViewFinder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.PendingImage;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public final class PreparationImageAdapter extends RecyclerView.Adapter {
    public interface ImageActionListener {
        void onClick(String path);
    }

    public final Activity activity;
    /**
     * The constructor replaces this with the caller's list reference, so changes the caller makes
     * to that list show here after a notify call.
     */
    public ArrayList<PendingImage> items = new ArrayList<>();
    public final Typeface typeface;
    public final String folder;
    /**
     * The layout is fixed when the adapter is built, so a later change to newUI only affects new
     * adapters.
     */
    public final int layoutRes;

    /**
     * Paths already passed to downloadImages, so each missing file is requested at most once
     * per adapter. The list is never cleared.
     */
    public final ArrayList<String> requestedPaths = new ArrayList<>();

    /**
     * When null, photo taps are ignored.
     */
    public ImageActionListener listener;

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final TextView         title;
        public final TextView         desc;
        public final ImageView        photo;
        public final CardView         card;
        public final RelativeLayout   background;

        /**
         * Every id must exist in both item layouts, because onBindViewHolder uses each of these
         * views without a null check.
         */
        public ImageViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title_tv);
            desc  = v.findViewById(R.id.desc_tv);
            photo = v.findViewById(R.id.photo_iv);
            card  = v.findViewById(R.id.photo_rl);
            background = v.findViewById(R.id.imageback);
        }
    }

    public PreparationImageAdapter(Activity activity, ArrayList<PendingImage> results) {
        this.activity = activity;
        this.items = results;
        // For example, the name "a.jpg" ends up under <external files
        // dir>/MelleRia/IMAGESFOLDER/a.jpg.
        this.folder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        if (MyApplication.newUI) {
            this.layoutRes = R.layout.adapter_preparation_detailsitemnew;
        } else {
            this.layoutRes = R.layout.adapter_preparation_detailsitem;
        }
    }

    @Override public int  getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        final PendingImage item = items.get(position);

        h.title.setTypeface(typeface);
        h.desc.setText(item.description);
        // The counter is 1-based, so the third of five rows shows "3/5".
        String tend = (position + 1) + "/" + items.size();
        h.title.setText(tend);
        h.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String path = item.path;
        // The theme is read on every bind, so a theme change shows up as soon as rows are rebound.
        boolean backtheme = MyApplication.backtheme;
        if (backtheme) {
            h.background.setBackgroundColor(activity.getResources().getColor(R.color.cardbackblack));
            h.desc.setTextColor(activity.getResources().getColor(R.color.blackthemetextcolor));
        } else {
            h.background.setBackgroundColor(activity.getResources().getColor(R.color.cardback));
            h.desc.setTextColor(activity.getResources().getColor(R.color.blackpopopback));
        }

        // A null or empty path hides both the photo and its card, so the row shows only text.
        if(path == null || path.equals("")) {
            h.photo.setVisibility(View.GONE);
            h.card.setVisibility(View.GONE);
        } else {
            h.photo.setVisibility(View.VISIBLE);
            h.card.setVisibility(View.VISIBLE);
            h.photo.setTag(path);

            // Recycled holders may still have a pending Glide request from another row, so it is
            // cleared and the drawable emptied to avoid showing a stale image.
            Glide.with(activity).clear(h.photo);
            h.photo.setImageDrawable(null);
            File f = new File(StringUtils2.buildPath(new StringBuilder(), folder, path));
            // Lookup order: the local file, then the item's name, then a one-time download
            // request.
            if (f.exists()) {
                Glide.with(activity).load(f).into(h.photo);
            } else if (item.name != null) {
                Glide.with(activity).load(item.name).into(h.photo);
            } else if (!requestedPaths.contains(path)) {
                requestedPaths.add(path);
                ViewFinder.downloadImages(activity, new String[]{ path });
            }
        }

        h.photo.setOnClickListener(new ImageClickListener(this, path, position));
    }

    @Override @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
        LayoutInflater lr = LayoutInflater.from(activity);
        // Passing false leaves attaching the view to the RecyclerView, as its adapter contract
        // requires.
        return new ImageViewHolder(lr.inflate(layoutRes, parent, false));
    }
}
