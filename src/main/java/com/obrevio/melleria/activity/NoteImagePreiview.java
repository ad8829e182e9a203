/*
 * Full-screen pager that shows a note's images, with page dots for two or three images and a
 * save-to-gallery action. onCreate picks a theme, registers DownloadReceiver for "downloadok"
 * broadcasts, and builds the image source. That source is either parallel comma-separated intent
 * extras (sourceMode 1) or a stored note's image ids (sourceMode 2), and it is handed to
 * PhotoPagerAdapter. Each page view is tagged with its index, which the receiver uses to find a
 * page and show either the downloaded bitmap or retry controls. Saving starts in onImageSelected,
 * which stores currentPath and saves at once on Android Q and later; on older versions
 * saveCallback saves it after PermissionHelper reports back.
 */
package com.obrevio.melleria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import adapter.PhotoPagerAdapter;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.view.MyViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class NoteImagePreiview extends BaseAppCompatActivity implements View.OnClickListener, PhotoPagerAdapter.PhotoSelectListener {
    public MyViewPager viewPager;
    public PhotoPagerAdapter imageAdapter;
    /**
     * Index of the page to open first, taken from the "which" extra.
     */
    public int position;
    public ImageView firstDot;
    public ImageView secondDot;
    public ImageView thirdDot;
    /**
     * Comma-separated image ids. The index of an id in this string matches the tag of its page
     * view.
     */
    public String imageIds;
    public String[] imageIdArray;
    public FamilyDataStore dataAccess;
    /**
     * Path of the image last chosen for saving. It must be set by onImageSelected before
     * saveCallback can use it.
     */
    public String currentPath;
    public String circleId;
    /**
     * 1 means images are described by intent extras, 2 means they come from a stored note.
     */
    public int sourceMode;
    /**
     * Filled only in sourceMode 1. In sourceMode 2 it is passed to the adapter empty.
     */
    public final ArrayList<ImageAttachment> imageList = new ArrayList<ImageAttachment>();
    public DownloadReceiver downloadReceiver;
    /**
     * Used as the view tag of the page treated as current. It starts at 0 and is restored after a
     * retry rebuilds the adapter.
     */
    public int currentIndex = 0;
    public final PermissionHelper.PermissionCallback saveCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public final void onResult(int result) {
            // Only a result of 1 saves the image; any other result does nothing.
            if (result == 1) {
                if (ImageUtils.saveToGallery(NoteImagePreiview.this, currentPath)) {
                    Toast.makeText(NoteImagePreiview.this, R.string.saveimagetogalllery, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Phones get a theme chosen by whichtheme 0–3, are locked to portrait and run full screen.
        // Any other whichtheme value keeps the manifest theme. Tablets get the dialog-when-large
        // variants with no orientation lock.
        if (MyApplication.ispad == false) {
            int whichtheme = MyApplication.whichtheme;
            if (whichtheme == 0) {
                setTheme(R.style.Circlebluetheme);
            } else if (whichtheme == 1) {
                setTheme(R.style.Circleorangetheme);
            } else if (whichtheme == 2) {
                setTheme(R.style.Circlegreentheme);
            } else if (whichtheme == 3) {
                setTheme(R.style.Circlepurpletheme);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            int whichtheme = MyApplication.whichtheme;
            if (whichtheme == 0) {
                setTheme(R.style.Circlebluethemedialogwhenlarge);
            } else if (whichtheme == 1) {
                setTheme(R.style.Circleorangethemedialogwhenlarge);
            } else if (whichtheme == 2) {
                setTheme(R.style.Circlegreenthemedialogwhenlarge);
            } else if (whichtheme == 3) {
                setTheme(R.style.Circlepurplethemedialogwhenlarge);
            }
        }
        setContentView(R.layout.imagepreiview);


        dataAccess = new FamilyDataStore(NoteImagePreiview.this);
        IntentFilter downloadIntent = new IntentFilter();
        downloadIntent.addAction("downloadok");
        downloadReceiver = new DownloadReceiver();
        // From Android 13 a runtime receiver can be registered as not exported, which keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, downloadIntent, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, downloadIntent);
        }


        firstDot = (ImageView) findViewById(R.id.whichiv1);
        secondDot = (ImageView) findViewById(R.id.whichiv2);
        thirdDot = (ImageView) findViewById(R.id.whichiv3);
        // The first dot starts as the selected one.
        firstDot.setColorFilter(NoteImagePreiview.this.getResources().getColor(R.color.selectedpoint));
        secondDot.setColorFilter(NoteImagePreiview.this.getResources().getColor(R.color.unselectedpoint));
        thirdDot.setColorFilter(NoteImagePreiview.this.getResources().getColor(R.color.unselectedpoint));
        viewPager = (MyViewPager) findViewById(R.id.viewpager);

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        SharedPreferences sharedPreferences = NoteImagePreiview.this.getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        String types = "";
        String urls = "";
        String oris = "";
        // With "fromnew", the images, types, urls and oris extras are parallel comma lists, and
        // entry i of each describes the same image.
        if (bundle.getBoolean("fromnew", false)) {
            imageIds = bundle.getString("images");
            sourceMode = 1;
            types = bundle.getString("types");
            urls = bundle.getString("urls");
            oris = bundle.getString("oris");
        } else {
            sourceMode = 2;
            String noteID = bundle.getString("noteid");
            // Uses the first note found for the circle and id. An empty result would throw
            // IndexOutOfBoundsException.
            ArrayList<NoteRecord> notes = dataAccess.getNotesByCircleAndLocal(circleId, noteID);
            NoteRecord note = notes.get(0);
            imageIds = note.getNoteimageids();
        }

        position = bundle.getInt("which");
        // All dots start hidden and are shown below only for two or three images.
        firstDot.setVisibility(View.GONE);
        secondDot.setVisibility(View.GONE);
        thirdDot.setVisibility(View.GONE);
        if (imageIds != null) {
            // For example, "a,b,c" gives three ids and three pages.
            imageIdArray = imageIds.split(",");
            if (sourceMode == 1) {
                String[] typeArray = types.split(",");
                String[] urlArray = urls.split(",");
                String[] oriArray = oris.split(",");
                for (int i = 0; i < imageIdArray.length; i++) {
                    ImageAttachment imageAttachment = new ImageAttachment();
                    imageAttachment.setUUID(imageIdArray[i]);
                    // Type "1" marks an existing image with no URL data. Any other type is marked
                    // newly added, gets its URL, and gets its orientation parsed from oris. A
                    // non-numeric orientation throws NumberFormatException, and a list shorter
                    // than the ids throws ArrayIndexOutOfBoundsException.
                    if (typeArray[i].equals("1")) {
                        imageAttachment.setIsnewadd(false);
                    } else {
                        imageAttachment.setIsnewadd(true);
                        imageAttachment.setIsurl(true);
                        imageAttachment.setNewurl(urlArray[i]);
                        imageAttachment.setUrl(urlArray[i]);
                        imageAttachment.setOrientaion(Integer.parseInt(oriArray[i]));
                    }
                    imageList.add(imageAttachment);
                }
            }


            imageAdapter = new PhotoPagerAdapter(NoteImagePreiview.this, sourceMode, imageIds, imageList, this);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(position);
            // One image needs no dots. Two or three show that many. More than three shows none,
            // because only three dot views exist.
            if (imageIdArray.length == 1) { // one image
            } else if (imageIdArray.length == 2) { // two images
                firstDot.setVisibility(View.VISIBLE);
                secondDot.setVisibility(View.VISIBLE);
            } else if (imageIdArray.length == 3) { // three images
                firstDot.setVisibility(View.VISIBLE);
                secondDot.setVisibility(View.VISIBLE);
                thirdDot.setVisibility(View.VISIBLE);
            }
        } else {
            // With no image ids there is nothing to show, so the screen closes. The receiver is
            // already registered and is released in onDestroy.
            finish();
        }


    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate, which happens on every path before this point.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On each touch the page tagged with currentIndex is looked up, and its photo view is
            // handed to the pager. If that page is not built, the lookup yields null, and the
            // resulting exception is logged while the touch is still dispatched.
            ImageViewTouch photoImageView = (ImageViewTouch) viewPager.findViewWithTag(currentIndex).findViewById(R.id.photo);
            viewPager.setImage(photoImageView);
        } catch (Exception e) {
            Log.e("detailerro", "" + e.toString());
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the screen with a fade. Every key, back included, returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionHelper, which reports to saveCallback.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, saveCallback);
    }

    @Override
    public final void onImageSelected(String imagePath) {
        currentPath = imagePath;
        // From Android Q the image is saved at once with no permission request. Older versions ask
        // for permission 1 first, and saveCallback then saves currentPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ImageUtils.saveToGallery(this, imagePath)) {
                Toast.makeText(this, R.string.saveimagetogalllery, Toast.LENGTH_SHORT).show();
            }
        } else {
            PermissionHelper.checkAndRequestPermission(this, 1, saveCallback);
        }
    }

    /**
     * Reacts to download broadcasts carrying a "uuid" extra and a "failed" flag. It updates only a
     * page the pager has built, found by the index of the uuid in imageIds.
     */
    public final class DownloadReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
            Log.v("mtest", "getpathokkk" + uuid);
            // When "failed" is missing it defaults to false, which is treated as success.
            boolean b = intent.getBooleanExtra("failed", false);
            if (b) {
                if (imageIds == null || imageIds.length() <= 0) {
                    return;
                }
                String[] imageIdsArray = imageIds.split(",");
                Log.v("mtest", "getpathokkk1111");
                // Finds the position of the uuid among the ids. Only the first match is handled. A
                // page outside the pager's built views gives null and is left alone.
                for (int i = 0; i < imageIdsArray.length; i++) {
                    if (uuid.equals(imageIdsArray[i])) {
                        Log.v("mtest", "getpathokkk2222");
                        View viewWithTag = viewPager.findViewWithTag(i);
                        if (viewWithTag != null) {
                            Log.v("mtest", "getpathokkk3333");
                            final ImageView iv = (ImageView) viewWithTag.findViewById(R.id.retry_iv);
                            ImageViewTouch imageViewTouch = (ImageViewTouch) viewWithTag.findViewById(R.id.photo);
                            ProgressBar bottomProcessbar = (ProgressBar) viewWithTag.findViewById(R.id.progressBar);
                            RelativeLayout backRl = (RelativeLayout) viewWithTag.findViewById(R.id.back_rl);
                            // An empty tag marks the photo as not loaded. The success branch sets
                            // the tag to the uuid.
                            imageViewTouch.setTag("");
                            iv.setVisibility(View.VISIBLE);
                            bottomProcessbar.setVisibility(View.GONE);
                            backRl.setVisibility(View.VISIBLE);
                            // Retry builds a new adapter whose select callback forwards to
                            // onImageSelected, then moves back to currentIndex. Replacing the
                            // adapter recreates every page.
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    imageAdapter = new PhotoPagerAdapter(NoteImagePreiview.this, sourceMode, imageIds, imageList, path -> {
                                        onImageSelected(path);
                                    });
                                    viewPager.setAdapter(imageAdapter);
                                    viewPager.setCurrentItem(currentIndex);
                                }
                            });
                        }
                        break;
                    }
                }
            } else {
                if (imageIds == null || imageIds.length() <= 0) {
                    return;
                }
                String[] imageIdsArray = imageIds.split(",");
                Log.v("mtest", "getpathokkk44444");
                for (int i = 0; i < imageIdsArray.length; i++) {
                    if (uuid.equals(imageIdsArray[i])) {
                        Log.v("mtest", "okk11111k");
                        View viewWithTag = viewPager.findViewWithTag(i);
                        if (viewWithTag != null) {
                            Log.v("mtest", "okkk222");
                            ProgressBar bottomProcessbar = (ProgressBar) viewWithTag.findViewById(R.id.progressBar);
                            ImageViewTouch imageViewTouch = (ImageViewTouch) viewWithTag.findViewById(R.id.photo);
                            // The bitmap is loaded by uuid, scaled by ImageUtils. The progress bar
                            // and back layout are hidden, and the photo is tagged with the uuid to
                            // mark it loaded.
                            Bitmap bitmap = ImageUtils.loadScaledImage(NoteImagePreiview.this, uuid);

                            imageViewTouch.setImageBitmap(bitmap);
                            RelativeLayout backRl = (RelativeLayout) viewWithTag.findViewById(R.id.back_rl);
                            bottomProcessbar.setVisibility(View.GONE);
                            imageViewTouch.setVisibility(View.VISIBLE);
                            backRl.setVisibility(View.GONE);
                            imageViewTouch.setTag(uuid);
                            Log.v("mtest", "getpathokkk5555");
                        }
                        break;
                    }
                }
            }
        }

    }


}
