/*
 * Supplies the pages of a title ViewPager, each inflated on demand with one title in Roboto
 * Medium. The title list is padded with a copy of the last real title at the front and a copy of
 * the first real title at the end, so getCount is getrealcount plus two.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.melleria.R;

import java.util.ArrayList;

public class BuyPageAdapter extends PagerAdapter {
    //Viewpager页面数据
    private ArrayList<String> titles;
    private Activity context;
    private Typeface typeface;
    private boolean issaale;
    public BuyPageAdapter(Activity context,boolean issaale) {
        this.context = context;
        this.issaale = issaale;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        titles = new ArrayList<>();
        if (issaale){
            titles.add(context.getResources().getString(R.string.specialoffer));
        }
        titles.add(context.getResources().getString(R.string.upgradeallmembers));
        titles.add(context.getResources().getString(R.string.unlimitedtoall));

        // With a sale, [offer, upgrade, unlimited] becomes [unlimited, offer, upgrade, unlimited,
        // offer]; without, [upgrade, unlimited] becomes [unlimited, upgrade, unlimited, upgrade].
        titles.add(0,titles.get(titles.size()-1));
        titles.add(titles.get(1));
    }
    /**
     * Number of distinct titles: 3 with the special offer, 2 without.
     */
    public int getrealcount(){
        return issaale? 3:2;
    }

    @Override
    public int getCount() {
        // Fixed values that match the padded list size; they must change along with the titles
        // added in the constructor.
        return issaale? 5:4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.buypageitemm,null);
        TextView textView = (TextView) v.findViewById(R.id.title_tv);
        textView.setTypeface(typeface);
        textView.setText(titles.get(position));
        // The page's position travels with its view as the tag.
        v.setTag(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
