/*
 * Binds a list of TripRecord categories into RecyclerView cards, each with a title whose search
 * matches are tinted, a check mark for the selected record, and an image. The constructor fixes
 * the theme-dependent placeholder, icon table and colors once. onCreateViewHolder builds a
 * CategoryViewBinding only after all four child views are found. onBindViewHolder fills it from
 * categories, searchText and selectedDataId, which callers set directly on the public fields. An
 * image id either indexes the built-in icon table or names a file under imageFolder, which is
 * loaded, replaced by its thumbnail, or queued for download while a placeholder shows.
 */
package adapter;

import android.app.Activity;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CategoryViewBinding;
import app.ui.StringUtils2;
import app.ui.ViewFinder;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.ThemeUtils;
import com.bumptech.glide.Glide;
import app.cache.key.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CategoryListAdapter extends RecyclerView.Adapter {

    /**
     * Typed as the empty CategoryItemListener, but CategoryLongClickListener casts it to
     * CategoryActivityCallback, so any value set here must be one of those or the long press
     * throws ClassCastException.
     */
    public CategoryListAdapter.CategoryItemListener listener;
    public final Activity activity;
    /**
     * Directory under the app's external files dir where image ids longer than four characters are
     * looked up as files.
     */
    public final String imageFolder;
    public ArrayList<TripRecord> categories;
    public final Drawable placeholderDrawable;
    /**
     * dataId of the record that shows the check icon; null shows it on no card.
     */
    public String selectedDataId;
    /**
     * Icon table indexed by short numeric image ids; which table is used depends on newUI and
     * backtheme at construction.
     */
    public final Integer[] imageResIds;
    public final int defaultImageRes;
    public final int cardColor;
    public final int titleColor;
    /**
     * Image ids already passed to downloadImages; nothing here removes them, so each id is
     * requested at most once per adapter.
     */
    public final ArrayList<String> pendingImageIds = new ArrayList<>();
    /**
     * Text to highlight in titles, matched literally and without regard to case.
     */
    public String searchText = "";

    public interface CategoryItemListener {
    }

    public CategoryListAdapter(Activity activity) {
        this.activity = activity;
        this.imageFolder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        this.categories = new ArrayList<>();
        CurrencyData currenciesData = new CurrencyData();
        if (MyApplication.backtheme) {
            this.placeholderDrawable = activity.getResources().getDrawable(R.drawable.nocategoryphotodark);
        } else {
            this.placeholderDrawable = activity.getResources().getDrawable(R.drawable.nocategoryphoto);
        }

        // Three cases: new UI dark uses unselectedCurrencyIcons with the dark default, new UI
        // light uses selectedCurrencyIcons, and the old UI uses currencyFlagIcons whatever the
        // theme.
        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                this.imageResIds = currenciesData.unselectedCurrencyIcons;
                this.defaultImageRes = R.drawable.defaulichomanflag_new_dark;
            } else {
                this.imageResIds = currenciesData.selectedCurrencyIcons;
                this.defaultImageRes = R.drawable.defaultichomanflag_new;
            }
        } else {
            this.imageResIds = currenciesData.currencyFlagIcons;
            this.defaultImageRes = R.drawable.defaultichomanflag;
        }
        // Read once into final fields, so a later theme change does not reach cards bound by this
        // adapter.
        this.cardColor = ThemeUtils.getCategoryBackgroundColor(activity);
        this.titleColor = ThemeUtils.getPrimaryTextColor(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_categroy_list, parent, false);
        // missingId always holds the id about to be looked up, so a null lookup throws with that
        // view's name; a layout lacking check_iv, for example, fails naming check_iv.
        int missingId = R.id.card;
        CardView card = (CardView) ViewFinder.findChildViewById(R.id.card, view);
        if (card != null) {
            missingId = R.id.check_iv;
            ImageView checkIv = (ImageView) ViewFinder.findChildViewById(R.id.check_iv, view);
            if (checkIv != null) {
                missingId = R.id.image_iv;
                ImageView imageIv = (ImageView) ViewFinder.findChildViewById(R.id.image_iv, view);
                if (imageIv != null) {
                    missingId = R.id.title_te;
                    TextView titleTe = (TextView) ViewFinder.findChildViewById(R.id.title_te, view);
                    if (titleTe != null) {
                        // The root is cast to RelativeLayout, so the layout's root view must be
                        // one.
                        CategoryViewBinding binding = new CategoryViewBinding((RelativeLayout) view, card, checkIv, imageIv, titleTe);
                        return new CategoryViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holders;
        // The holder's current position, not the argument, picks the record, the image id and the
        // row both click listeners report.
        int pos = viewHolder.getAdapterPosition();
        TripRecord tripRecord = categories.get(pos);
        CategoryViewBinding binding = viewHolder.binding;
        String title = categories.get(pos).getFc_title();
        if (title != null) {
            // Highlight every match of the search text in the title
            String query = this.searchText;
            TextView titleView = binding.titleTe;
            SpannableString highlighted = new SpannableString(title);
            // Pattern.quote makes regex characters literal, so a query like "a.b" matches only
            // that text, in any case.
            Matcher matcher = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(title);

            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                highlighted.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            titleView.setText(highlighted);
        }

        // equals is called on selectedDataId, so a record with a null dataId just shows no check.
        if (selectedDataId != null && selectedDataId.equals(tripRecord.getFc_dataId())) {
            binding.checkIv.setVisibility(View.VISIBLE);
        } else {
            binding.checkIv.setVisibility(View.GONE);
        }

        String imageId = categories.get(pos).getFc_imageId();
        // Old-UI cards keep the colors from the layout.
        if (MyApplication.newUI) {
            binding.card.setCardBackgroundColor(this.cardColor);
            binding.titleTe.setTextColor(this.titleColor);
        }

        // Short ids index the built-in icons; longer ones name image files
        if (imageId == null || imageId.equals("") || imageId.length() <= 4) {
            // Example: null or "" gives index 0 and the default icon, "7" gives imageResIds[7]; a
            // short id that is not digits makes parseInt throw NumberFormatException.
            int index = (imageId == null || imageId.equals("")) ? 0 : Integer.parseInt(imageId);
            // Clearing cancels any Glide load still aimed at this recycled view, so a late file
            // load cannot replace the icon set below.
            Glide.with(activity).clear(binding.imageIv);
            if (index == 0) {
                binding.imageIv.setImageDrawable(ContextCompat.getDrawable(activity, defaultImageRes));
            } else {
                binding.imageIv.setImageDrawable(ContextCompat.getDrawable(activity, imageResIds[index]));
            }
        } else {
            binding.imageIv.setVisibility(View.VISIBLE);
            File imageFile = new File(StringUtils2.joinPath(new StringBuilder(), imageFolder, imageId));
            if (imageFile.exists()) {
                // Keying the load on the last-modified time makes Glide treat a rewritten file as
                // a new image instead of reusing its cached copy.
                ObjectKey signature = new ObjectKey(imageFile.lastModified());
                Glide.with(activity).load(imageFile)
                        .signature(signature)
                        .into(binding.imageIv);
            } else {
                // Fall back to the thumbnail, then to a placeholder while the image is fetched
                File thumbnail = new File(StringUtils2.suffixedPath(imageFolder, imageId, "_s"));
                if (thumbnail.exists()) {
                    ObjectKey signature = new ObjectKey(thumbnail.lastModified());
                    Glide.with(activity).load(thumbnail)
                            .signature(signature)
                            .into(binding.imageIv);
                } else {
                    String[] downloadList = {imageId};
                    // Only the first bind of an id starts a download; later binds of the same
                    // missing image just show the placeholder.
                    if (!pendingImageIds.contains(imageId)) {
                        pendingImageIds.add(imageId);
                        ViewFinder.downloadImages(activity, downloadList);
                    }
                    binding.imageIv.setTag(imageId);
                    Glide.with(activity).load(placeholderDrawable).into(binding.imageIv);
                }
            }
        }

        // Listeners are rebuilt on each bind with this bind's position, so a recycled card reports
        // its current row.
        binding.root.setOnClickListener(new CategoryClickListener(this, pos));

        CategoryLongClickListener longClickListener = new CategoryLongClickListener(this, pos);
        binding.root.setOnLongClickListener(longClickListener);
    }

    /**
     * Inner holder for one card; all view lookups were done in onCreateViewHolder.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final CategoryViewBinding binding;

        public CategoryViewHolder(CategoryViewBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

}
