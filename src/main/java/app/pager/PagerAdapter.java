/*
 * Abstract base for a pager adapter; subclasses supply getCount and isViewFromObject. Creating and
 * removing items throws unless a subclass overrides it, and the other lifecycle hooks do nothing.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapter {
    public DataSetObserver observer;
    /**
     * Created once per adapter and final, unlike observer, which setViewPagerObserver can replace.
     */
    public final DataSetObservable observable = new DataSetObservable();

    @Deprecated
    public void destroyItem(@NonNull View container, @NonNull Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * The ViewGroup form forwards to the deprecated View form, which throws, so a subclass must
     * override one of the two.
     */
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        destroyItem(container, object);
    }

    public void finishUpdate() {
    }

    public CharSequence getPageTitle(int i) {
        return null;
    }

    @Deprecated
    @NonNull
    public Object instantiateItem(int position, @NonNull View container) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateItem(position, container);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void saveState() {
    }

    public void setPrimaryItem(@NonNull Object object) {
    }

    public final void setViewPagerObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }

    public void startUpdate(@NonNull ViewGroup container) {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object object);
}
