/*
 * Lets the user crop the image given by the "uri" extra, choosing the crop shape and output size
 * from the "whichicon" extra (stored as cropType). onCreate sets the theme and toolbar, then
 * configures the CropIwaView overlay: an oval for type 0, or a fixed-ratio rectangle for type 2 or
 * any other value. The toolbar save item builds a matching JPEG save config under the app's
 * external files directory and starts the crop. Completion and errors go to callback classes that
 * receive this activity.
 */
package com.obrevio.melleria.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.shape.CropIwaOvalShape;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;

import java.io.File;

import util.StringHelper;

public class CropImageActivity extends BaseAppCompatActivity {

    public Toolbar toolbar;
    public CropIwaView cropView;
    public Uri sourceUri;
    public int cropType;
    public Uri outputUri;
    /**
     * Pixels returned for 1 dp, used to turn every dp size into pixels, both for the overlay
     * minimums and for the cover output size.
     */
    public int scale;
    /**
     * Every menu item returns true, but only the save item does any work. The output path and
     * pixel size depend on cropType. Type 0 writes circleicon at a fixed 200x200 px, with no
     * scaling. Type 2 writes circlecover at 300x208 dp, so with scale 3 it is 900x624 px. Any
     * other type writes circlecover at 300x168 dp. Types other than 0 share one file, so the
     * latest cover crop overwrites the previous one.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.save_rl:

                    int cropWidth = 200;
                    int cropHeight = 200;
                    if (cropType == 0){
                        outputUri =  Uri.fromFile(new File(getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circleicon"));

                    }else if (cropType == 2){
                        outputUri =  Uri.fromFile(new File(getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circlecover"));
                        cropWidth = 300 * scale;
                        cropHeight = 208 * scale;

                    }else {
                        outputUri =  Uri.fromFile(new File(getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/circlecover"));
                        cropWidth = 300 * scale;
                        cropHeight = 168 * scale;

                    }

                    // The output goes to outputUri as JPEG, at the width and height above.
                    CropIwaSaveConfig saveConfig = new CropIwaSaveConfig.Builder(outputUri)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setSize(cropWidth, cropHeight)
                            .setQuality(80)
                            .build();

                    // Crop the selected area and save it in the background
                    cropView.crop(saveConfig);

                    break;

            }
            return true;
        }

    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SHOULD be called before setting content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The tablet check is written into the shared MyApplication.ispad flag, so later reads of
        // that flag elsewhere see this result.
        if (DateTimeUtils.isTablet(CropImageActivity.this)) {
            MyApplication.ispad = true;
        } else {
            MyApplication.ispad = false;
        }

        // Phones get a black circle theme for whichtheme 0 to 3 and are locked to portrait;
        // tablets get the dialog-when-large variants. A value outside 0 to 3 sets no theme.
        if (!MyApplication.ispad) {
            switch (MyApplication.whichtheme) {
                case 0:
                    setTheme(R.style.BlackCirclebluetheme);
                    break;
                case 1:
                    setTheme(R.style.BlackCircleorangetheme);
                    break;
                case 2:
                    setTheme(R.style.BlackCirclegreentheme);
                    break;
                case 3:
                    setTheme(R.style.BlackCirclepurpletheme);
                    break;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
                    break;
                case 1:
                    setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
                    break;
                case 2:
                    setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
                    break;
                case 3:
                    setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
                    break;
            }
        }
        setContentView(R.layout.activity_crop);
        int color = getResources().getColor(R.color.white);
        Drawable backDrawable=getResources().getDrawable(ThemeHelper.getCloseIconId());
        backDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        Drawable saveDrawable=getResources().getDrawable(2131230996);
        saveDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The save item's title is blanked and an icon set instead, so it shows as an icon in the
        // toolbar.
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle("");
        toolbar.getMenu().findItem(R.id.save_rl).setIcon(getResources().getDrawable(2131230996));
        toolbar.setOnMenuItemClickListener(menuListener);
        StringHelper.tintToolbar(getResources(),toolbar);
        toolbar.setNavigationOnClickListener(new CropImageCloseListener(this));
        scale = DateTimeUtils.dpToPx(this, 1.0F);
        sourceUri = getIntent().getParcelableExtra("uri");
        // A missing "whichicon" extra defaults to 0, so the oval icon crop is used.
        cropType = getIntent().getIntExtra("whichicon", 0);
        Log.v("mtest", "sssssss" + sourceUri);


        cropView = (CropIwaView) findViewById(R.id.crop_view);

        // The image is loaded before the overlay is configured, and the shape branches below must
        // match the save branches in menuListener.
        cropView.setImageUri(sourceUri);
        // Configure the crop overlay for the requested image type
        if (cropType  == 0){
            // cropType 0 uses an oval with a minimum of 100dp each way, matching the square 200x200
            // output.
            CropIwaOverlayConfig overlayConfig = cropView.configureOverlay();
            overlayConfig.setCropShape(new CropIwaOvalShape(overlayConfig))
                    .setDynamicCrop(true)
                    .setShouldDrawGrid(false)
                    .setMinHeight(scale * 100)
                    .setMinWidth(scale * 100)
                    .apply();
        } else if (cropType == 2){
            // Type 2 uses a 25:17 rectangle with a minimum of 144 by 100 dp, close to the 300 by
            // 208 dp output it is saved at.
            CropIwaOverlayConfig overlayConfig = cropView.configureOverlay();
            overlayConfig.setCropShape(new CropIwaRectShape(overlayConfig))
                    .setAspectRatio(new AspectRatio(25, 17))
                    .setDynamicCrop(true)
                    .setShouldDrawGrid(false)
                    .setMinWidth(scale * 144)
                    .setMinHeight(scale * 100)
                    .apply();

        }else {
            // All other types use a 25:14 rectangle with a minimum of 178 by 100 dp. 25:14 equals
            // the 300 by 168 dp output ratio, so the crop is not distorted when saved.
            CropIwaOverlayConfig overlayConfig = cropView.configureOverlay();
            overlayConfig.setCropShape(new CropIwaRectShape(overlayConfig))
                    .setAspectRatio(new AspectRatio(25, 14))
                    .setDynamicCrop(true)
                    .setShouldDrawGrid(false)
                    .setMinWidth(scale * 178)
                    .setMinHeight(scale * 100)
                    .apply();
        }
        // Both listeners are set after configuration; the result of the background crop from the
        // save item arrives through these callbacks.
        cropView.setCropSaveCompleteListener(new CropImageCallback(this));
        cropView.setErrorListener(new CropImageStateListener(this));

    }


}
