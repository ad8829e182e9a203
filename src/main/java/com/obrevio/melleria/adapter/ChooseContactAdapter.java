/*
 * Serves each group's name as a text row to an adapter view, reading straight from the list passed
 * to the constructor, so that list's current size and order decide the rows.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ContactsDao;

import java.util.ArrayList;

/**
 * The group names of the contacts screen's group chooser, one row per group in list order, so a
 * row's position is the group's index.
 */
public class ChooseContactAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<ContactsDao> groups;

    public ChooseContactAdapter(Activity context, ArrayList<ContactsDao> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ContactsDao itself; a position outside the list throws, as ArrayList.get
        // does.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its name text is replaced, so the layout is
        // inflated once per row view the parent asks for.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choosecontactitem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(groups.get(position).getGroupName());
        return convertView;
    }
}
