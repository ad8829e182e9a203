/*
 * Dialog for adding or editing a category's name and image. The constructor picks an icon set and
 * resolves the stored image id, which is either a decimal index into imageIds or a photo file
 * name. onCreateView shows that image, a two-page icon pager with two dot indicators, and cancel
 * and save buttons. A short tap on an icon (onCategoryClick) stores its index. A long press offers
 * gallery or camera through PhotoSourceClickListener, whose results return through
 * onActivityResult to PhotoHelper. onPhotoChanged compresses the photo, saves it under a UUID name
 * and broadcasts a local refresh. imageName and the static imageRes hold the current choice.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import adapter.PageFragmentAdapter;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.ViewFinder;
import app.ui2.CategoryPagerFragment;
import listeners.ActionCallback;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityBackClickListener;
import com.obrevio.melleria.activity.CategoryActivity;
import com.obrevio.melleria.activity.DialogActionClickListener;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public final class CategoryFragment extends DialogFragment implements CategoryPagerFragment.CategoryClickListener, ActionCallback {
    /**
     * Mode value for a new category, set to 0 in the static block. The constructor treats any
     * other mode as editing an existing category.
     */
    public static final int NONE;
    /**
     * Static, so it is shared by every instance. It holds a drawable id from imageIds, or
     * defaultImageRes when the stored image is a photo, or 0 after onPhotoChanged saves a photo.
     */
    public static long imageRes;
    public TripRecord category;
    public ViewPager imagePager;
    public Activity activity;
    public FamilyDataStore imageLoader;
    /**
     * Icon set chosen in the constructor from newUI and backtheme. Index-form image ids point into
     * this array, so they must stay within its bounds.
     */
    public Integer[] imageIds;
    public String title;
    public Drawable placeholder;
    public ImageView imageView;
    public ArrayList<View> pointViews;
    /**
     * Either a decimal index as text, such as "1", or the UUID file name of a saved photo. This is
     * the same form getFc_imageId returns.
     */
    public String imageName;
    /**
     * Relative to the app's external files directory. Both the photo save and the edit-mode load
     * build their paths from it.
     */
    public final String imageFolder = "/MelleRia/IMAGESFOLDER";

    /**
     * NONE adds a category. Mode 1 makes onCreateView fill the name and image from category.
     */
    public int mode = 0;
    /**
     * Built with this fragment as its callback target. onActivityResult hands camera and gallery
     * results to it.
     */
    public PhotoHelper photoPicker;
    public UserSettings repository;
    public String defaultName;
    /**
     * Drawable put into imageRes when the stored image is a photo rather than an icon. Its value
     * depends on the same newUI and backtheme flags as imageIds.
     */
    public int defaultImageRes;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public CategoryFragment() {
    }

    /**
     * category may be null only when mode is NONE, because the else branch below reads
     * getFc_imageId. pointViews starts empty and onCreateView adds the two dots.
     */
    public CategoryFragment(final CategoryActivity ctx, TripRecord category, int mode, final FamilyDataStore imageLoader, final String title, final UserSettings repository, final String defaultName) {
        super();
        this.activity = ctx;
        this.category = category;
        this.mode = mode;
        this.imageLoader = imageLoader;
        this.title = title;
        this.repository = repository;
        this.defaultName = defaultName;
        this.pointViews = new ArrayList<>();
        final CurrencyData cd = new CurrencyData();
        photoPicker = new PhotoHelper(ctx, this);

        // The placeholder is shown in edit mode while a missing photo file is requested for
        // download.
        if (MyApplication.backtheme) {
            placeholder = ctx.getResources().getDrawable(R.drawable.nocategoryphotodark);
        } else {
            placeholder = ctx.getResources().getDrawable(R.drawable.nocategoryphoto);
        }

        // There are three icon sets: newUI dark uses unselectedCurrencyIcons, newUI light uses
        // selectedCurrencyIcons, and the old UI uses currencyFlagIcons. Each set has its own
        // default drawable.
        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                imageIds = cd.unselectedCurrencyIcons;
                defaultImageRes = 2131231329;
            } else {
                imageIds = cd.selectedCurrencyIcons;
                defaultImageRes = 2131231328;
            }
        } else {
            imageIds = cd.currencyFlagIcons;
            defaultImageRes = 2131231220;
        }

        // A new category starts at icon index 1, so imageName "1" and imageRes imageIds[1] agree,
        // and onCreateView shows the same icon.
        if (mode == NONE) {
            imageRes = imageIds[1];
            imageName = "1";
        } else {
            imageName = category.getFc_imageId();

            // Ids longer than 4 characters are photo file names, such as the 36-character UUIDs
            // written by onPhotoChanged. Shorter ids are decimal indices into imageIds, and
            // parseInt throws on anything else.
            if (category.getFc_imageId().length() > 4) {
                imageRes = defaultImageRes;
            } else {
                imageRes = imageIds[Integer.parseInt(category.getFc_imageId())];
            }
        }
    }

    /**
     * Does nothing until the view exists, because imageView is null before onCreateView. On
     * success, the image id becomes a fresh UUID and the photo shown is the JPEG as written to
     * disk.
     */
    @Override
    public final void onPhotoChanged(Bitmap bitmap) {
        if (imageView != null) {
            final Activity ctx = activity;

            // Kept so the catch block can restore the id if saving fails.
            final long previousRes = imageRes;
            final String previousName = imageName;
            // 0 marks the image as a photo rather than an icon drawable.
            imageRes = 0L;
            String s = UUID.randomUUID().toString();
            imageName = s;
            final ImageView imageView = this.imageView;

            try {
                final File file = new File(ctx.getExternalFilesDir("") + imageFolder + "/" + s);
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                Bitmap rb = bitmap;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

                // Lowers the quality by 10 per pass while the output is over 3 KB by integer
                // division, which means 4096 bytes or more. The first pass re-encodes at 100,
                // because quality drops only after compressing. After the pass at 20, quality is
                // 10, so one last encode at 20 runs and the loop stops.
                int quality = 100;
                while ((output.toByteArray().length / 1024) > 3) {
                    output.reset();

                    if (quality < 20) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, output);
                        break;
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                        quality -= 10;
                    }
                }

                // Still too large at quality 20, so each side is scaled by sqrt(1 / (kb / 3))
                // using integer division. For example, 12 KB gives 12 / 3 = 4 and a ratio of 0.5,
                // which quarters the area. At 4 or 5 KB, kb / 3 is 1, so the ratio is 1.0 and the
                // image is re-encoded at full size.
                if (output.toByteArray().length / 1024 > 3) {
                    final float scaleRatio = (float) Math.sqrt((double) 1 / (double) (output.toByteArray().length / 1024 / 3));
                    rb = ImageUtils.scaleBitmap(bitmap, scaleRatio);
                    output.reset();
                    rb.compress(Bitmap.CompressFormat.JPEG, 20, output);
                }

                // FileOutputStream throws if the folder does not exist, and the catch below then
                // keeps the previous image.
                final FileOutputStream fos = new FileOutputStream(file);
                // The finally block closes the stream even when write or flush throws, and that
                // exception then reaches the catch below.
                try {
                    fos.write(output.toByteArray());
                    fos.flush();
                } finally {
                    fos.close();
                }

                // Decoding the bytes just written shows the saved JPEG, at its reduced quality and
                // size, rather than the original bitmap.
                rb = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.toByteArray().length);
                bitmap = rb;
                imageView.setImageBitmap(rb);
            } catch (Exception e) {
                e.printStackTrace();
                // Saving failed, so the previous image and its id are kept and no refresh is sent.
                imageRes = previousRes;
                imageName = previousName;
                return;
            }

            // Sent only after a successful save. The intent is local and limited to this package.
            Intent intent = new Intent();
            intent.setPackage(ctx.getPackageName());
            intent.setAction("REFRESH_CATEGORY_GRIDVIE");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }
    }

    /**
     * Left empty: removing an icon changes neither the shown image nor its id.
     */
    @Override
    public final void onIconRemoved() {
    }

    /**
     * value must be a valid index into imageIds. Taps that arrive before the view exists are
     * ignored.
     */
    @Override
    public final void onCategoryClick(int value, boolean longPress) {
        if (imageView != null) {
            if (longPress) {
                final Activity ctx = activity;
                final View dialogView = LayoutInflater.from(ctx).inflate(R.layout.longclick, null);
                final AlertDialog dialog = new AlertDialog.Builder(ctx).create();

                // The feature must be requested before show(), which installs the content.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(dialogView);
                dialog.show();

                // The menu layout's two rows are relabelled. The first row opens the gallery
                // (source 0) and the second opens the camera (source 1).
                final RelativeLayout photoPicker = (RelativeLayout) dialogView.findViewById(R.id.longclickdelete_rl);
                final RelativeLayout photoTaker = (RelativeLayout) dialogView.findViewById(R.id.longclickedit_rl);
                final TextView photoPickerText = (TextView) dialogView.findViewById(R.id.longclickdelete_tv);
                final TextView photoTakerText = (TextView) dialogView.findViewById(R.id.longclickedit_tv);

                photoPickerText.setText(R.string.choosephoto);
                photoTakerText.setText(R.string.takephoto);

                photoPicker.setOnClickListener(new PhotoSourceClickListener(this, dialog, 0));
                photoTaker.setOnClickListener(new PhotoSourceClickListener(this, dialog, 1));
            } else {
                // Stores the index as text; for example, value 5 becomes "5", the form the
                // constructor parses back. Only imageName changes here, and imageRes keeps its
                // earlier value.
                imageName = StringUtils.concat(value, "");
                imageView.setImageResource(imageIds[value]);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 100 and above, the ones PhotoSourceClickListener uses, are passed
        // to the helper.
        if (resultCode == Activity.RESULT_OK && requestCode >= 100) {
            PhotoHelper helper = photoPicker;
            if (helper != null) {
                helper.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * The context used is the activity passed to the constructor, not getContext. The layout
     * depends on newUI, and only the new layout has a card whose colour is themed.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        Context ctx = this.activity;

        if (MyApplication.newUI) {
            view = LayoutInflater.from(ctx).inflate(R.layout.new_category_view_new, null);
            final CardView categoryBackgroundView = (CardView) view.findViewById(R.id.card);
            int categoryBackgroundColor = ThemeUtils.getCategoryBackgroundColor(ctx);
            categoryBackgroundView.setCardBackgroundColor(categoryBackgroundColor);
        } else {
            view = LayoutInflater.from(ctx).inflate(R.layout.new_category_view, null);
        }

        // Despite the names, dot1Unselected (trip_blue) marks the current page and dot2Selected
        // (trip_blue_gary) marks the other page, as onPageSelected applies them. Page 0 starts out
        // as the current page.
        final GradientDrawable dot1Unselected = new GradientDrawable();
        dot1Unselected.setCornerRadius(100.0F);
        dot1Unselected.setColor(ContextCompat.getColor(ctx, R.color.trip_blue));

        final GradientDrawable dot2Selected = new GradientDrawable();
        dot2Selected.setCornerRadius(100.0F);
        dot2Selected.setColor(ContextCompat.getColor(ctx, R.color.trip_blue_gary));

        imageView = (ImageView) view.findViewById(com.appsflyer.R.id.image);

        // Indices 0 and 1 of this list are the two dots onPageSelected recolours.
        ArrayList<View> pointViews = this.pointViews;
        View dot1 = view.findViewById(R.id.point1);
        View dot2 = view.findViewById(R.id.point2);
        pointViews.add(dot1);
        pointViews.add(dot2);

        imagePager = (ViewPager) view.findViewById(R.id.category_pager);
        dot1.setBackground(dot1Unselected);
        dot2.setBackground(dot2Selected);

        final EditText name = (EditText) view.findViewById(R.id.name_et);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel_te);
        final TextView save = (TextView) view.findViewById(R.id.save_te);
        name.requestFocus();

        // Edit mode places the cursor after the existing name and loads the image using the same
        // rule as the constructor: an id longer than 4 characters is a photo file, otherwise it is
        // an icon index.
        if (mode == 1) {
            final TripRecord ct = category;
            name.setText(ct.getFc_title());
            if (ct.getFc_title() != null && ct.getFc_title().length() > 0) {
                name.setSelection(ct.getFc_title().length());
            }

            if (ct.getFc_imageId().length() > 4) {
                final File file = new File(ctx.getExternalFilesDir("") + imageFolder + "/" + ct.getFc_imageId());
                if (file.exists()) {
                    // The Glide cache key includes the file's last-modified time, so a rewritten
                    // photo file is reloaded instead of served from the cache.
                    final com.bumptech.glide.signature.ObjectKey oks = new com.bumptech.glide.signature.ObjectKey(file.lastModified());
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(file).signature(oks)).into(imageView);
                } else {
                    // The photo is not on this device. A download is requested for that id, the
                    // view is tagged with it, and the placeholder is shown meanwhile.
                    final String[] strarray = new String[1];
                    strarray[0] = ct.getFc_imageId();
                    ViewFinder.downloadImages(ctx, strarray);
                    imageView.setTag(ct.getFc_imageId());
                    com.bumptech.glide.Glide.with(this).load(placeholder).into(imageView);
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(ctx, imageIds[Integer.parseInt(ct.getFc_imageId())]));
            }
        } else {
            // New mode shows imageIds[1], which matches the default imageName "1".
            imageView.setImageDrawable(ContextCompat.getDrawable(ctx, imageIds[1]));
        }

        PageFragmentAdapter imageAdapter = new PageFragmentAdapter(this.getChildFragmentManager());
        imagePager.setAdapter(imageAdapter);

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // The page index is reduced with % 2 to pick a dot. For example, position 1 makes
                // dot 1 trip_blue and dot 0 trip_blue_gary.
                for (int i = 0; i < 2; i++) {
                    if (i == position % 2) {
                        pointViews.get(i).setBackground(dot1Unselected);
                    } else {
                        pointViews.get(i).setBackground(dot2Selected);
                    }
                }

                // Every page change also sends the same local refresh that onPhotoChanged sends.
                Intent intent = new Intent();
                intent.setPackage(activity.getPackageName());
                intent.setAction("REFRESH_CATEGORY_GRIDVIE");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

        // Cancel and save use shared listener classes given the codes 7 and 4. Save also gets the
        // name field to read.
        cancel.setOnClickListener(new ActivityBackClickListener(this, 7));
        save.setOnClickListener(new DialogActionClickListener(4, this, name));
        return view;
    }

    /**
     * Runs after super.onStart, when the dialog and its window exist. getDialog must not be null
     * here.
     */
    @Override
    public final void onStart() {
        super.onStart();

        final Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager manager = window.getWindowManager();
            final int width = manager.getDefaultDisplay().getWidth();
            final int height = manager.getDefaultDisplay().getHeight();
            // A white background replaces the window's default background before the width is set.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Tablets get 50% width in landscape and 60% in portrait, phones 80%; for example, a
            // 1080 px phone gets 864 px.
            if (MyApplication.ispad) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.width = (int) (width * 0.5F);
                } else {
                    layoutParams.width = (int) (width * 0.6F);
                }
            } else {
                layoutParams.width = (int) (width * 0.8F);
            }
            window.setAttributes(layoutParams);
        }
    }

    static {
        NONE = 0;
    }
}
