/*
 * A RecyclerView adapter that renders a grid of day numbers, or of short month names when built in
 * month mode, and highlights the cells whose value is in a selection list. The constructor picks
 * plain and highlight colours once, from the dark or light flag and the theme index in
 * MyApplication. onBindViewHolder paints each cell with the plain colours, then switches to the
 * highlight colours if the cell's value is selected. Clicks are forwarded with the bound position
 * to an optional OnItemClickListener, and setdata swaps the selection and rebinds every cell.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

import java.util.ArrayList;

public class MonthDayAdapter extends RecyclerView.Adapter<MonthDayAdapter.MyViewHolder> {

    private Activity context;
    private String[] months;
    private ArrayList<Integer> days;
    /**
     * Holds values that are matched against entries of days, not list positions.
     */
    private ArrayList<Integer> selectdays;
    private boolean ismonth;
    /**
     * backcolor and textcolor are the unselected cell colours; selecetdcolor is the background of
     * a selected cell and selectedcolor is the text drawn on it.
     */
    private int backcolor;
    private int textcolor;
    private int selectedcolor;
    private int selecetdcolor;

    public MonthDayAdapter(Activity context, ArrayList<Integer> days, ArrayList<Integer> selectdays, boolean ismonth){
        this.context=context;
        this.days=days;
        this.selectdays=selectdays;
        this.ismonth=ismonth;
        // In month mode the label is months[position], so this array needs at least days.size()
        // entries.
        months=context.getResources().getStringArray(R.array.monthStringsshort);
        if (MyApplication.backtheme){
            backcolor=context.getResources().getColor(R.color.blacktheme);
            textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            selectedcolor=context.getResources().getColor(R.color.blackthemetextcolor);
            // Only theme indexes 0 to 3 set the highlight background; any other value leaves
            // selecetdcolor at its default of 0.
            switch (MyApplication.whichtheme){
                case 0:
                    selecetdcolor=context.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    selecetdcolor=context.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    selecetdcolor=context.getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    selecetdcolor=context.getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        }else {
            backcolor=context.getResources().getColor(R.color.white);
            textcolor=context.getResources().getColor(R.color.circle_black);
            // In the light theme a selected cell shows white text on the theme's accent colour.
            selectedcolor=context.getResources().getColor(R.color.white);
            switch (MyApplication.whichtheme){
                case 0:
                    selecetdcolor=context.getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    selecetdcolor=context.getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    selecetdcolor=context.getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    selecetdcolor=context.getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
    }

    /**
     * Replaces the whole selection and rebinds every visible cell, because any of them may change
     * highlight.
     */
    public  void setdata(ArrayList<Integer> selectdays){
        this.selectdays=selectdays;
        notifyDataSetChanged();

    }

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// 给ViewHolder加载布局
        final View view= LayoutInflater.from(context).inflate(R.layout.monthdayitem,parent,false);
        final MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
// 在这里把数据绑定到View上
        if (ismonth){
            holder.day_tv.setText(months[position]);
        }else {
            holder.day_tv.setText(""+String.valueOf(days.get(position)));
        }


        // Reset to the plain colours first, because a recycled holder may still carry the
        // highlight from an earlier row.
        holder.day_rl.setBackgroundColor(backcolor);
        holder.day_tv.setTextColor(textcolor);

        // For example, with days holding 1 to 31 and selectdays holding 5, position 4 shows "5"
        // and matches, so it is painted in the accent colour and the loop stops.
        for (int j = 0; j < selectdays.size(); j++) {
            if (days.get(position)==selectdays.get(j)){
                holder.day_rl.setBackgroundColor(selecetdcolor);
                holder.day_tv.setTextColor(selectedcolor);
                break;
            }
        }


        // The listener gets the position captured when this cell was bound.
        holder.day_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The number of cells is the size of days in both modes.
        return days.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout day_rl;
        private TextView day_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            day_rl=(RelativeLayout)itemView.findViewById(R.id.day_rl);
            day_tv=(TextView)itemView.findViewById(R.id.day_tv);
        }
    }
}
