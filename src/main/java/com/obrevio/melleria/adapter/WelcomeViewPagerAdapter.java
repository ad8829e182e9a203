/*
 * Builds the four onboarding pages of a welcome ViewPager. Each page has a title in a bundled
 * Roboto Medium font, a description, an illustration and its own theme background colour. The
 * constructor measures one illustration against the screen size to find a single scale factor.
 * instantiateItem applies that factor to each page's image, scaling a bitmap copy only when the
 * factor is not 1. Title spacing depends on whether the screen was flagged as long and, if not, on
 * whether the device is a pad.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;

public class WelcomeViewPagerAdapter extends PagerAdapter {


    private Activity context;
    private Bitmap bitmap;
    private Typeface typeface;
    private float scale;
    private int screenWidth;
    private int screenHeight;
    private boolean islengthscreen;

    public WelcomeViewPagerAdapter(Activity context, int width, int height, boolean islengscreen) {
        this.context = context;
        typeface= Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
        // Only firstcoming4 is measured; the factor found here is later applied to all four
        // illustrations.
        Bitmap bitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.firstcoming4));
        screenWidth = width;
        screenHeight = height;
        islengthscreen = islengscreen;
        scale = 1;
        // Width is checked first: a wider image is scaled to 85% of the screen width. Example:
        // width 1200 on a 1080-pixel screen gives 918 / 1200 = 0.765.
        if (bitmap.getWidth() > screenWidth *1){
            scale = (float)(screenWidth *0.85)/bitmap.getWidth();
        }
        // Height is checked only when width needed no scaling; a taller image is fitted to half
        // the screen height, using integer division. Example: height 1000 on a 1600-pixel screen
        // gives 800 / 1000 = 0.8.
        if (scale == 1){
            if(bitmap.getHeight() > screenHeight /2){
                scale = (float)(screenHeight /2)/bitmap.getHeight();
            }
        }

    }

    @Override
    public int getCount() {
        // Matches the four cases handled in instantiateItem.
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView done at the end of instantiateItem.
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // the view is added to the container at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.firstconming_item, null);
        LinearLayout text_lin = view.findViewById(R.id.text_lin);
        ImageView desc_iv = view.findViewById(R.id.desc_iv);
        TextView desctitletext_tv = view.findViewById(R.id.desctitletext_tv);
        desctitletext_tv.setTypeface(typeface);
        TextView desctext_tv = view.findViewById(R.id.desctext_tv);
        RelativeLayout back_rl = view.findViewById(R.id.back_rl);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        // On long screens the title gets a 36dp top margin. Otherwise a negative margin (24dp on
        // pads, 28dp elsewhere) pulls the title upward, and the description gets a 6dp gap.
        if (islengthscreen){
            layoutParams.setMargins(0, DateFormateHelper.dip2px(context, 36),0,0 );
        }else {
            if(MyApplication.ispad){
                layoutParams.setMargins(0, -DateFormateHelper.dip2px(context, 24),0,0 );
            }else {
                layoutParams.setMargins(0, -DateFormateHelper.dip2px(context, 28),0,0 );
            }

            layoutParams2.setMargins(0, DateFormateHelper.dip2px(context, 6), 0,0);
        }

        desctitletext_tv.setLayoutParams(layoutParams);
        desctext_tv.setLayoutParams(layoutParams2);
        // Every case sets the texts, shows the text block, picks the illustration (a scaled copy
        // when scale is not 1, otherwise the resource directly) and sets the page background
        // colour.
        switch (position){
            case 0:
                desctitletext_tv.setText(context.getString(R.string.welcometitle1));
                desctext_tv.setText(context.getString(R.string.welcom1));
                text_lin.setVisibility(View.VISIBLE);
                if (scale != 1){
                    desc_iv.setImageBitmap(setscalebitmap(context.getResources().getDrawable(R.drawable.firstcoming4), scale));
                }else {
                    desc_iv.setImageResource(R.drawable.firstcoming4);
                }
                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                back_rl.setBackgroundColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                desctitletext_tv.setText(context.getString(R.string.welcomtitle2));
                desctext_tv.setText(context.getString(R.string.welcom2));
                text_lin.setVisibility(View.VISIBLE);
                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                if (scale != 1){
                    desc_iv.setImageBitmap(setscalebitmap(context.getResources().getDrawable(R.drawable.firstcoming1), scale));
                }else {
                    desc_iv.setImageResource(R.drawable.firstcoming1);
                }
                back_rl.setBackgroundColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                desctitletext_tv.setText(context.getString(R.string.welcomtitle3));
                desctext_tv.setText(context.getString(R.string.welcom3));
                text_lin.setVisibility(View.VISIBLE);
                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                if (scale != 1){
                    desc_iv.setImageBitmap(setscalebitmap(context.getResources().getDrawable(R.drawable.firstcoming2), scale));
                }else {
                    desc_iv.setImageResource(R.drawable.firstcoming2);
                }
                back_rl.setBackgroundColor(context.getResources().getColor(R.color.purple_theme));
                break;
            case 3:
                desctitletext_tv.setText(context.getString(R.string.welcomtitle4));
                desctext_tv.setText(context.getString(R.string.welcom4));
                text_lin.setVisibility(View.VISIBLE);
                layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                if (scale != 1){
                    desc_iv.setImageBitmap(setscalebitmap(context.getResources().getDrawable(R.drawable.firstcoming3), scale));
                }else {
                    desc_iv.setImageResource(R.drawable.firstcoming3);
                }
                back_rl.setBackgroundColor(context.getResources().getColor(R.color.green_theme));
                break;
        }
        view.setTag(position);
        container.addView(view);
        return view;
    }

    /**
     * Converts the drawable to a bitmap and scales it by the factor through ImageUtils; this runs
     * again each time a page is instantiated.
     */
    private Bitmap setscalebitmap(Drawable drawable, float scale){
        Bitmap scaletemp = ImageUtils.drawableToBitmap(drawable);
        return ImageUtils.scaleBitmap(scaletemp, scale);
    }

}
