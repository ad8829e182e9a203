/*
 * Binds a list of Recipe objects to card rows in a RecyclerView, showing each title with the
 * search text highlighted, the description, the source, a favorite marker and a photo.
 * onCreateViewHolder inflates and checks the row layout, and onBindViewHolder fills a row. For the
 * photo it uses a local file in imageFolder, a remote url or a placeholder, and starts a download
 * or a background save when no file exists yet. savingFiles is shared with DelayedSaveTask
 * threads, while loadimages keeps this adapter from requesting the same image twice. Each bind
 * attaches fresh click and long-press listeners that carry the row position.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.network.SyncManager;
import app.cache.key.ObjectKey;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.ui.ViewFinder;
import app.ui.binding.RecipeItemViews;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RecipeAdapter2 extends RecyclerView.Adapter {
    public final Activity activity;
    public final AppPreferences helper;
    public final SyncManager cache;
    /**
     * Chosen once from newUI: the theme's regular face, or Roboto-Medium loaded from the app
     * assets.
     */
    public final Typeface typeface;
    public final Drawable placeholder;
    /**
     * Gray used for the source and description lines, dark or light according to backtheme.
     */
    public final int textColor;
    /**
     * Read by the click listeners when an event happens, so it can be set or replaced after rows
     * are bound.
     */
    public RecipeAdapter.RecipeItemListener listener;
    /**
     * Image files are looked up here by bare name; e.g. a recipeID "r42" maps to the path ending
     * in "/MelleRia/IMAGESFOLDER/r42".
     */
    public final String imageFolder;
    public ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * Names already passed to ViewFinder.downloadImages; this class only ever adds to it, so this
     * adapter's own code requests each name once.
     */
    public final ArrayList<String> loadimages = new ArrayList<>();
    // Recipe file names being saved by a DelayedSaveTask right now.
    public final Set<String> savingFiles = Collections.synchronizedSet(new HashSet<String>());
    public final String tag;
    /**
     * Read on every bind, so a new search text shows once rows are rebound.
     */
    public String searchstr = "";
    /**
     * margin holds the theme's primary text color and imageSize its background color;
     * onBindViewHolder applies both only in its newUI branch.
     */
    public final int margin;
    public final int imageSize;

    public RecipeAdapter2(FragmentActivity activity, ArrayList<Recipe> recipes, String tag) {
        this.activity = activity;
        this.recipes = recipes;
        this.tag = tag;
        this.imageFolder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        helper = AppPreferences.getInstance(activity);
        cache = new SyncManager();
        if (MyApplication.backtheme) {
            placeholder = activity.getResources().getDrawable(R.drawable.norecipephotodark);
            textColor = activity.getResources().getColor(R.color.blackgraytext);
        } else {
            placeholder = activity.getResources().getDrawable(R.drawable.norecipephoto);
            textColor = activity.getResources().getColor(R.color.tasks_gray);
        }
        if (MyApplication.newUI) {
            typeface = ThemeUtils.getRegularTypeface(activity);
        } else {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        imageSize = ThemeUtils.getBackgroundColor(activity);
        margin = ThemeUtils.getPrimaryTextColor(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;
        Recipe recipe = recipes.get(position);
        String recipeTitle = recipe.title;


        if (MyApplication.newUI) {
            // Under newUI the card loses its rounded corners and the row and its inner layout take
            // the theme background, so the card blends into the list.
            recipeViewHolder.views.card.setRadius(0f);
            recipeViewHolder.views.rootLayout.setBackgroundColor(imageSize);
            recipeViewHolder.views.allLayout.setBackgroundColor(imageSize);

            recipeViewHolder.views.titleText.setTextColor(margin);
            recipeViewHolder.views.titleText.setTypeface(typeface);
        } else {
            recipeViewHolder.views.titleText.setTypeface(typeface);
        }


        recipeViewHolder.views.sourceText.setTextColor(this.textColor);
        recipeViewHolder.views.descriptionText.setTextColor(this.textColor);
        // A null title clears the text from a recycled row.
        if (recipeTitle != null) {
            // Highlight every case-insensitive match of the search text in the title
            SpannableString spannableTitle = new SpannableString(recipeTitle);
            // searchstr is matched as literal text, not as a regular expression. The default empty
            // string matches only with zero length, so no visible highlight appears.
            Matcher matcher = Pattern.compile(Pattern.quote(this.searchstr), Pattern.CASE_INSENSITIVE).matcher(recipeTitle);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Each match gets its own span; e.g. searchstr "pie" on the title "Apple Pie pie"
                // colors characters 6 to 9 and 10 to 13, since matching ignores case.
                spannableTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            recipeViewHolder.views.titleText.setText(spannableTitle);
        } else {
            recipeViewHolder.views.titleText.setText("");
        }
        recipeViewHolder.views.descriptionText.setText(recipe.description);
        recipeViewHolder.views.sourceText.setText(recipe.source);
        String url = null;
        String fileName = null;

        String imgpath = recipe.imageID;
        boolean isfavor = false;
        // favoriteUser is a space-separated list of tags; the star shows only when one of them
        // equals this adapter's tag exactly, e.g. "a1 b2" with tag "b2" shows it, with tag "b" it
        // does not.
        String favoritetag = recipe.favoriteUser;
        if (favoritetag != null) {
            String[] favoritetags = favoritetag.split(" ");
            if (favoritetags != null && favoritetags.length > 0) {
                for (int i = 0; i < favoritetags.length; i++) {
                    if (favoritetags[i].equals(tag)) {
                        isfavor = true;
                        break;
                    }
                }
            }
        }

        if (isfavor) {
            recipeViewHolder.views.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            recipeViewHolder.views.favoriteIcon.setVisibility(View.GONE);
        }
        // With no imageID the photo is keyed by recipeID and may come from imageUrl; with an
        // imageID the file or its "_s" variant is looked up in imageFolder and otherwise
        // downloaded.
        if (imgpath == null || imgpath.equals("")) {
            url = recipes.get(position).imageUrl;
            fileName = recipes.get(position).recipeID;
            File imageF = new File(StringUtils.concat(this.imageFolder, fileName));
            // A file still listed in savingFiles may not be fully written, so it is not loaded;
            // the url or the placeholder is shown until saving ends.
            if (imageF.exists() && !savingFiles.contains(fileName)) {
                recipeViewHolder.views.imageView.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(activity)
                        .load(imageF)
                        .signature(new ObjectKey(imageF.lastModified())))
                        .into(recipeViewHolder.views.imageView);
            } else {
                recipeViewHolder.views.imageView.setTag(fileName);
                // With neither a saved file nor a url, only the placeholder can be shown.
                if (url == null || url.equals("")) {
                    Glide.with(activity)
                            .load(this.placeholder)
                            .into(recipeViewHolder.views.imageView);
                } else {

                    Glide.with(activity)
                            .load(url)
                            .into(recipeViewHolder.views.imageView);

                    // Set.add returns false when the name is already present, so the check and the
                    // mark happen in one step on the synchronized set, and no second save thread
                    // starts while the name stays in it.
                    try {
                        // The url is shown directly and also handed to a background thread with
                        // the file name, unless another thread is saving that file already.
                        if (savingFiles.add(fileName)) {
                            new Thread(new DelayedSaveTask(this, url, fileName)).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    recipeViewHolder.views.imageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            fileName = recipe.imageID;
            recipeViewHolder.views.imageView.setVisibility(View.VISIBLE);
            File imageF = new File(StringUtils.concat(this.imageFolder, fileName));
            // The full-size file is preferred; the "_s" file is tried only when the full-size one
            // is missing.
            if (imageF.exists()) {

                ((RequestBuilder) Glide.with(activity)
                        .load(imageF)
                        .signature(new ObjectKey(imageF.lastModified())))
                        .into(recipeViewHolder.views.imageView);

            } else {
                // A second path is built from the folder, the file name and "_s".
                String small = StringUtils2.concat(this.imageFolder, fileName, "_s");
                File smallFile = new File(small);
                if (smallFile.exists()) {

                    ((RequestBuilder) Glide.with(activity)
                            .load(smallFile)
                            .signature(new ObjectKey(smallFile.lastModified())))
                            .into(recipeViewHolder.views.imageView);
                } else {
                    // downloadImages takes an array, so the single name is wrapped in a
                    // one-element array.
                    String[] fileNames = new String[1];
                    fileNames[0] = fileName;
                    // Repeated binds of the same row ask for the download only the first time;
                    // later binds just show the placeholder.
                    if (!loadimages.contains(fileName)) {
                        loadimages.add(fileName);
                        ViewFinder.downloadImages(activity, fileNames);
                    }
                    // The view is tagged with the missing image's name, as in the url branch, and
                    // shows the placeholder meanwhile.
                    recipeViewHolder.views.imageView.setTag(fileName);

                    Glide.with(activity)
                            .load(this.placeholder)
                            .into(recipeViewHolder.views.imageView);

                }
            }

        }


        // New listeners are created on every bind and hold the position as bound, replacing any
        // left from an earlier use of this recycled row.
        recipeViewHolder.views.root.setOnClickListener(new ItemClickListener3(this, position));
        recipeViewHolder.views.root.setOnLongClickListener(new RecipeLongClickListener(this, position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params; RecyclerView adds the
        // view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.largeadapter_recipeitem, parent, false);
        // Bind the item layout's views; the id of the first missing one is reported
        int missingId = R.id.all_rl;
        RelativeLayout allLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.all_rl, view);
        // Each lookup runs only after the one before it succeeded, and missingId moves forward
        // first, so it always names the first absent view; e.g. with all_rl and card1 present but
        // card_rl absent, the message names card_rl.
        if (allLayout != null) {
            missingId = R.id.card1;
            CardView card = (CardView) ViewFinder.findChildViewById(R.id.card1, view);
            if (card != null) {
                missingId = R.id.card_rl;
                // card_rl must be present, but it is not kept.
                if ((CardView) ViewFinder.findChildViewById(R.id.card_rl, view) != null) {
                    missingId = R.id.description_tv;
                    TextView descriptionText = (TextView) ViewFinder.findChildViewById(R.id.description_tv, view);
                    if (descriptionText != null) {
                        missingId = R.id.favarite_iv;
                        ImageView favoriteIcon = (ImageView) ViewFinder.findChildViewById(R.id.favarite_iv, view);
                        if (favoriteIcon != null) {
                            missingId = R.id.imageview;
                            ImageView imageView = (ImageView) ViewFinder.findChildViewById(R.id.imageview, view);
                            if (imageView != null) {
                                // The inflated root is cast to RelativeLayout and passed twice to
                                // RecipeItemViews, once as the root the holder is built on.
                                RelativeLayout rootLayout = (RelativeLayout) view;
                                missingId = R.id.source_tv;
                                TextView sourceText = (TextView) ViewFinder.findChildViewById(R.id.source_tv, view);
                                if (sourceText != null) {
                                    missingId = R.id.title_tv;
                                    TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.title_tv, view);
                                    if (titleText != null) {
                                        RecipeItemViews views = new RecipeItemViews(rootLayout, allLayout, card,
                                                descriptionText, favoriteIcon, imageView, rootLayout, sourceText,
                                                titleText);
                                        return new RecipeViewHolder(views);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its "package:type/entry" form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        // The count follows recipes directly; changes to the list show only after the adapter is
        // notified.
        return recipes.size();
    }

    /**
     * Holds the row views found once in onCreateViewHolder, so binding does no view lookups; its
     * item view is views.root.
     */
    public final class RecipeViewHolder extends RecyclerView.ViewHolder {
        public final RecipeItemViews views;

        public RecipeViewHolder(RecipeItemViews views) {
            super(views.root);
            this.views = views;
        }
    }
}
