package listeners;

/** Host of a chart: told which tab was picked and its label. */
public interface ChartListener {
    void onTabSelected(int tab, String label);
}
