/*
 * Builds a four-page welcome pager. The constructor picks one of two resource sets from
 * MyApplication.newUI: image drawables, background colors, layout and title font. It also measures
 * the first image once to derive imageScale, which instantiateItem applies to every page's image.
 * Each instantiateItem call inflates a fresh page and sets the title and detail margins by UI
 * mode, compact flag, tablet flag, landscape and short-screen flag. It then fills in the texts,
 * image and background for its position, tags the view with that position and adds it to the
 * container.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;

import androidx.viewpager.widget.PagerAdapter;

public final class WelcomePagerAdapter extends PagerAdapter {
    public final Activity activity;
    /**
     * The color fields hold color resource IDs, resolved with getColor when a page is built.
     */
    public final int color1;
    public final int color2;
    public final int color3;
    public final int color4;
    public final boolean compact;
    /**
     * Drawable resource IDs; instantiateItem uses them in reverse order after the first page.
     */
    public final int image1Res;
    public final int image2Res;
    public final int image3Res;
    public final int image4Res;
    /**
     * Stays 1.0 unless the first image is too wide or too tall for the given bounds; at 1.0,
     * images are set unscaled by resource ID.
     */
    public float imageScale = 1.0f;
    /**
     * Only the constructor sets this, so it reflects the orientation at construction time.
     */
    public boolean landscape;
    public final int layout;
    public final Typeface typeface;

    /**
     * width and height bound the image size. compact selects the tighter margin set in instantiateItem.
     */
    public WelcomePagerAdapter(Activity activity, int width, int height, boolean compact) {
        this.activity = activity;
        if (MyApplication.newUI) {
            image1Res = 2131231135;
            image2Res = 2131231138;
            image3Res = 2131231137;
            image4Res = 2131231136;
            // In the new UI every page background is white.
            color1 = R.color.white;
            color2 = R.color.white;
            color3 = R.color.white;
            color4 = R.color.white;
            layout = R.layout.firstconming_item_new;
            // The new UI loads the bold font and the old UI the medium weight, both from the app's
            // assets.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        } else {
            image1Res = R.drawable.firstcoming4;
            image2Res = R.drawable.firstcoming3;
            image3Res = R.drawable.firstcoming2;
            image4Res = R.drawable.firstcoming1;
            color1 = R.color.green_theme;
            color2 = R.color.purple_theme;
            color3 = R.color.orange_theme;
            color4 = R.color.blue_theme;
            layout = R.layout.firstconming_item;
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        // Only the first image is measured, and the scale found here is applied to all four
        // images.
        Bitmap sampleImage = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(image1Res));

        this.compact = compact;

        // determine scale ratio for the image
        if (sampleImage.getWidth() > 1 * width) {
            // Width rule: an image wider than width is shrunk to 85% of width. With width 1000 and
            // a 1200-pixel image, the scale is 850 / 1200, about 0.708.
            this.imageScale = (float) (width * 0.85) / sampleImage.getWidth();
        }
        // The height rule runs only if the width rule left the scale at 1.0. height / 2 is integer
        // division, so with height 1601 the limit is 800 and a 1000-pixel-tall image gets 0.8.
        if (this.imageScale == 1.0f && sampleImage.getHeight() > (height / 2)) {
            this.imageScale = (float) (height / 2) / sampleImage.getHeight();
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (activity.getResources().getConfiguration().orientation == 2) {
            landscape = true;
        }

    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public final int getCount() {
        // This matches the four position branches in instantiateItem. Any other position would get a page with
        // no text or image set.
        return 4;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Activity activity = this.activity;
        // Inflated without a parent, then added to the container at the end of this method.
        View view = LayoutInflater.from(activity).inflate(layout, null);
        LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.text_lin);
        ImageView image = (ImageView) view.findViewById(R.id.desc_iv);


        TextView title = (TextView) view.findViewById(R.id.desctitletext_tv);
        // The chosen typeface is applied only to the title; the detail keeps the layout's font.
        title.setTypeface(typeface);
        TextView detail = (TextView) view.findViewById(R.id.desctext_tv);

        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back_rl);
        // In the new UI, title and detail get 40 dp side margins; in the old UI, only top margins
        // are set.
        if (MyApplication.newUI) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;

            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            detailParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (compact) {
                // Compact wins over the tablet and landscape checks, giving a 36 dp title top
                // margin and 6 dp above the detail.
                titleParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 36f),
                        DateTimeUtils.dpToPx(activity, 40f), 0);
                detailParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 6f),
                        DateTimeUtils.dpToPx(activity, 40f), 0);
            } else {
                // On tablets, the title top margin is 36 dp in landscape on short screens, 56 dp
                // in other landscape cases and 116 dp in portrait; phones use 28 dp.
                if (MyApplication.ispad) {
                    if (landscape) {
                        // Welcoming.isShortScreen is read each time a page is built, not stored by
                        // the adapter.
                        if(Welcoming.isShortScreen){
                            titleParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 36f),
                                    DateTimeUtils.dpToPx(activity, 40f), 0);
                            detailParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 2f),
                                    DateTimeUtils.dpToPx(activity, 40f), 0);
                        }else{
                            titleParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 56f),
                                    DateTimeUtils.dpToPx(activity, 40f), 0);
                            detailParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 2f),
                                    DateTimeUtils.dpToPx(activity, 40f), 0);
                        }

                    } else {
                        titleParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 116f),
                                DateTimeUtils.dpToPx(activity, 40f), 0);
                        detailParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 24f),
                                DateTimeUtils.dpToPx(activity, 40f), 0);
                    }

                } else {
                    titleParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 28f),
                            DateTimeUtils.dpToPx(activity, 40f), 0);
                    detailParams.setMargins(DateTimeUtils.dpToPx(activity, 40f), DateTimeUtils.dpToPx(activity, 6f),
                            DateTimeUtils.dpToPx(activity, 40f), 0);
                }
            }

            // Both views get fresh parameters with horizontally centered gravity, replacing any
            // set in the layout.
            title.setLayoutParams(titleParams);
            detail.setLayoutParams(detailParams);

        } else {

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            detailParams.gravity = Gravity.CENTER_HORIZONTAL;
            // In old-UI compact mode only the title gets a margin, and the detail keeps zero
            // margins.
            if (compact) {
                titleParams.setMargins(0, DateTimeUtils.dpToPx(activity, 36f), 0, 0);
            } else {
                if (MyApplication.ispad) {
                    // Non-compact old-UI titles get a negative top margin (24 dp on tablets, 28 dp
                    // on phones), which pulls them upward.
                    titleParams.setMargins(0, -DateTimeUtils.dpToPx(activity, 24f), 0, 0);
                } else {
                    titleParams.setMargins(0, -DateTimeUtils.dpToPx(activity, 28f), 0, 0);
                }

                detailParams.setMargins(0, DateTimeUtils.dpToPx(activity, 6f), 0, 0);
            }
            title.setLayoutParams(titleParams);
            detail.setLayoutParams(detailParams);
        }
        // Image and background pair up as follows: position 0 uses image1Res with color4, 1 uses
        // image4Res with color3, 2 uses image3Res with color2, and 3 uses image2Res with color1.
        if (position == 0) {
            title.setText(activity.getString(R.string.welcometitle1));
            detail.setText(activity.getString(R.string.welcom1));
            btnLayout.setVisibility(View.VISIBLE);
            // A scaled bitmap is made from the drawable on every call; at scale 1.0 the resource
            // ID is set directly instead.
            if (this.imageScale != 1.0f) {
                image.setImageBitmap(ImageUtils.scaleBitmap(ImageUtils.drawableToBitmap(activity.getResources().getDrawable(image1Res)), imageScale));
            } else {
                image.setImageResource(image1Res);
            }
            LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            back.setBackgroundColor(activity.getResources().getColor(color4));
        } else if (position == 1) {
            title.setText(activity.getString(R.string.welcomtitle2));
            detail.setText(activity.getString(R.string.welcom2));
            btnLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearLayoutparams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            if (this.imageScale != 1.0f) {
                image.setImageBitmap(ImageUtils.scaleBitmap(ImageUtils.drawableToBitmap(activity.getResources().getDrawable(image4Res)), imageScale));
            } else {
                image.setImageResource(image4Res);
            }
            back.setBackgroundColor(activity.getResources().getColor(color3));
        } else if (position == 2) {
            title.setText(activity.getString(R.string.welcomtitle3));
            detail.setText(activity.getString(R.string.welcom3));
            btnLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearLayoutparams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            if (this.imageScale != 1.0f) {
                image.setImageBitmap(ImageUtils.scaleBitmap(ImageUtils.drawableToBitmap(activity.getResources().getDrawable(image3Res)), imageScale));
            } else {
                image.setImageResource(image3Res);
            }
            back.setBackgroundColor(activity.getResources().getColor(color2));
        } else if (position == 3) {
            title.setText(activity.getString(R.string.welcomtitle4));
            detail.setText(activity.getString(R.string.welcom4));
            btnLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearLayoutparams3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);

            if (this.imageScale != 1.0f) {
                image.setImageBitmap(ImageUtils.scaleBitmap(ImageUtils.drawableToBitmap(activity.getResources().getDrawable(image2Res)), imageScale));
            } else {
                image.setImageResource(image2Res);
            }
            back.setBackgroundColor(activity.getResources().getColor(color1));
        }

        // The position is stored as an Integer tag on the page view.
        view.setTag(position);
        container.addView(view);

        return view;
    }
}
