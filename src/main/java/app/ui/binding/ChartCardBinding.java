/*
 * Holds the views of a chart panel: a LinearLayout root, a CardView with a PieChartView and a
 * ViewPager2 pager, a second CardView with a summary text, and several labels. Instances are built
 * only through the constructor, which copies its arguments into public final fields; nothing here
 * inflates or searches the view tree.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.view.PieChartView;

public final class ChartCardBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CardView chartCard;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final PieChartView pieChart;

    @NonNull
    public final CardView summaryCard;

    @NonNull
    public final TextView summaryText;

    /**
     * Each argument is assigned by name to its field, and every parameter is annotated non-null,
     * so callers must resolve each view before constructing; the two CardViews share a type, so
     * swapping them still compiles.
     */
    public ChartCardBinding(@NonNull LinearLayout rootView,
            @NonNull TextView leftText,
            @NonNull TextView rightText,
            @NonNull LinearLayout innerLayout,
            @NonNull LinearLayout contentLayout,
            @NonNull CardView chartCard,
            @NonNull TextView labelText,
            @NonNull ViewPager2 pager,
            @NonNull PieChartView pieChart,
            @NonNull CardView summaryCard,
            @NonNull TextView summaryText) {
        this.rootView = rootView;
        this.leftText = leftText;
        this.rightText = rightText;
        this.contentLayout = contentLayout;
        this.chartCard = chartCard;
        this.labelText = labelText;
        this.pager = pager;
        this.pieChart = pieChart;
        this.summaryCard = summaryCard;
        this.summaryText = summaryText;
    }
}
