/*
 * Binds a list of recipes to card views in a RecyclerView and colors every case-insensitive match
 * of searchText in each title. A card's image comes from the first that applies: a local file
 * named by imageID, its smaller "_s" variant, or a download request shown meanwhile as a
 * placeholder. A recipe without an imageID uses a local file named by recipeID instead, or shows
 * imageUrl remotely while a background DelayedWriteTask saves it. requestedFiles and writingFiles
 * keep state across binds, so the same download or write is not started twice while its entry
 * remains. Click and long click pass the position to handlers built from this adapter.
 */
package adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardItemBinding;
import app.network.SyncManager;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.ui.ViewFinder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeUtils;
import com.bumptech.glide.Glide;
import app.cache.key.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public final class RecipeAdapter extends RecyclerView.Adapter {

    // ========================================
    // 接口定义
    // ========================================

    public interface RecipeItemListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    // ========================================
    // 内部类：ViewHolder
    // ========================================

    public final class RecipeViewHolder extends RecyclerView.ViewHolder {
        public final CardItemBinding binding;

        public RecipeViewHolder(CardItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    // ========================================
    // 成员变量
    // ========================================

    // 数据源
    public ArrayList<Recipe> items = new ArrayList<>();

    // 上下文
    public final Activity activity;

    public final SyncManager syncManager;
    public final AppPreferences settings;

    // 资源
    public final Typeface typeface;
    public final Drawable placeholderDrawable;
    /**
     * Folder under the app's external files directory that holds the recipe images; each bind
     * joins it with a file name.
     */
    public final String imageFolderPath;

    // 主题颜色
    public final int accentColor;
    public final int textColor;

    // 状态
    public final ArrayList<String> requestedFiles = new ArrayList<>();
    // Recipe file names being saved by a DelayedWriteTask right now.
    public final Set<String> writingFiles = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Titles are highlighted against its value at bind time, so a change takes effect only when
     * items are bound again.
     */
    public String searchText = "";

    // 事件监听器
    public RecipeItemListener listener;

    // ========================================
    // 构造函数
    // ========================================

    public RecipeAdapter(Activity context, ArrayList<Recipe> items) {
        this.activity = context;
        // The list is held, not copied, so getItemCount follows changes the caller makes to it.
        this.items = items;

        // 初始化资源路径
        this.imageFolderPath = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";

        this.syncManager = new SyncManager();
        this.settings = AppPreferences.getInstance(activity);

        // 初始化占位图
        this.placeholderDrawable = MyApplication.backtheme
                ? activity.getResources().getDrawable(R.drawable.norecipephotodark)
                : activity.getResources().getDrawable(R.drawable.norecipephoto);

        // 初始化主题颜色
        this.accentColor = ThemeUtils.getBackgroundColor(activity);
        this.textColor = ThemeUtils.getPrimaryTextColor(activity);
        this.typeface = ThemeUtils.getRegularTypeface(activity);
    }

    // ========================================
    // RecyclerView.Adapter 必须重写的方法
    // ========================================

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RecipeViewHolder.
        RecipeViewHolder vh = (RecipeViewHolder) holder;
        String title = items.get(position).title;

        // 新UI主题设置
        if (MyApplication.newUI) {
            // The new UI flattens the card and recolors its layouts and title with the theme
            // values read in the constructor; nothing here resets them when newUI is false.
            CardItemBinding binding = vh.binding;
            binding.cardView.setRadius(0f);
            binding.detailLayout.setBackgroundColor(accentColor);
            binding.contentLayout.setBackgroundColor(accentColor);
            binding.titleText.setTextColor(textColor);
            binding.titleText.setTypeface(typeface);
        }

        // 设置标题（带搜索高亮）
        if (title != null) {
            // Example: the title "Apple Pie" with searchText "pie" gets one blue span over
            // characters 6 to 9, the "Pie" part.
            String filter = searchText;
            String search = title;
            TextView textView = vh.binding.titleText;

            SpannableString spannable = new SpannableString(search);
            // searchText is quoted and compiled as a case-insensitive regular expression, so its
            // metacharacters are matched literally. Every match is colored blue.
            Pattern pattern = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(search);

            // Matches never overlap because find resumes after the previous match, so "aa" in
            // "aaa" colors only the first two letters.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(
                        new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            textView.setText(spannable);
        }

        // 加载图片
        String keyStr = items.get(position).imageID;
        String oss = items.get(position).imageUrl;
        String path = items.get(position).recipeID;

        // A non-empty imageID selects the path based on that ID; a null or empty one falls back to
        // files named by recipeID.
        if (keyStr != null && !keyStr.equals("")) {
            vh.binding.iconView.setVisibility(View.VISIBLE);
            File imageFile = new File(StringUtils.concat(imageFolderPath, keyStr));
            // The full-size file comes first. Its modification time in the signature gives a
            // rewritten file a new cache key, so an old cached bitmap is not reused.
            if (imageFile.exists()) {
                Glide.with(activity)
                        .load(imageFile)
                        .signature(new ObjectKey(Long.valueOf(imageFile.lastModified())))
                        .into(vh.binding.iconView);
            } else {
                // Example: the imageID "abc" looks for "abc" and then for "abc_s" in
                // imageFolderPath.
                File smallFile = new File(StringUtils2.concat(imageFolderPath, keyStr, "_s"));
                if (smallFile.exists()) {

                    Glide.with(activity)
                            .load(smallFile)
                            .signature(new ObjectKey(Long.valueOf(smallFile.lastModified())))
                            .into(vh.binding.iconView);
                } else {
                    String[] names = new String[]{keyStr};
                    // Each imageID is queued for download at most once while it stays in
                    // requestedFiles, however often the card is bound again; the placeholder shows
                    // until a file exists.
                    if (!requestedFiles.contains(keyStr)) {
                        requestedFiles.add(keyStr);
                        ViewFinder.downloadImages(activity, names);
                    }
                    vh.binding.iconView.setTag(keyStr);
                    Glide.with(activity).load(this.placeholderDrawable).into(vh.binding.iconView);
                }
            }
        } else {

            // Recipes without an imageID use a file named after recipeID in the same folder.
            File file = new File(StringUtils.concat(imageFolderPath, path));
            // A file whose path is still in writingFiles may be incomplete, so it is not loaded,
            // and the card takes the remote or placeholder path instead.
            if (file.exists() && !writingFiles.contains(path)) {
                vh.binding.iconView.setVisibility(View.VISIBLE);

                Glide.with(activity)
                        .load(file)
                        .signature(new ObjectKey(Long.valueOf(file.lastModified())))
                        .into(vh.binding.iconView);
            } else {

                vh.binding.iconView.setTag(path);
                // With a remote URL the image is shown straight from it and a save to the local
                // file starts in the background; with no URL the placeholder is shown.
                if (oss != null && !oss.equals("")) {
                    Glide.with(activity)
                            .load(oss)
                            .into(vh.binding.iconView);


                    try {
                        // A thread is started only while no other one is writing this file.
                        if (writingFiles.add(path)) {
                            // The task gets this adapter, the URL and the recipe ID. If starting
                            // it throws, the exception is printed and the card still shows the
                            // remote image.
                            new Thread(new DelayedWriteTask(this, oss, path)).start();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    vh.binding.iconView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(activity).load(this.placeholderDrawable).into(vh.binding.iconView);
                }
            }
        }

        // 设置点击监听器
        vh.binding.rootView.setOnClickListener(new ItemClickListener4(this, position));
        // Both listeners capture the bound position, so they are replaced on each bind.
        vh.binding.rootView.setOnLongClickListener(new ItemLongClickListener2(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without being attached, so the parent's layout params apply
        // and the RecyclerView adds the view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.adapter_recipeitem, parent, false);
        // missingId is set to each ID just before its lookup, so when a lookup returns null the
        // exception names that view; if card1 is absent, the message ends with card1's resource
        // name.
        int missingId = R.id.all_rl;

        RelativeLayout allLayout = ViewFinder.findChildViewById(R.id.all_rl, view);
        if (allLayout != null) {
            missingId = R.id.card1;

            CardView cardView = ViewFinder.findChildViewById(R.id.card1, view);
            if (cardView != null) {
                missingId = R.id.card_rl;

                CardView cardLayout = ViewFinder.findChildViewById(R.id.card_rl, view);
                if (cardLayout != null) {
                    missingId = R.id.imageview;

                    ImageView imageView = ViewFinder.findChildViewById(R.id.imageview, view);
                    if (imageView != null) {
                        // The inflated root must itself be a RelativeLayout, and it is passed to
                        // the binding twice.
                        RelativeLayout rootLayout = (RelativeLayout) view;

                        missingId = R.id.title_tv;

                        TextView titleView = ViewFinder.findChildViewById(R.id.title_tv, view);
                        if (titleView != null) {

                            CardItemBinding binding = new CardItemBinding(rootLayout, allLayout, cardView, imageView, rootLayout, titleView);
                            return new RecipeViewHolder(binding);
                        }
                    }
                }
            }
        }

        Resources resources = view.getResources();
        String resourceName = resources.getResourceName(missingId);

        // Reached only when one of the required views is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
