/*
 * Builds chart legend rows from onShareSelected items. Each row shows a color marker or a plain
 * view, the item's name, its amount with the currency symbol, and its share of a total.
 * setAdapterDate stores the data and total and turns off "who" mode. setWho then turns the mode
 * on, which shades rows flagged as removed and relabels some of their names. Neither method
 * notifies, so the caller refreshes the list afterwards. Marker colors come from
 * Common.categoryColors, cycling by row position.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.onShareSelected;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.helper.ColorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CategoryListViewAdapter extends BaseAdapter{

    private ArrayList<onShareSelected> mData;
    private Common common;
    private Context context;
    /**
     * The denominator for every row's percentage. A value of 0 makes every row show 0.
     */
    private double total;
    private LayoutInflater mInflater;
    /**
     * Assigned only in setWho. It is read only while isWho is true, which also only setWho can
     * set, so it is always assigned before use.
     */
    private int  removebColor;
    private boolean  isWho;

    public CategoryListViewAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        common = new Common();

    }

    /**
     * Turns who-mode off each time new data arrives, so setWho(true) must be called again after
     * it.
     */
    public void setAdapterDate(ArrayList<onShareSelected> data, double totalAmount) {
        this.mData = data;
        this.total = totalAmount;
        isWho = false;
    }

    @Override
    public int getCount() {
        return (this.mData == null) ? 0 : mData.size();
    }

    public void setWho(boolean iswho){
        isWho = iswho;
        if (MyApplication.backtheme){
            removebColor = Color.parseColor("#484a54");
        }else {
            removebColor = Color.parseColor("#EBEBEB");
        }
        // The names are changed on the items themselves, so the caller's objects keep the new
        // labels.
        if (iswho && mData!=null){
            int count = 1;
            for (onShareSelected categoryPieViewItemDao: mData){
                if (categoryPieViewItemDao.isRemove()){
                    // A name of exactly 36 characters that lacks ".com" is treated as an id
                    // instead of an email. It is replaced with the no_email_show string plus a
                    // running number. For example, two such removed items become that label plus
                    // "1" and plus "2", in list order.
                    if (categoryPieViewItemDao.getCategoryName() !=null  && !categoryPieViewItemDao.getCategoryName().contains(".com") && categoryPieViewItemDao.getCategoryName().length() == 36){
                        categoryPieViewItemDao.setCategoryName(context.getString(R.string.no_email_show)+count);
                        ++count;
                    }
                }

            }
        }

    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.chart_category_item, null);
            holder.colorView = convertView.findViewById(R.id.color_view);
            holder.view = convertView.findViewById(R.id.view);
            holder.categoryTextView = convertView.findViewById(R.id.account_txt);
            holder.currencyTextView = convertView.findViewById(R.id.currency_txt);
            holder.amoutTextView = convertView.findViewById(R.id.amount_txt);
            holder.percentTextView = convertView.findViewById(R.id.percent_txt);
            holder.mline_label = convertView.findViewById(R.id.mline_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden under the last row, and also when there is only one row.
        if (mData.size() > 1) {
            if (mData.size() - 1 == position) {
                holder.mline_label.setVisibility(View.GONE);
            } else {
                holder.mline_label.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mline_label.setVisibility(View.GONE);
        }

        // Type 1 items show the plain view in place of the colored marker.
        if (mData.get(position).getType() == 1) {
            holder.view.setVisibility(View.VISIBLE);
            holder.colorView.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.VISIBLE);
            GradientDrawable myGrad = (GradientDrawable) holder.colorView.getBackground();
            // The color index wraps every ten rows, so position 12 uses categoryColors[2].
            myGrad.setColor(common.categoryColors[position % 10]);
        }

        if (isWho){
            if (mData.get(position).isRemove()){
                convertView.setBackgroundColor(removebColor);
            }else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        String categoryName = mData.get(position).getCategoryName();
        holder.categoryTextView.setText(categoryName);
        holder.currencyTextView.setText(MyApplication.symbol);
        // The item's amount passes through a double before it is formatted and divided.
        double allamount = mData.get(position).getAllamount().doubleValue();

        BigDecimal amount = new BigDecimal(allamount);
        BigDecimal allcount = new BigDecimal(total);
        holder.amoutTextView.setText(MyApplication.symbol + ColorUtil.formatMoney(allamount + ""));
        // Guards the division, since BigDecimal.divide by zero throws ArithmeticException.
        // Otherwise the share is kept to six decimals with half-up rounding: 25 of 200 gives
        // 0.125000 for formatPercent.
        if (total == 0) {
            holder.percentTextView.setText(ColorUtil.formatPercent(new BigDecimal(0)));
        } else {
            holder.percentTextView.setText(ColorUtil.formatPercent(amount.divide(allcount, 6,
                    BigDecimal.ROUND_HALF_UP)));
        }

        return convertView;
    }

    public class ViewHolder {
        public View colorView;
        public View view;
        public TextView categoryTextView;
        public TextView amoutTextView;
        public TextView currencyTextView;
        public TextView percentTextView;
        public View mline_label;
    }
}
