/*
 * Supplies the pages of a ViewPager, each page an inflated item whose title shows one entry of
 * pages in a fixed typeface. The constructor pads pages with a copy of the last real page at the
 * front and of the first real page at the end, and getCount reports that padded size.
 * instantiateItem adds each view to the container and returns it as the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.melleria.R;

import java.util.ArrayList;

public final class BuyPagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final boolean hasSpecialOffer;
    public final Typeface typeface;
    public final ArrayList<String> pages;

    public BuyPagerAdapter(Activity act, boolean specialOffer) {
        activity = act;
        hasSpecialOffer = specialOffer;
        typeface = Typeface.createFromAsset(act.getAssets(), "fonts/Roboto-Medium.ttf");
        pages = new ArrayList<>();
        if(specialOffer) {
            pages.add(activity.getResources().getString(R.string.specialoffer));
        }
        pages.add(activity.getResources().getString(R.string.upgradeallmembers));
        pages.add(activity.getResources().getString(R.string.unlimitedtoall));
        ArrayList<String> list = pages;
        // With the offer, [offer, upgrade, unlimited] becomes [unlimited, offer, upgrade,
        // unlimited] here and then gets offer appended; without it the result is [unlimited,
        // upgrade, unlimited, upgrade].
        list.add(0, list.get(list.size() - 1));
        list = pages;
        pages.add(list.get(1));
    }

    @Override
    public void destroyItem(ViewGroup container, int positon, Object object) {
        container.removeView(((View)object));
    }

    @Override
    public int getCount() {
        // Matches pages.size(): the real page count plus the two padding copies.
        return (this.hasSpecialOffer ? 3 : 2) + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int positon) {
        View view = LayoutInflater.from(activity).inflate(R.layout.buypageitemm, null);
        TextView tv = view.findViewById(R.id.title_tv);
        tv.setTypeface(typeface);
        tv.setText(pages.get(positon));
        view.setTag(positon);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
