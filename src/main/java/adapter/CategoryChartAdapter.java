/*
 * Feeds the category breakdown list beside a chart: each row shows a colour swatch or a divider,
 * the category name, the currency symbol, the amount and its share of a total. The caller first
 * hands over the rows and the total with setData, which also switches highlighting off. Calling
 * highlightRemoved afterwards turns highlighting on, picks a shaded background for rows flagged as
 * removed and relabels some of their names. getView reads the items, total, palette and highlight
 * state each time a row is bound, so a change in them shows once the list is redrawn.
 */
package adapter;

import android.app.Activity;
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
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class CategoryChartAdapter extends BaseAdapter{
    public final Context context;
    public final LayoutInflater inflater;
    public ArrayList<CategoryPieItemDao> items;
    public double totalamount;
    /**
     * Background for removed rows, set by highlightRemoved from MyApplication.backtheme and read
     * only while highlighting is true.
     */
    public int removedColor;
    public boolean highlighting;
    public final int itemLayout;
    public final int[] colors;
    /**
     * Layout and palette are fixed at construction from MyApplication.newUI, so changing that flag
     * later does not affect an existing adapter.
     */
    public CategoryChartAdapter(Activity context) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        CurrencyData currencyData=new CurrencyData();
        if (MyApplication.newUI){
            itemLayout= R.layout.chart_category_item_new;
            int[] themeColors = ThemeUtils.getThemeColors(currencyData);
            colors=themeColors;
        }else{
            itemLayout= R.layout.chart_category_item;
            colors=currencyData.paletteOne;

        }

    }
    /**
     * Replaces the rows by reference, not by copy, and clears any earlier highlight, so
     * highlightRemoved must run after this call to take effect.
     */
    public final void setData(ArrayList<CategoryPieItemDao> itemDaos,double total) {
        items = itemDaos;
        totalamount=total;
        highlighting=false;
    }
    public final void highlightRemoved() {
        highlighting=true;
        if(MyApplication.backtheme){

            removedColor = Color.parseColor("#484a54");
        }else{
            removedColor = Color.parseColor("#EBEBEB");
        }
        int num=1;
        if(items!=null){
            for (CategoryPieItemDao item: items ) {
                if(item.isRemove()){
                    if(item.getCategoryName()!=null&&!item.getCategoryName().contains(".com")){
                        if(item.getCategoryName().length()==36){
                            item.setCategoryName(context.getString(R.string.no_email_show)+num);
                            num++;
                        }
                    }
                }
            }
        }


    }

    @Override
    public final int getCount() {
        // Zero rows before setData is called, so the list never asks getView for a row then.
        return items==null? 0: items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final class CategoryHolder {
        public View colorView;
        public View lineView,divider;
        public TextView accountText;
        public TextView currencyText;
        public TextView amountText;
        public TextView percentText;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView=inflater.inflate(itemLayout, null);
            holder.colorView=convertView.findViewById(R.id.color_view);
            holder.divider = convertView.findViewById(R.id.view);
            holder.accountText=(TextView)convertView.findViewById(R.id.account_txt);
            holder.currencyText=(TextView)convertView.findViewById(R.id.currency_txt);
            holder.amountText=(TextView)convertView.findViewById(R.id.amount_txt);
            holder.percentText=(TextView)convertView.findViewById(R.id.percent_txt);
            holder.lineView=convertView.findViewById(R.id.mline_label);
            convertView.setTag(holder);
        }else{
            holder = (CategoryHolder) convertView.getTag();
        }
        // Only the old layout has the separator line: it shows under every row but the last, and
        // stays hidden when there is a single row.
        if(!MyApplication.newUI){
            if(items.size()>1){
                if (items.size()-1==position){
                    holder.lineView.setVisibility(View.GONE);
                }else{
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.lineView.setVisibility(View.GONE);
            }
        }
        // Rows of type 1 show a divider in place of the colour swatch.
        if (items.get(position).getType() == 1){
            holder.divider.setVisibility(View.VISIBLE);
            holder.colorView.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.VISIBLE);
            // The swatch's background must be a GradientDrawable; colours are taken modulo 10, so
            // position 12 reuses palette entry 2 and the palette needs at least ten entries.
            GradientDrawable shape = (GradientDrawable) holder.colorView.getBackground();
            shape.setColor(colors[position%10]);
        }

        // Backgrounds are set on every bind, transparent ones included, because a recycled row
        // view may still carry the removed-row shade from an earlier position.
        if(highlighting){
            if (items.get(position).isRemove()){
                convertView.setBackgroundColor(removedColor);
            }else{
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }else{
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        String s = items.get(position).getCategoryName();

        holder.accountText.setText(s);

        holder.currencyText.setText(MyApplication.symbol);
        BigDecimal amountDB =items.get(position).getAllamount();
        String amountStr=amountDB.doubleValue()+"";
        BigDecimal AllAmount = new BigDecimal(amountDB.doubleValue());
        BigDecimal Amount = new BigDecimal(totalamount);
        holder.amountText.setText(MyApplication.symbol+ ColorUtil.formatMoney(amountStr));
        // A zero total would make BigDecimal.divide throw ArithmeticException, so the share is
        // shown as zero instead.
        if (totalamount==0){
            holder.percentText.setText(ColorUtil.formatPercent(new BigDecimal(0)));
        }else{
            // Share is the amount divided by the total, kept to six decimal places with half-up
            // rounding; for example 25 of 200 gives 0.125000 before formatPercent turns it into
            // text.
            holder.percentText.setText(ColorUtil.formatPercent(AllAmount.divide(Amount, 6, BigDecimal.ROUND_HALF_UP)));
        }

        return convertView;
    }
}
