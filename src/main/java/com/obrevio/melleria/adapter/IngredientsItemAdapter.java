/*
 * Lists ingredient strings in a RecyclerView, one text row each, coloring the text by the app-wide
 * theme flag read at bind time.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.databinding.AdapterIngredientsitemBinding;

import java.util.ArrayList;

public class IngredientsItemAdapter extends RecyclerView.Adapter<IngredientsItemAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<String> ingeditnes=new ArrayList<>();
    public IngredientsItemAdapter(Activity context, ArrayList<String> datalist){
        this.context=context;
        // The caller's list is used directly, so later changes to it show once the adapter is
        // notified; a null list makes getItemCount throw.
        this.ingeditnes=datalist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterIngredientsitemBinding binding = AdapterIngredientsitemBinding.inflate(context.getLayoutInflater(),parent,false);
        ViewHolder viewHolder = new ViewHolder(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Concatenating with an empty string turns a null entry into the text "null" instead of
        // throwing.
        holder.binding.titleTv.setText(""+ingeditnes.get(position));
        // The flag is checked on every bind, so rows rebound after a theme switch pick up the new
        // color without recreating the adapter.
        if (MyApplication.backtheme){
            holder.binding.titleTv.setTextColor(context.getResources().getColor(R.color.blackthemetextcolor));
        }else {
            holder.binding.titleTv.setTextColor(context.getResources().getColor(R.color.blackpopopback));
        }
    }

    @Override
    public int getItemCount() {
        return ingeditnes.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        AdapterIngredientsitemBinding binding;

        public ViewHolder(AdapterIngredientsitemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
