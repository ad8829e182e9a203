package adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h_2;
import androidx.fragment.app.n_2;

import app.ui2.CategoryPagerFragment;

/**
 * Always two pages. Each is a new CategoryPagerFragment told its index through the "position"
 * argument.
 */
public final class PageFragmentAdapter extends n_2 {

    public PageFragmentAdapter(h_2 fm) {

        super(fm);

    }

    @Override

    public final int d() {

        return 2;//页卡数

    }


    @Override

    public final Fragment n(int position) {

        // A new fragment is created on every call, and its index is read back from its arguments.
        Fragment fragment = new CategoryPagerFragment();

        Bundle args = new Bundle();

        args.putInt("position", position);

        fragment.setArguments(args);

        return fragment;

    }

    @Override

    public final void b(ViewGroup container, int position, Object object) {

        super.b(container, position, object);

    }

    @Override

    public final Object g(ViewGroup container, int position) {

        return super.g(container, position);

    }

}
