/*
 * Shows a RecyclerView list of TripDao rows, each with a title, a check mark for one chosen data
 * id, and an image. In each title, matches of a search string are colored. setdata replaces the
 * list and the query and redraws every row, while setChoose only stores the id, so the check mark
 * moves on the next bind. For each row, onBindViewHolder tries the full image file first, then a
 * file with the "_s" suffix, then a one-time download request shown with a placeholder. Short ids
 * instead pick a bundled icon by index. Clicks and long clicks go to the listener set with
 * setonItemClickListener.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.databinding.ItemCategroyListBinding;
import com.obrevio.melleria.helper.Common;
import app.ui.ViewFinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<TripDao>  tripDaos;
    private onItemClickListener onItemClickListener;
    private String path;
    private Common common;
    /**
     * Compared with each row's getFc_dataId(); while it is null, no row shows the check mark.
     */
    private String chooseUUID;
    /**
     * Image ids already handed to ViewFinder.downloadImages, so each id is requested at most once per
     * adapter instance. Ids are never removed here.
     */
    private ArrayList<String> downloadingids = new ArrayList<>() ;
    /**
     * Picked once in the constructor from MyApplication.backtheme, so a theme change later needs a
     * new adapter to change the placeholder.
     */
    private Drawable noimagedraw;
    private String querystr = "";

    public CategoryAdapter(Activity context) {
        this.context = context;
        // Base folder under the app's external files directory. Image ids are appended straight to
        // it, which is why it ends with "/".
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        tripDaos = new ArrayList<>();
        common = new Common();
        if (MyApplication.backtheme) {
            noimagedraw = context.getResources().getDrawable(R.drawable.nocategoryphotodark);
        }else {
            noimagedraw = context.getResources().getDrawable(R.drawable.nocategoryphoto);
        }
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up on the next
     * redraw. notifyDataSetChanged rebinds every visible row with the new query highlighting.
     */
    public void setdata (ArrayList<TripDao> categoryDaos,String querystr){
        this.tripDaos = categoryDaos;
        this.querystr = querystr;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the caller must trigger a redraw for the check mark to move.
     */
    public void setChoose(String uuid){
        chooseUUID = uuid;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCategroyListBinding binding = ItemCategroyListBinding.inflate(context.getLayoutInflater(),parent,false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's current adapter position indexes tripDaos, and the click listeners below
        // capture this same value.
        int layoutPosition = holder.getAdapterPosition();
        TripDao categoryDao = tripDaos.get(layoutPosition);
        String titlestr = tripDaos.get(layoutPosition).getFc_title();
        // A null title skips setContext, so a recycled holder keeps the text it last showed.
        if (titlestr!=null){
            setContext(titlestr,querystr,holder.binding.titleTe);
        }

        if (chooseUUID!=null && chooseUUID.equals(categoryDao.getFc_dataId())) {
            holder.binding.checkIv.setVisibility(View.VISIBLE);
        }else {
            holder.binding.checkIv.setVisibility(View.GONE);
        }
        String picpath = tripDaos.get(layoutPosition).getFc_imageId();
        // An id longer than 4 characters names an image file. A shorter value is treated as a
        // number in the else branch, and a null or empty one as 0.
        if (picpath != null && !picpath.equals("") && picpath.length() > 4) { //有场景图片
            holder.binding.imageIv.setVisibility(View.VISIBLE);
            File file = new File(path + picpath);
            if (file.exists()) { //有源文件 使用源文件
                // Signing the load with the file's lastModified makes Glide reload a file replaced
                // under the same name instead of serving its cached copy.
                Glide.with(context).load(file).
                        signature(new ObjectKey(file.lastModified())).into(holder.binding.imageIv);
            } else { //没源文件 查找缩略图文件 使用缩略图 没有 就显示default
                File smallfile = new File(path + picpath + "_s");
                if (smallfile.exists()) {//有缩略图 使用缩略图
                    Glide.with(context).load(smallfile).
                            signature(new ObjectKey(smallfile.lastModified())).into(holder.binding.imageIv);
                } else {
                    // downloadImages takes an array, so the single id is wrapped. The contains
                    // check means scrolling back to the same row sends no second request.
                    String[] downids = {picpath};
                    if (!downloadingids.contains(picpath)) {
                        downloadingids.add(picpath);
                        ViewFinder.downloadImages(context, downids);
                    }
                    // Tags the view with the id whose image is awaited while the placeholder
                    // shows.
                    holder.binding.imageIv.setTag(picpath);
                    Glide.with(context).load(noimagedraw).
                            into(holder.binding.imageIv);
                }
            }
        }else {
            // For example, "3" selects NEW_CATEGORY_ICON[3], while null or "" gives 0 and the
            // default icon.
            int NEW_CATEGORY_ICON_POSITION = (picpath == null || picpath.equals("")) ? 0 : Integer.parseInt(picpath);
            // Cancels any Glide load still pending on this recycled view, so a late image from an
            // earlier row can't replace the icon set below.
            Glide.with(context).clear(holder.binding.imageIv);
            if (NEW_CATEGORY_ICON_POSITION == 0) {
                holder.binding.imageIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_category_default));
            } else {
                holder.binding.imageIv.setImageDrawable(ContextCompat.getDrawable(context, common.NEW_CATEGORY_ICON[NEW_CATEGORY_ICON_POSITION]));
            }
        }

        // The listener receives the position captured at bind time, not a position looked up at
        // click time.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(layoutPosition);
                }
            }
        });

        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClickListener(layoutPosition);
                }
                // Returning true consumes the long press, so the plain click listener is not also
                // fired for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tripDaos.size();
    }

    public  void setonItemClickListener(CategoryAdapter.onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ItemCategroyListBinding binding;

        public ViewHolder(ItemCategroyListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface onItemClickListener{
        void onItemClickListener(int position);
        void onItemLongClickListener(int position);
    }

    /**
     * The query is quoted, so its characters match literally, and matching ignores case. For
     * example, "Paris trip" with query "PAR" gets a blue span over characters 0 to 3, and every
     * further match gets its own span.
     */
    private void setContext(String content,String query, TextView tv_content) {
        SpannableString msp = new SpannableString(content);//设置颜色
        Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        Matcher ma = p.matcher(content);
        while (ma.find()) {
            int start = ma.start();
            int end = ma.end();
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_content.setText(msp);
    }
}
