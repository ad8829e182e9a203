/*
 * Two static text helpers: one appends the name MonthNames gives for dayStart, then text, then
 * dayEnd to a caller's builder; the other sets a TextView's color from a resource ID.
 */
package adapter;

import android.app.Activity;
import android.widget.TextView;

import app.util.MonthNames;
import com.obrevio.melleria.activity.ChristmasGold;

public final class ViewTextHelper {

    public static String appendText(int dayStart, Activity activity, StringBuilder builder, String text, int dayEnd) {
        String monthName = MonthNames.getName(dayStart, activity);
        builder.append(monthName);

        builder.append(text);
        builder.append(dayEnd);
        // The result includes anything the builder held before the call, and the builder keeps
        // what was added.
        String result = builder.toString();
        return result;
    }


    public static void setTextColorRes(ChristmasGold christmas, int colorId, TextView textView) {
        int color = christmas.getResources().getColor(colorId);
        textView.setTextColor(color);
    }
}
