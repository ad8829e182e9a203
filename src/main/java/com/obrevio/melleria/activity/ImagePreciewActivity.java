/*
 * Shows one image file with pinch zoom. The theme is chosen from MyApplication.whichtheme, values
 * 0 to 3. Tablets get the dialog-when-large versions of these themes, while phones also get
 * portrait lock and fullscreen. The layout is inflated by hand and the photo view checked before
 * the binding is made. Glide then loads the file named by the "path" extra into the zoomable view.
 */
package com.obrevio.melleria.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.bumptech.glide.Glide;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

import com.obrevio.melleria.databinding.ActivityImagepreviewBinding;
import app.ui.ViewFinder;

public class ImagePreciewActivity  extends BaseAppCompatActivity {
    public ActivityImagepreviewBinding binding;

    public String imagePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (MyApplication.ispad) {

            // A whichtheme outside 0 to 3 sets no theme, so the activity keeps the theme it
            // started with.
            if (MyApplication.whichtheme == 0) {
                setTheme(R.style.Circlebluethemedialogwhenlarge);
            } else if (MyApplication.whichtheme == 1) {
                setTheme(R.style.Circleorangethemedialogwhenlarge);
            } else if (MyApplication.whichtheme == 2) {
                setTheme(R.style.Circlegreenthemedialogwhenlarge);
            } else if (MyApplication.whichtheme == 3) {
                setTheme(R.style.Circlepurplethemedialogwhenlarge);
            }
        } else {
            if (MyApplication.whichtheme == 0) {
                setTheme(R.style.Circlebluetheme);
            } else if (MyApplication.whichtheme == 1) {
                setTheme(R.style.Circleorangetheme);
            } else if (MyApplication.whichtheme == 2) {
                setTheme(R.style.Circlegreentheme);
            } else if (MyApplication.whichtheme == 3) {
                setTheme(R.style.Circlepurpletheme);
            }

            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Fullscreen hides the status bar on phones only; tablets keep it.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        View root = getLayoutInflater().inflate(R.layout.activity_imagepreview, null, false);
        // The photo view is looked up before binding; if it is missing, the exception names its
        // resource ID.
        int id = R.id.photo;
        ImageViewTouch imagePreview = (ImageViewTouch) ViewFinder.findView(id, root);
        if (imagePreview != null) {
            this.binding = ActivityImagepreviewBinding.bind(root);
            setContentView(root);
            // FIT_IF_BIGGER scales only images larger than the view down to fit; smaller images
            // show at their own size.
            binding.photo.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
            // The "path" extra must be present, since new File throws NullPointerException on a
            // null path.
            imagePath = getIntent().getStringExtra("path");
            File mImageFile = new File(imagePath);

            // Glide loads the file off the main thread and ties the request to this activity's
            // lifecycle.
            Glide.with(this).load(mImageFile).into(binding.photo);
        } else {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
