/*
 * Fills a list with four fixed color choices, each row showing a name, a colored oval and, for the
 * selected row, a check image in place of the inner oval. The constructor reads
 * MyApplication.backtheme and MyApplication.newUI once to choose the text, inner and selected-text
 * colors. getView reads newUI again on each call to pick which oval palette to use.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeHelper;

public final class ColorPickerAdapter2 extends BaseAdapter {
    public final Activity activity;
    public final String[] names;
    /**
     * selected is a row position compared with position in getView; since rows take their look
     * only in getView, a new value shows once the list redraws its rows.
     */
    public int selected = 0;
    /**
     * oldColors and newColors are parallel palettes indexed by row position; getCount fixes four
     * rows, so each array and names need at least four entries.
     */
    public final int[] oldColors;
    public final int[] newColors;
    public final int textColor;

    public final int selectedTextColor;
    public final int innerColor;

    public ColorPickerAdapter2(int selected, Activity activity, String[] names) {
        oldColors = new int[]{Color.rgb(0, 164, 228), Color.rgb(252, 110, 81),
                Color.rgb(146, 207, 80), Color.rgb(169, 151, 230)};
        newColors = new int[]{Color.rgb(87, 139, 242), Color.rgb(255, 110, 81),
                Color.rgb(110, 203, 51), Color.rgb(164, 93, 250)};

        this.activity = activity;
        this.selected = selected;
        this.names = names;
        if (MyApplication.backtheme) {
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            innerColor = activity.getResources().getColor(R.color.SSS);

        } else {
            textColor = activity.getResources().getColor(R.color.circle_black);
            innerColor = activity.getResources().getColor(R.color.white);

        }
        if (MyApplication.newUI){
            selectedTextColor = ThemeHelper.getThemeDarkColor(activity);
        }else {
            selectedTextColor = Color.rgb(66, 133, 244);
        }
    }

    public int getCount() {
        // Fixed at four to match the palettes; getItem and getItemId return no data, so callers
        // work from positions alone.
        return 4;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so nothing from a
        // recycled row carries over.
        convertView = LayoutInflater.from(this.activity).inflate(R.layout.newcolor_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.color_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.color_selected);
        ImageView imageView2 = (ImageView) convertView.findViewById(R.id.eventoval);
        ImageView imageView3 = (ImageView) convertView.findViewById(R.id.eventovalin);
        textView.setText(this.names[position]);
        // SRC_IN keeps the drawable's shape and replaces its pixels with the given color, which
        // tints the ovals.
        imageView3.getDrawable().setColorFilter(innerColor, PorterDuff.Mode.SRC_IN);
        if (MyApplication.newUI) {
            imageView2.getDrawable().setColorFilter(newColors[position], PorterDuff.Mode.SRC_IN);
        } else {
            imageView2.getDrawable().setColorFilter(oldColors[position], PorterDuff.Mode.SRC_IN);
        }
        // In the selected row the check image replaces the inner oval; e.g. with selected 2, row 2
        // shows the check and the selected text color, and every other row shows the inner oval
        // and textColor.
        if (this.selected == position) {
            imageView.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
            textView.setTextColor(selectedTextColor);
        } else {
            imageView3.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setTextColor(textColor);
        }
        return convertView;
    }


}
