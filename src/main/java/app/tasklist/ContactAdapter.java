/*
 * Shows one row per contact name with a divider line, using colors and a text size taken from the
 * theme and the display size setting. The constructor and setContacts both resolve the base colors
 * and size and then call applyNewUiStyle. When the new UI flag is on, that call replaces them with
 * theme helper values, so the new UI values win. getView reuses recycled rows through a cached
 * holder and applies the stored style to each one.
 */
package app.tasklist;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter {
    public final Activity activity;
    public ArrayList<Contact> contacts;
    public int lineColor;
    public int textColor;
    public int rowBackground;
    /**
     * Stays null unless the new UI is on, yet it is passed to every row.
     */
    public Typeface typeface;
    public int textSize;

    public ContactAdapter(FragmentActivity activity, ArrayList data) {
        this.contacts = new ArrayList();
        // A null list becomes an empty one, so getCount and getView never see null.
        this.contacts = data == null ? new ArrayList() : data;
        this.activity = activity;

        if (MyApplication.backtheme) {
            this.lineColor = activity.getResources().getColor(R.color.blackline_color);
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            this.lineColor = activity.getResources().getColor(R.color.line_color);
            this.textColor = activity.getResources().getColor(R.color.circle_black);
        }

        if (MyApplication.DisplayTextSize == 2) {
            this.textSize = 18;
        } else {
            this.textSize = 16;
        }

        applyNewUiStyle();
    }

    /**
     * Must run after the base colors are set, since it overwrites the line and text colors; it is
     * also the only place that assigns typeface and rowBackground.
     */
    public final void applyNewUiStyle() {
        if (MyApplication.newUI) {
            lineColor = ThemeUtils.getNewLineColor(activity);
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            typeface = ThemeUtils.getRegularTypeface(activity);
            rowBackground = ThemeUtils.getBackgroundColor(activity);
        }
    }

    /**
     * Re-reads the theme and text size, so changes to those settings reach the rows when the list
     * is replaced; null becomes an empty list here too.
     */
    public final void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts != null ? contacts : new ArrayList<>();

        if (MyApplication.backtheme) {
            lineColor = activity.getResources().getColor(R.color.blackline_color);
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            lineColor = activity.getResources().getColor(R.color.line_color);
            textColor = activity.getResources().getColor(R.color.circle_black);
        }

        if (MyApplication.DisplayTextSize == 2) {
            textSize = 18;
        } else {
            textSize = 16;
        }

        applyNewUiStyle();

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ContactHolder holder;
        // A view is inflated only when none is recycled; its name, row and line views are cached
        // in a ContactHolder set as the tag.
        if (convertView == null) {
            holder = new ContactHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.contactperson, null);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.all_rl);
            holder.lineView = (TextView) view.findViewById(R.id.line_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactHolder) convertView.getTag();
        }
        Contact contact = contacts.get(position);
        holder.nameView.setText(contact.personName);
        holder.nameView.setTextColor(textColor);
        holder.lineView.setBackgroundColor(lineColor);

        holder.nameView.setTextSize(textSize);
        holder.nameView.setTypeface(typeface);
        // Only the new UI sets the row background; in the old UI the background comes from the
        // layout.
        if(MyApplication.newUI) {
            holder.rowLayout.setBackgroundColor(rowBackground);
        }

        return view;
    }

    public final class ContactHolder {
        public TextView lineView;
        public TextView nameView;
        public RelativeLayout rowLayout;
    }
}
