/*
 * Binds a RecyclerView of day cells and highlights each cell whose value appears in selectedDays.
 * The constructor picks plain colors from the dark-theme flag and the highlight color from the
 * theme index. Under newUI, the highlight is then replaced with the theme's dark color. Each bind
 * resets a cell to the plain colors before testing membership, then attaches a
 * PositionClickListener built from this adapter and the position.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;

public final class MonthDayAdapter extends RecyclerView.Adapter {
    public interface DayClickListener {
        void onDayClick(int position);
    }

    public final Activity activity;
    public final ArrayList<Integer> days;
    /**
     * The days to highlight. They are matched against entries of days at bind time.
     */
    public ArrayList<Integer> selectedDays;
    public final String[] shortMonthNames;
    /**
     * When true, cells show shortMonthNames[position] instead of the number, so days must not hold
     * more entries than that array.
     */
    public final boolean showWeekNames;
    public final int dayBackColor;
    public final int dayTextColor;
    public final int selectedTextColor;
    /**
     * Not final because the newUI override can replace the value chosen by the theme switch.
     */
    public int selectedBackColor;
    public DayClickListener listener;



    public MonthDayAdapter(Activity activity, ArrayList<Integer> days, ArrayList<Integer> selectedDays, boolean showWeekNames) {
        this.activity = activity;
        this.days = days;
        this.selectedDays = selectedDays;
        this.showWeekNames = showWeekNames;
        this.shortMonthNames = activity.getResources().getStringArray(R.array.monthStringsshort);
        if (MyApplication.backtheme) {
            dayBackColor = activity.getResources().getColor(R.color.blacktheme);
            dayTextColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            selectedTextColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            // whichtheme values 0 to 3 pick the highlight color. For any other value it stays 0
            // unless the newUI override below sets it.
            switch (MyApplication.whichtheme) {
                case 0:
                    selectedBackColor = activity.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    selectedBackColor = activity.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    selectedBackColor = activity.getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    selectedBackColor = activity.getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        } else {
            dayBackColor = activity.getResources().getColor(R.color.white);
            dayTextColor = activity.getResources().getColor(R.color.circle_black);
            selectedTextColor = activity.getResources().getColor(R.color.white);
            switch (MyApplication.whichtheme) {
                case 0:
                    selectedBackColor = activity.getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    selectedBackColor = activity.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    selectedBackColor = activity.getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    selectedBackColor = activity.getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
        // Runs after the switch, so under newUI the theme's dark color wins in both light and dark
        // themes.
        if (MyApplication.newUI) {
            selectedBackColor = ThemeHelper.getThemeDarkColor(activity);
        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DayViewHolder dh = (DayViewHolder) holder;
        if(showWeekNames){
            dh.dayText.setText(shortMonthNames[position]);
        }else {
            dh.dayText.setText(days.get(position) + "");
        }

        // Plain colors are set first because the holder may be recycled from a highlighted cell.
        // The loop switches to the selected colors on the first match and stops.
        dh.dayLayout.setBackgroundColor(dayBackColor);
        dh.dayText.setTextColor(dayTextColor);
        for (int i = 0; i < selectedDays.size(); i++) {
            if (days.get(position) == selectedDays.get(i)) {
                dh.dayLayout.setBackgroundColor(selectedBackColor);
                dh.dayText.setTextColor(selectedTextColor);
                break;
            }
        }
        // A new listener is created on each bind so it carries this cell's current position.
        dh.dayLayout.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.monthdayitem, parent, false);
        return new DayViewHolder(v);
    }

    public final class DayViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout dayLayout;
        public final TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayLayout = itemView.findViewById(R.id.day_rl);
            dayText = itemView.findViewById(R.id.day_tv);
        }
    }
}
