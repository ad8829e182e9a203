/*
 * Shows one slice of the category icon array in a grid and reports taps to the hosting activity as
 * indexes into the whole array. The host must implement onGridViewClickListener, because onAttach
 * casts it without a check. A tap on an ordinary icon marks it in this page's adapter and stores
 * it in the static CategoryFragment.imageRes. A local broadcast with action
 * "REFRESH_CATEGORY_GRIDVIE" makes a page rebuild its grid from that shared value.
 */
package com.obrevio.melleria.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.CategoryGridViewAdapter;
import app.dialog.CategoryFragment;
import com.obrevio.melleria.helper.Common;

import java.util.Arrays;

/**
 * One page of the category icon grid, 15 icons per page. The selected icon is shared with the
 * other pages through CategoryFragment.imageRes.
 */
public class CategoryPagerFragment extends Fragment {

    private GridView gridView;
    private onGridViewClickListener gridViewClickListener;
    private CategoryGridViewAdapter gridViewAdapter;
    private Integer[] imgList;
    /**
     * Drawable resource ID of the icon to show as selected. The Integer values in imgList are
     * widened to long.
     */
    private long check;
    private int countpage = 15;
    private int pagerPosition;
    private Common common;
    private LocalBroadcastManager broadcastManager;
    public static interface onGridViewClickListener{
        public void onGridViewListener(int position, boolean haveSecond);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement onGridViewClickListener.
        gridViewClickListener = (onGridViewClickListener) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Before API 23 the listener is also taken from the activity through this overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            gridViewClickListener = (onGridViewClickListener) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common = new Common();
        // With no arguments, the fragment shows the first page.
        pagerPosition = getArguments() != null ? getArguments().getInt("position") : 0;

        // The slice is full when the icons reach past this page. For example, with 40 icons, page
        // 1 gives 40/30 = 1 and copies indexes 15–29. Page 2 gives 40/45 = 0 and copies 30 up to
        // but not including 40.
        if (common.NEW_CATEGORY_ICON.length/(countpage * (1 + pagerPosition)) > 0) {
            imgList = Arrays.copyOfRange(common.NEW_CATEGORY_ICON, countpage * pagerPosition, countpage * (1 + pagerPosition));
        } else {
            imgList = Arrays.copyOfRange(common.NEW_CATEGORY_ICON, countpage * pagerPosition, common.NEW_CATEGORY_ICON.length);
        }

        // The receiver is registered for the whole fragment lifetime, not the view lifetime, and
        // is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_CATEGORY_GRIDVIE");
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(receiver, intentFilter);
        check = CategoryFragment.imageRes;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.category_pager_fragment, null);
        gridView =  view.findViewById(R.id.category_gridView);
        gridViewAdapter = new CategoryGridViewAdapter(getActivity());
        gridView.setAdapter(gridViewAdapter);
        gridViewAdapter.setAdapterData(imgList);
        gridViewAdapter.setCheck(check);
        gridViewAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is local to this page. Reported indexes add the page offset, so
                // position 3 on page 2 becomes 3 + 2 * 15 = 33.
                check = imgList[position];
               // The _new icon is reported with haveSecond set to true and does not change the
               // shown or shared selection. The local check value is still overwritten, and
               // setRefresh later replaces it from imageRes.
               if (check == R.drawable._new){
                    gridViewClickListener.onGridViewListener(position + pagerPosition * countpage, true);
               }else {
                   gridViewClickListener.onGridViewListener(position + pagerPosition * countpage, false);
                   gridViewAdapter.setCheck(check);
                   // Stored in the static so that other pages show this choice when they receive
                   // the refresh broadcast.
                   CategoryFragment.imageRes = check;
                   gridViewAdapter.notifyDataSetChanged();


               }

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Creates a page for index pos. onCreate reads the index back from the "position" argument.
     */
    public static Fragment getFragment(int pos){
        Fragment fragment = new CategoryPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("REFRESH_CATEGORY_GRIDVIE")) {
                setRefresh();
            }

        }
    };

    /**
     * Builds a new adapter instead of reusing the old one. It takes the selection from
     * CategoryFragment.imageRes, so a selection made only on this page is replaced.
     */
    public void setRefresh(){
        check = CategoryFragment.imageRes;
        gridViewAdapter = new CategoryGridViewAdapter(getActivity());
        gridView.setAdapter(gridViewAdapter);
        gridViewAdapter.setAdapterData(imgList);
        gridViewAdapter.setCheck(check);
        gridViewAdapter.notifyDataSetChanged();
    }
}
