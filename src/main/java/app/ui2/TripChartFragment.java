/*
 * Draws a bar chart from a BarChartData passed in the "dao" argument. The layout must contain the
 * barChart view, which is wrapped in a HistogramLayoutBinding. When the data has at least one
 * description, its values, labels, total and bar height are copied into the histogram's
 * RangeBarView, the bars are measured and fully drawn, and a click callback is registered. The
 * root layout is returned either way, so missing or empty data gives an unfilled chart.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.dao.BarChartData;
import com.obrevio.melleria.view.RangeBarView;
import com.obrevio.melleria.view.HistogramView;

import app.ui.ViewFinder;
import app.ui.binding.HistogramLayoutBinding;

import java.util.Collections;
import java.util.List;

/**
 * 用于显示图表
 */
public final class TripChartFragment extends Fragment {
    public final static int CHART_TYPE = 0; //柱状图
    public HistogramLayoutBinding binding;
    public BarChartData dao;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_bar_chartview_itm,container,false);
        HistogramView histogram = (HistogramView) ViewFinder.findChildView(R.id.barChart, view);
        // Fails fast with the resource name when the layout lacks the chart view.
        if (histogram == null) {
            String resourceName = view.getResources().getResourceName(R.id.barChart);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new HistogramLayoutBinding((LinearLayout) view, histogram);
        // The fragment must have arguments. A missing "dao" entry leaves the chart empty instead
        // of failing.
        dao = (BarChartData) getArguments().getSerializable("dao");
        if(dao!=null&&dao.getmDescribe().size()>0){
            HistogramView histogramView = binding.histogramView;
            List<Double> datas = dao.getmDatas();
            List<String> describe = dao.getmDescribe();
            // The total arrives as a string. A value that is not numeric makes parseDouble throw
            // NumberFormatException.
            Double allAmount = Double.parseDouble(dao.getAllAmout());
            int barHeight = dao.getBarHeight();
            histogramView.values = datas;
            if (datas.size() > 0) {
                Collections.max(histogramView.values);
            }
            RangeBarView chartView = histogramView.rangeBar;
            // Clearing before adding keeps the bar values from piling up if this view is created
            // again.
            chartView.values.clear();
            chartView.values.addAll(datas);
            chartView.labels = describe;
            chartView.total = allAmount;
            chartView.barCount = datas.size();
            // barHeight is in dp. The int cast applies to the product of density and barHeight:
            // at density 2.75, 40 dp gives 110 px.
            chartView.barHeight = (int) (chartView.getContext().getResources().getDisplayMetrics().density * barHeight);
            // measureBars runs after the values, count and pixel height are set. Progress 1.0 then
            // draws the bars at full length.
            chartView.measureBars();
            chartView.progress = 1.0F;
            chartView.postInvalidate();
            binding.histogramView.setOnItemClick(new DelegatingCallback(this, 4));
        }
        return binding.chartLayout;
    }

}
