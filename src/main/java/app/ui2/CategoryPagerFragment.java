/*
 * Shows one page of up to 15 icons in a grid, taken from an icon array that is chosen in onCreate
 * by the app's theme flags, with the page number read from the "position" argument. A tap reports
 * the icon's index across all pages to the hosting context, which must implement
 * CategoryClickListener. If the tapped icon is not the theme's selectedIcon, the tap also stores
 * it in the static CategoryFragment.imageRes and highlights it. A local "REFRESH_CATEGORY_GRIDVIE"
 * broadcast rebuilds the grid from that shared static value. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package app.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapter.ImagePickerAdapter;
import app.dialog.CategoryFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.CurrencyData;

import java.util.Arrays;

public final class CategoryPagerFragment extends Fragment {

    public GridView gridView;
    public int pageIndex, selectedIcon;
    public Integer[] allIcons;
    public final int pageSize = 15;
    public Integer[] pageItems;
    public long currentIcon;
    public LocalBroadcastManager broadcastHub;
    public CategoryClickListener listener;
    public ImagePickerAdapter adapter;
    //自定义接口：事件监听
    public interface CategoryClickListener {
        /**
         * position is the index across all pages, and bol is true only when the tapped icon equals
         * selectedIcon.
         */
        void onCategoryClick(int position,boolean bol);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host does not implement CategoryClickListener.
        listener = (CategoryClickListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the listener is also assigned here; both overloads cast the same host
        // object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener = (CategoryClickListener) activity;
        }
    }

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            // Builds a fresh adapter and reads CategoryFragment.imageRes again, so this page shows
            // a selection made on another page.
            if(intent.getAction().equals("REFRESH_CATEGORY_GRIDVIE")){

                currentIcon = CategoryFragment.imageRes;

                adapter = new ImagePickerAdapter(getActivity());
                gridView.setAdapter(adapter);
                adapter.imageIds = pageItems;
                adapter.selectedId = currentIcon;
                adapter.notifyDataSetChanged();

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CurrencyData data = new CurrencyData();
        if (MyApplication.newUI){
            if (MyApplication.backtheme){
                allIcons = data.unselectedCurrencyIcons;
                selectedIcon = R.drawable.ic_24_cb_custom_select_gray;
            }else {
                allIcons = data.selectedCurrencyIcons;
                selectedIcon = R.drawable.ic_24_cb_custom_select;
            }

        }else {
            allIcons = data.currencyFlagIcons;
            selectedIcon = R.drawable.ic_24_cb_select_calendar;
        }

        if (getArguments() != null) {
            pageIndex = getArguments().getInt("position");
        }
        // Full page if the icon list reaches past this page, otherwise the remaining icons
        if (allIcons.length / ((pageIndex+1) * pageSize) > 0) {
            pageItems = Arrays.copyOfRange(allIcons, pageIndex * pageSize, (pageIndex+1) * pageSize);
        } else {
            pageItems = Arrays.copyOfRange(allIcons, pageIndex * pageSize, allIcons.length);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_CATEGORY_GRIDVIE");

        // This registration must be matched by the unregister in onDestroy, or the receiver keeps
        // a reference to a destroyed fragment.
        broadcastHub = LocalBroadcastManager.getInstance(getActivity());
        broadcastHub.registerReceiver(refreshReceiver, filter);

        // A page that is created again starts from the shared selection rather than from a stale
        // field.
        currentIcon = CategoryFragment.imageRes;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.category_pager_fragment, null);

        gridView = view.findViewById(R.id.category_gridView);
        adapter = new ImagePickerAdapter(getActivity());
        gridView.setAdapter(adapter);
        // The adapter's data is set after setAdapter, so notifyDataSetChanged is needed to draw
        // it.
        adapter.imageIds = pageItems;
        adapter.selectedId = currentIcon;
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // This is a drawable resource id, which is compared with the theme-specific
                // selectedIcon set in onCreate.
                currentIcon = pageItems[position];
                if (currentIcon == selectedIcon){
                    // On page 2, a tap at position 4 reports 15 * 2 + 4 = 34.
                    listener.onCategoryClick(pageSize * pageIndex + position,true);
                }else {
                    listener.onCategoryClick(pageSize * pageIndex + position,false);
                    // The static value and the adapter are updated together; other pages learn of
                    // the change only through the refresh broadcast.
                    CategoryFragment.imageRes = adapter.selectedId = currentIcon;
                    adapter.notifyDataSetChanged();
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastHub.unregisterReceiver(refreshReceiver);
    }

}
