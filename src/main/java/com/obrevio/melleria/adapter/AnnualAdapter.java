/*
 * Lists two fixed header rows, then one row per string in nums, then a final add row. getCount
 * works out size from type and nums and stores it in a field. getView and each row's click
 * listener use that field to tell the rows apart, so getCount must have run for the current data
 * before rows are bound. Clicking an entry row removes it from nums in place. Clicks on the header
 * rows and the add row go to the registered ButtonClicKInterface.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.ButtonClicKInterface;

import java.util.ArrayList;

public class AnnualAdapter extends BaseAdapter {

    private Activity context;
    private int size;
    private ButtonClicKInterface buttonClicKInterface;
    private int type;
    /**
     * Stored by reference, so removing an entry on click also changes the list the caller passed
     * in.
     */
    private ArrayList<String> nums=new ArrayList<String>();

    private int textcolor;
    private int graytextcolor;

    public AnnualAdapter() {
        super();
    }

    public AnnualAdapter(Activity context,ArrayList<String> strings,int type) {
        super();
        this.context=context;
        this.type=type;
        this.nums=strings;
        if(MyApplication.backtheme){
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            graytextcolor=context.getResources().getColor(R.color.blackgraytext);
        }else{
            textcolor=context.getResources().getColor(R.color.textcolorblack);
            graytextcolor=context.getResources().getColor(R.color.tasks_gray);
        }
    }

    public void setinterface(ButtonClicKInterface buttonClicKInterface){
        this.buttonClicKInterface=buttonClicKInterface;
    }

    @Override
    public int getCount() {
        // Type 1 shows only the two fixed rows. Any other type adds one row per entry plus the add
        // row: three entries give size 6, with the entries at positions 2 to 4 and the add row at
        // 5.
        if (type==1){
            size=2;
        }else{
            size=2+nums.size()+1;
        }
        return size;
    }

    public void setdata(ArrayList<String> strings){
        this.nums=strings;
        notifyDataSetChanged();
    }

    public void settype(int type){
        this.type=type;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder=null;
        View view=null;
        if(convertview==null){
            holder = new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.annualsitem,null);
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.iv = (ImageView)view.findViewById(R.id.iv);
            holder.rl=(RelativeLayout)view.findViewById(R.id.rl);

            view.setTag(holder);
        }else{
            view=convertview;
            holder=(ViewHolder)view.getTag();
        }

        holder.title_tv.setTextColor(textcolor);
        if (position ==0){
            holder.title_tv.setText(context.getResources().getString(R.string.annual));
        }else if(position==1){
            holder.title_tv.setText(context.getResources().getString(R.string.roundnumber));
        } else{
            // The add-row check comes first, so position size-1 never indexes past the end of
            // nums.
            if (position==size-1){
                holder.title_tv.setText(context.getResources().getString(R.string.addround));
            }else{
                holder.title_tv.setText(DateFormateHelper.settimesday(context,nums.get(position - 2)));
            }
        }

        if(position==0){
            holder.iv.setImageResource(R.drawable.anniverchoose);
        }else if(position==1){
            holder.iv.setImageResource(R.drawable.anniverchoose);
        }else{
            holder.iv.setImageResource(R.drawable.annivercancel);
        }

        // Type 1 shows the icon only on row 0. Type 2 hides it on row 0 and on the add row, and
        // draws the add row's text in gray.
        if (type==1){
            if (position==0){
                holder.iv.setVisibility(View.VISIBLE);
            }else{
                holder.iv.setVisibility(View.GONE);
            }
        }else if(type==2){
            if (position==0){
                holder.iv.setVisibility(View.GONE);
            }else {
                if (position==size-1){
                    holder.iv.setVisibility(View.GONE);
                    holder.title_tv.setTextColor(graytextcolor);
                }else{
                    holder.iv.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 2 to size-2 are entries: a click deletes nums[position-2] and redraws.
                // The two fixed rows and the add row go to the interface instead, if one is set.
                if (position >= 2 && position < size - 1) {
                    nums.remove(position - 2);
                    notifyDataSetChanged();
                } else {
                    if (buttonClicKInterface != null) {
                        buttonClicKInterface.onclick(position);
                    }
                }

            }
        });
        return view;
    }

    class ViewHolder{
        TextView title_tv;
        ImageView iv;
        RelativeLayout rl;
    }
}
