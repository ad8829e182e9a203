/*
 * Shows a list of recipes as rows with a title and a thumbnail, colouring every case-insensitive
 * match of the current query inside each title. The thumbnail comes from a local file named after
 * the recipe's image id, or after that id plus "_s", or, when there is no image id, after the
 * recipe id. If no file exists, the row shows a placeholder and asks ViewFinder.downloadImages for
 * the image id. For a recipe id it instead shows the image URL and saves it to the file on a
 * background thread. The two id sets hold the download state across rebinds, and setdata swaps the
 * list and the query together.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.databinding.AdapterRecipeitemBinding;
import app.network.SyncManager;
import app.ui.ViewFinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeItemAdapter extends RecyclerView.Adapter<RecipeItemAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<RecipeDao> recipeDaos = new ArrayList<>();
    private onItemClickListener onItemClickListener;
    /**
     * Folder under the app's external files directory where thumbnails are looked up by file name
     * and URL downloads are written, for example ".../MelleRia/IMAGESFOLDER/" + "abc" for image id
     * "abc".
     */
    private String path;
    /**
     * Image ids already passed to ViewFinder.downloadImages. Ids are added here and never
     * removed, so each id is requested at most once for the life of this adapter, however often
     * its row is rebound.
     */
    private ArrayList<String>  downloadingids = new ArrayList<>();
    /**
     * Recipe ids whose image URL is being saved to a local file right now. An id is removed
     * when its download ends.
     */
    private final Set<String> downloadingrecipeids = Collections.synchronizedSet(new HashSet<>());
    SyncManager myRequest;
    /**
     * Text highlighted in titles. It must not be null when a title is bound, because setContext
     * passes it to Pattern.quote.
     */
    String querystr="";
    /**
     * Placeholder picked once in the constructor to match the dark or light theme, so a theme
     * change needs a new adapter.
     */
    Drawable noimagedraw;

    public RecipeItemAdapter(Activity context, ArrayList<RecipeDao> recipeDaos) {
        this.context = context;
        this.recipeDaos = recipeDaos;
        this.path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        myRequest=new SyncManager();
        if (MyApplication.backtheme){
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephotodark);
        }else {
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephoto);
        }

    }

    /**
     * The given list is kept as passed, not copied. The full rebind makes every row pick up the
     * new query highlighting.
     */
    public void setdata(ArrayList<RecipeDao> recipeDaos,String querystr){
        this.recipeDaos = recipeDaos;
        this.querystr =querystr;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterRecipeitemBinding binding = AdapterRecipeitemBinding.inflate(context.getLayoutInflater(),parent,false);
        ViewHolder viewHolder = new ViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeItemAdapter.ViewHolder holder, int position) {
        String title = recipeDaos.get(position).getTitle();
        if (title != null) {
            setContext(title,querystr, holder.binding.titleTv);
        } else {
            holder.binding.titleTv.setText("");
        }
        String imageid = recipeDaos.get(position).getImageID();
        // An image id takes precedence over the recipe URL. The full-size file is tried first,
        // then the "_s" file, then the placeholder plus a download request.
        if(imageid != null && !imageid.equals("")) {
            holder.binding.imageview.setVisibility(View.VISIBLE);
            File imagefile = new File(path + imageid);
            if (imagefile.exists()) {
                // Keying Glide's cache on the file's modification time makes a rewritten file
                // under the same name load fresh instead of from the cached copy.
                Glide.with(context).load(imagefile).signature(new ObjectKey(imagefile.lastModified())).into(holder.binding.imageview);
            } else {
                File simagefile = new File(path + imageid+ "_s");
                if(simagefile.exists()){
                    Glide.with(context).load(simagefile).signature(new ObjectKey(simagefile.lastModified())).into(holder.binding.imageview);
                }else {
                    String[] downids=new String[]{imageid};
                    // The check keeps a row that is rebound while scrolling from asking for the
                    // same image again.
                    if (!downloadingids.contains(imageid)) {
                        downloadingids.add(imageid);
                        ViewFinder.downloadImages(context, downids);
                    }
                    holder.binding.imageview.setTag(imageid);
                    Glide.with(context).load(noimagedraw).into(holder.binding.imageview);
                }
            }
        }else {
            // With no image id, the recipe id names the local copy and the URL is the source.
            String imageurl = recipeDaos.get(position).getImageUrl();
            String recipeid = recipeDaos.get(position).getRecipeID();
            File imagefile = new File(path + recipeid);
            // A file whose download is still running may be incomplete, so it is skipped and the
            // URL is shown until that download ends.
            if (imagefile.exists() && !downloadingrecipeids.contains(recipeid)) {
                holder.binding.imageview.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagefile).signature(new ObjectKey(imagefile.lastModified())).into(holder.binding.imageview);
            }else {
                holder.binding.imageview.setTag(recipeid);
                if(imageurl != null && !imageurl.equals("")) {
                    // The URL is shown at once while a copy is saved locally for later binds.
                    Glide.with(context).load(imageurl).into(holder.binding.imageview);
                    try {
                        // Set.add returns false when the id is already present, so only one
                        // download thread runs per recipe id. The finally block frees the id even
                        // on failure, so a later bind can retry when no file was written.
                        if (downloadingrecipeids.add(recipeid)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SyncManager.downloadFile(imageurl, path + recipeid);
                                    } finally {
                                        downloadingrecipeids.remove(recipeid);
                                    }
                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        downloadingrecipeids.remove(recipeid);
                        e.printStackTrace();
                    }
                    holder.binding.imageview.setVisibility(View.VISIBLE);
                }else {
                    Glide.with(context).load(noimagedraw).into(holder.binding.imageview);
                }
            }
        }
        // The position is captured at bind time, so the listener gets the index from the row's
        // last bind.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }

            }
        });
        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemLongClickListener(position);
                }
                return true;
            }
        });
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        AdapterRecipeitemBinding binding;
        public ViewHolder(AdapterRecipeitemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    @Override
    public int getItemCount() {
        return recipeDaos.size();
    }

    public void setonItemClickListener(RecipeItemAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener{
        void onItemClickListener(int position);
        void onItemLongClickListener(int position);
    }
    /**
     * Marks every match of pat in text with the theme blue. Example: text "Apple pie" and pat "P"
     * match at offsets 1, 2 and 6. Because of quoting, a "." in the query matches only a dot.
     */
    private void setContext(String text, String pat, TextView tv){
        SpannableString spannableString = new SpannableString(text);
        // the search text is highlighted literally, case-insensitive
        Pattern pattern = Pattern.compile(Pattern.quote(pat), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)),
                    start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }
}
