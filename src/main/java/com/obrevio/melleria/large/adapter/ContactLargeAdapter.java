/*
 * Shows a plain list of contacts, one row per entry with the person's name. Text and divider
 * colours depend on the theme, and the text size comes from MyApplication's display size setting.
 * setdata swaps in a new list, re-reads those settings and redraws.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ContactsDao;

import java.util.ArrayList;

public class ContactLargeAdapter extends BaseAdapter{

    private Activity context;
    /**
     * Never null after construction or setdata, since a null list is replaced by an empty one, so
     * getCount gives 0 instead of failing.
     */
    private ArrayList<ContactsDao> contactsDaos=new ArrayList<>();

    private int textcolor ;
    private int testsize16;

    private int linecolor;

    public ContactLargeAdapter(Activity context, ArrayList<ContactsDao> contactsDaos) {
        this.context=context;
        this.contactsDaos = contactsDaos==null?new ArrayList<>():contactsDaos;
        // The dark theme picks the dark divider and text colours; both are read again in setdata.
        if (MyApplication.backtheme){
            linecolor = context.getResources().getColor(R.color.blackline_color);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        }else{
            linecolor = context.getResources().getColor(R.color.line_color);
            textcolor = context.getResources().getColor(R.color.circle_black);
        }


        // Display size 2 gives 18, any other value 16, applied as sp by setTextSize.
        if (MyApplication.DisplayTextSize ==2){
            testsize16 = 18;
        }else{
            testsize16 = 16;
        }

    }

    public void setdata(ArrayList<ContactsDao> contactsDaos){
        this.contactsDaos=contactsDaos==null?new ArrayList<>():contactsDaos;
        if (MyApplication.backtheme){
            linecolor = context.getResources().getColor(R.color.blackline_color);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        }else{
            linecolor = context.getResources().getColor(R.color.line_color);
            textcolor = context.getResources().getColor(R.color.circle_black);
        }


        if (MyApplication.DisplayTextSize ==2){
            testsize16 = 18;
        }else{
            testsize16 = 16;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return contactsDaos.size();
    }

    /**
     * No row object is exposed, and the id is simply the row position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView=convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.contactperson, null);
            holder.title_tv =(TextView)rowView.findViewById(R.id.name_tv);
            holder.line_tv=(TextView)rowView.findViewById(R.id.line_tv);
            rowView.setTag(holder);
        } else { // Get the ViewHolder back to get fast UI access instead of findViewById
            // each time.
            holder = (ViewHolder) convertView.getTag();
        }
        // position runs from 0 to getCount()-1 and indexes the list directly, with no header row
        // offset.
        ContactsDao contactsDao=contactsDaos.get(position);
        holder.title_tv.setText(contactsDao.getPersonName());
        // Colour and size are set on every bind because convertView may have been drawn with
        // settings from before a setdata call.
        holder.title_tv.setTextColor(textcolor);
        holder.line_tv.setBackgroundColor(linecolor);
        holder.title_tv.setTextSize(testsize16);
        return rowView;
    }

    /**
     * Holds the two views found once at inflation, stored as the row tag.
     */
    class ViewHolder {
        TextView title_tv;
        TextView line_tv;
    }
}
