/*
 * Feeds a RecyclerView list picker. Its first row is a fixed "create new list" entry, and the rows
 * after it show the TaskDao lists shifted by one. selposition is the checked row as an adapter
 * position, so list index 0 is row 1, and setdata moves the check mark and rebinds every row. A
 * tap on any row, including the create row, sends its adapter position to the listener set through
 * setonItemClickListner, if one is set.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.databinding.AdapterAddshoppingllistItemBinding;

import java.util.ArrayList;

public class AddshoppinglistAdapter extends RecyclerView.Adapter<AddshoppinglistAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<TaskDao> taskDaos;
    private int selposition;
    public OnItemClickListener onItemClickListener;

    public AddshoppinglistAdapter(Activity context, ArrayList<TaskDao> taskDaos, int selposition) {
        this.context = context;
        this.taskDaos = taskDaos;
        this.selposition=selposition;
    }

    public void setdata(int position){
        this.selposition=position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterAddshoppingllistItemBinding binding = AdapterAddshoppingllistItemBinding.inflate(context.getLayoutInflater(), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(position==0){
            holder.binding.titleTv.setText(context.getResources().getString(R.string.createnewlist));
            holder.binding.addnewIv.setVisibility(View.VISIBLE);
            holder.binding.selIv.setVisibility(View.INVISIBLE);
            holder.binding.privacyIconiv.setVisibility(View.GONE);
            holder.binding.titleTv.setTextColor(context.getResources().getColor(R.color.eventattent_sel));
        }else{
            if(MyApplication.backtheme){
                holder.binding.titleTv.setTextColor(context.getResources().getColor(R.color.blackthemetextcolor));
            }else{
                holder.binding.titleTv.setTextColor(context.getResources().getColor(R.color.circle_black));
            }
            // Rows after row 0 map to taskDaos[position - 1]. For example, with three lists there
            // are four rows, and row 2 shows the second list.
            TaskDao taskDao=taskDaos.get(position-1);
            holder.binding.addnewIv.setVisibility(View.GONE);
            holder. binding.titleTv.setText(taskDao.getTpTitle());
            if(selposition==position){
                holder.binding.selIv.setVisibility(View.VISIBLE);
            }else{
                holder.binding.selIv.setVisibility(View.INVISIBLE);
            }
            // The privacy icon is shown only when DataSpareField2 is exactly "1"; null or any
            // other value hides it.
            boolean isshareprivate=taskDao.getDataSpareField2()!=null&&taskDao.getDataSpareField2().equals("1");
            if(isshareprivate){
                holder.binding.privacyIconiv.setVisibility(View.VISIBLE);
            }else{
                holder.binding.privacyIconiv.setVisibility(View.GONE);
            }
        }

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing. The position sent is the one captured
                // when the row was bound.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClickListner(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the create entry, so an empty list still shows one row.
        return taskDaos.size()+1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        AdapterAddshoppingllistItemBinding binding;

        public ViewHolder(AdapterAddshoppingllistItemBinding itemView) {
            super(itemView.getRoot());
            binding=itemView;
        }

    }

    public void setonItemClickListner(OnItemClickListener onItemClickListner){
        this.onItemClickListener=onItemClickListner;
    }

    public interface OnItemClickListener{
        void onItemClickListner(int position);
    }


}
