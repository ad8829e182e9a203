/*
 * Holds the two views of a histogram layout, a LinearLayout container and a HistogramView, in
 * final fields that the constructor sets once and nothing reassigns.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.obrevio.melleria.view.HistogramView;

public final class HistogramLayoutBinding {
    @NonNull
    public final LinearLayout chartLayout;

    @NonNull
    public final HistogramView histogramView;

    public HistogramLayoutBinding(
        @NonNull LinearLayout chartLayout,
        @NonNull HistogramView histogramView
    ) {
        this.chartLayout = chartLayout;
        this.histogramView = histogramView;
    }
}
