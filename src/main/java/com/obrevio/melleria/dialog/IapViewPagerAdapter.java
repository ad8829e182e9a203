/*
 * Feeds a ViewPager one page per upgrade feature, each page showing an icon and a label. The page
 * count is the length of the icon array, and each label comes from upgrade_inv_labels at the same
 * position, so that string array needs at least as many entries. When MyApplication.backtheme is
 * true, the dark icon set is used.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class IapViewPagerAdapter extends PagerAdapter {
    private Activity context;
    String[] goldtitles;
    /**
     * The light and dark icon arrays are parallel, with the same feature at each index.
     */
    private int[] goldicon = {R.drawable.goldback_ads, R.drawable.goldback_month, R.drawable.goldback_sub , R.drawable.goldback_contact, R.drawable.goldback_birthday,
            R.drawable.goldback_anni, R.drawable.goldback_export,R.drawable.goldback_email};
    private int[] goldiconblack = {R.drawable.goldback_ads_dark, R.drawable.goldback_month_dark, R.drawable.goldback_sub_dark , R.drawable.goldback_contact_dark, R.drawable.goldback_birthday_dark,
            R.drawable.goldback_anni_dark, R.drawable.goldback_export_dark,R.drawable.goldback_email_dark};


    public IapViewPagerAdapter(Activity context) {
        this.context = context;
        goldtitles = context.getResources().getStringArray(R.array.upgrade_inv_labels);
    }

    @Override
    public int getCount() {
        return goldicon.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view that instantiateItem added for this position.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and then added to the container by hand before it
        // is returned as the key.
        View view = LayoutInflater.from(context).inflate(R.layout.iapviewpageradapter, null);
        ImageView image = (ImageView) view.findViewById(R.id.image_iv);
        TextView text = (TextView) view.findViewById(R.id.text_tv);
        // The tag records the page's position on its view.
        view.setTag(position);
        text.setText(goldtitles[position]);
        if (MyApplication.backtheme){
            image.setImageResource(goldiconblack[position]);
        }else {
            image.setImageResource(goldicon[position]);
        }

        container.addView(view);
        return view;
    }


}
