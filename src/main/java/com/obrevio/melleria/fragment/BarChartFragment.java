/*
 * Draws one bar chart from a BundleDataDao passed in the fragment arguments under the key "dao".
 * onCreateView copies the values, labels, total and bar height into the RangeBarView, measures the
 * bars, sets the progress to full and asks for a redraw. Tapping a bar sends a broadcast with the
 * action "setOnItemClick" and the bar position.
 */
package com.obrevio.melleria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.dao.BundleDataDao;
import com.obrevio.melleria.databinding.TripBarChartviewItmBinding;
import com.obrevio.melleria.view.RangeBarView;

public class BarChartFragment extends Fragment {

  private BundleDataDao dao;

  private TripBarChartviewItmBinding binding;

  /**
   * The arguments must include a serializable "dao"; onCreateView reads them without a null check.
   */
  public static BarChartFragment newInstance(Bundle args) {
    BarChartFragment fragment = new BarChartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns null until onCreateView has read the arguments.
   */
  public BundleDataDao getDao() {
    return dao;
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = TripBarChartviewItmBinding.inflate(inflater,container,false);
    dao = (BundleDataDao)getArguments().getSerializable("dao");
    // The chart is filled only when there is at least one label; otherwise the layout is returned
    // empty.
    if(dao!=null && dao.getmDescribe().size()>0){
      // getAllAmout must be a numeric string, or parseDouble throws NumberFormatException.
      // HistogramView has no setDatas; its bar view is filled as TripChartFragment does.
      RangeBarView chartView = binding.barChart.rangeBar;
      binding.barChart.values = dao.getmDatas();
      // Cleared before adding, so a new view never holds values from an earlier fill.
      chartView.values.clear();
      chartView.values.addAll(dao.getmDatas());
      chartView.labels = dao.getmDescribe();
      chartView.total = Double.parseDouble(dao.getAllAmout());
      chartView.barCount = dao.getmDatas().size();
      // Converts the bar height from dp to pixels: 20 × density 2.0 gives 40 px, and the cast
      // drops any fraction.
      chartView.barHeight = (int) (chartView.getContext().getResources().getDisplayMetrics().density * dao.getBarHeight());
      // Runs after the values, count and height are set, because measuring uses them.
      chartView.measureBars();
      chartView.progress = 1.0F;
      // postInvalidate asks for a redraw with the bars at full progress.
      chartView.postInvalidate();
      binding.barChart.setOnItemClick(position -> {
        Intent intent = new Intent();
        intent.setAction("setOnItemClick");
        intent.putExtra("position",position);
        // The bar position travels as the "position" extra to any receiver registered for this
        // action.
        getActivity().sendBroadcast(intent);
      });
    }
    return binding.getRoot();
  }
}
