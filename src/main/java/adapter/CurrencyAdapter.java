/*
 * Lists currencies from two parallel arrays, showing the name and the currency text found at the
 * same index, and puts a check icon on the row whose index equals selectedPosition. The row count
 * comes from currencies alone, so names must hold at least as many entries.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public final class CurrencyAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final String[] names;
    public final String[] currencies;
    /**
     * -1 means no row is checked; after setting it, the caller must notify the adapter so visible
     * rows are redrawn.
     */
    public int selectedPosition = -1;
    public final int layoutId;

    public CurrencyAdapter(Activity activity, String[] names, String[] currencies) {
        this.inflater = LayoutInflater.from(activity);
        this.names = names;
        this.currencies = currencies;
         layoutId = MyApplication.newUI
                ? R.layout.dialog_setting_scurrency_item_new
                : R.layout.dialog_setting_scurrency_item;
    }

    @Override
    public int getCount() {
        // A null currencies array gives an empty list instead of throwing.
        return currencies == null ? 0 : currencies.length;
    }

    @Override
    public Object getItem(int position) {
        return currencies[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CurrencyViewHolder holder;
        if (convertView == null) {
            holder = new CurrencyViewHolder();
            convertView = inflater.inflate(layoutId, null);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.imageView17);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.currency = (TextView) convertView.findViewById(R.id.currency);
            convertView.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) convertView.getTag();
        }

        holder.name.setText(names[position]);
        holder.currency.setText(currencies[position]);

        // Both branches set the visibility, so a recycled row never keeps an old check mark.
        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class CurrencyViewHolder {
        public ImageView checkIcon;
        public TextView name;
        public TextView currency;
    }
}
