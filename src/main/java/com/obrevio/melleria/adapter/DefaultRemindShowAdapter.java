/*
 * Lists alert choices for a popup in a RecyclerView, with one more row at the end for a custom
 * entry. The row that equals the current choice is drawn in blue, and all other rows use the theme
 * text color. Taps are passed to an optional listener together with the row's text view and
 * position. Text color is picked once from the global theme flag when the adapter is built.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.AlertItem;

import java.util.ArrayList;

public class DefaultRemindShowAdapter extends RecyclerView.Adapter<DefaultRemindShowAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<AlertItem> reminditemdaos;
    /**
     * The current alert. The row equal to it is highlighted.
     */
    private AlertItem reminditemdao;
    private OnItemClickListener onItemClickListener;
    private int textcolor;
    public DefaultRemindShowAdapter(Activity context, ArrayList<AlertItem> reminditemdaos,AlertItem reminditemdao) {

        this.context = context;
        this.reminditemdaos = reminditemdaos;
        this.reminditemdao = reminditemdao;
        if(MyApplication.backtheme){
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
        }else {
            textcolor = context.getResources().getColor(R.color.circle_black);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DefaultRemindShowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.remind_pop_list_item,parent,false);
        DefaultRemindShowAdapter.ViewHolder viewHolder = new DefaultRemindShowAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRemindShowAdapter.ViewHolder holder,  int position) {
        // Positions below the list size show alert names. The one extra position, equal to the
        // size, is the custom entry.
        if (position<reminditemdaos.size()){
            holder.remind_tv.setText(reminditemdaos.get(position).getName());
            // The match uses AlertItem.equals, so the highlight depends on how that class defines
            // equality.
            if (reminditemdao.equals(reminditemdaos.get(position))){
                holder.remind_tv.setTextColor(Color.rgb(66,133,244));
            } else {

                holder.remind_tv.setTextColor(textcolor);
            }
        }else {
            holder.remind_tv.setText(context.getResources().getString(R.string.custom));
            holder.remind_tv.setTextColor(textcolor);
        }

        // The listener is read at tap time, so a listener set after binding still gets taps, and
        // with none set taps do nothing. The position passed is the one captured when the row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClick(holder.remind_tv, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One more than the list, for the trailing custom row. For example, 3 alerts give 4 rows,
        // and position 3 is the custom row.
        return reminditemdaos.size()+1;
    }


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

   class ViewHolder extends RecyclerView.ViewHolder {

       TextView  remind_tv;
       public ViewHolder(@NonNull View itemView) {
           super(itemView);

           remind_tv = (TextView) itemView.findViewById(R.id.reming_pop_listitem_tv);
       }
   }
}
