/*
 * Binds a list of RecipeDao records into cards that show a title with the current search text
 * highlighted, plus source, description, a favorite marker and a photo. The photo is resolved in
 * order: a full local file, then a small "_s" local file, then a background download with a
 * placeholder. For records without an image id, it tries a file named by the recipe id, then the
 * remote URL. Taps and long taps go to a RecipeItemAdapter.onItemClickListener with the bound
 * position, and setdata swaps the list and search text together before rebinding every row.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.databinding.LargeadapterRecipeitemBinding;
import app.network.SyncManager;
import app.ui.ViewFinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LargeRecipeItemAdapter extends RecyclerView.Adapter<LargeRecipeItemAdapter.ViewHolder> {
    private ArrayList<RecipeDao> recipeDaos = new ArrayList<>();
    private Activity context;
    private String path;
    SyncManager myRequest;
    private String userID;
    private RecipeItemAdapter.onItemClickListener onItemClickListener;
    /**
     * Image ids this adapter has already handed to ViewFinder.downloadImages, so rebinding a row
     * does not request the same image again.
     */
    private ArrayList<String> downloadingids = new ArrayList<>();
    Drawable noimagedraw;
    private int moretextcolor;
    Typeface typeface;

    public LargeRecipeItemAdapter(Activity context, ArrayList<RecipeDao> recipeDaos,String userID) {
        this.context = context;
        this.recipeDaos = recipeDaos;
        this.userID = userID;
        // Local image folder under the app's external files directory; files in it are named by
        // image id or by recipe id.
        this.path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        myRequest =new SyncManager();
        // The placeholder and the secondary text color are fixed from the theme flag when the
        // adapter is built.
        if (MyApplication.backtheme){
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephotodark);
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
        }else {
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephoto);
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
        }
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
    }
    /**
     * Search text used to highlight titles; it starts as an empty string.
     */
    String querystr = "";
    public void setdata(ArrayList<RecipeDao> recipeDaos,String querystr){
        this.recipeDaos = recipeDaos;
        this.querystr = querystr;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LargeadapterRecipeitemBinding binding = LargeadapterRecipeitemBinding.inflate(context.getLayoutInflater(),parent,false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RecipeDao dao = recipeDaos.get(position);
        String title = dao.getTitle();
        holder.binding.titleTv.setTypeface(typeface);
        holder.binding.sourceTv.setTextColor(moretextcolor);
        holder.binding.descriptionTv.setTextColor(moretextcolor);
        // A null title clears the title view so a recycled holder shows no stale title.
        if (title != null){
            setContext(title,querystr,holder.binding.titleTv);
        }else {
            holder.binding.titleTv.setText("");
        }
        holder.binding.descriptionTv.setText(dao.getDescription());
        String sourttext = dao.getSource();
        holder.binding.sourceTv.setText(sourttext);
        String imageID = dao.getImageID();
        String favoriteuser = dao.getFavoriteuser();
        int isaddflag=0;  //1表示有    0表示没有
        // The field holds user ids separated by single spaces, and the marker shows when any token
        // equals userID; e.g. "u1 u2" with userID "u2" matches on the second token.
        if (favoriteuser!=null){
            String[] favoriteusers = favoriteuser.split(" ");
            if (favoriteusers!=null&&favoriteusers.length>0){
                for (int i = 0; i < favoriteusers.length; i++) {
                    if (favoriteusers[i].equals(userID)){
                        isaddflag = 1;
                        break;
                    }
                    isaddflag = 0;
                }
            }
        }
        if (isaddflag!=0){
            holder.binding.favariteIv.setVisibility(View.VISIBLE);
        }else {
            holder.binding.favariteIv.setVisibility(View.GONE);
        }
        // A null or empty imageID sends the row down the recipe-id and URL path instead.
        if (imageID != null && !imageID.equals("")){
            holder.binding.imageview.setVisibility(View.VISIBLE);
            File file = new File(path + imageID);
            if (file.exists()){
                // Keying Glide's cache on lastModified makes a rewritten file load fresh instead
                // of coming from Glide's cache.
                Glide.with(context).load(file)
                        .signature(new ObjectKey(file.lastModified()))
                        .into(holder.binding.imageview);
            }else {
                // The "_s" file is used only when the full-size file is absent.
                File sfile = new File(path + imageID+ "_s");
                if (sfile.exists()){
                    Glide.with(context).load(sfile)
                            .signature(new ObjectKey(sfile.lastModified()))
                            .into(holder.binding.imageview);
                }else {
                    // Neither file exists yet, so the download is requested once and the
                    // placeholder is shown, with the awaited image id stored as the view's tag.
                    String[] strings = new String[1];
                    strings[0] = imageID;
                    if (!downloadingids.contains(imageID)){
                        downloadingids.add(imageID);
                        ViewFinder.downloadImages(context,strings);
                    }
                    holder.binding.imageview.setTag(imageID);
                    Glide.with(context).load(noimagedraw).into(holder.binding.imageview);
                }
            }
        }else {
            String url = recipeDaos.get(position).getImageUrl();
            String recipeID = recipeDaos.get(position).getRecipeID();
            // The file named by recipe id is where the URL download below writes.
            File localfile = new File(path + recipeID);
            if (localfile.exists()){
                holder.binding.imageview.setVisibility(View.VISIBLE);
                Glide.with(context).load(localfile)
                        .signature(new ObjectKey(localfile.lastModified()))
                        .into(holder.binding.imageview);
            }else {
                holder.binding.imageview.setTag(recipeID);
                // Glide shows the remote image now while a separate thread saves it to path plus
                // recipeID, so later binds take the local-file branch.
                if (url!=null&&!url.equals("")){
                    Glide.with(context).load(url).into(holder.binding.imageview);
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SyncManager.downloadFile(url,path + recipeID);
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.binding.imageview.setVisibility(View.VISIBLE);
                }else {
                    Glide.with(context).load(noimagedraw).into(holder.binding.imageview);
                }
            }
        }
        // Both handlers use the position captured at bind time.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemLongClickListener(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipeDaos.size();
    }

    /**
     * Keeps the generated binding so each bind reaches its views without lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LargeadapterRecipeitemBinding binding;
        public ViewHolder(LargeadapterRecipeitemBinding binding ) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setonItemClickListener(RecipeItemAdapter.onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener{
        void onItemClickListener(int position);
        void onItemLongClickListener(int position);
    }

    /**
     * Colors every case-insensitive occurrence of target in sources with blue_theme and sets the
     * result on textView; e.g. title "Apple Pie" with search "pie" colors characters 6 to 9.
     */
    private void setContext(String sources,String target ,TextView textView) {
        SpannableString spannableString = new SpannableString(sources);
        // the search text is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sources);
        while (matcher.find()) {
            int st = matcher.start();// 开始的下标
            int en = matcher.end();// 结束的小标
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)),  st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }
}
