/*
 * Lists preparation steps by number only, each with a delete icon, as in the step-order view. A
 * delete tap reports the row's position to the optional listener; this adapter never changes the
 * list itself. setdata swaps in a new list and redraws every row.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.PreparationDao;
import com.obrevio.melleria.databinding.AdapterPreparationstepitemBinding;

import java.util.ArrayList;

public class PreparationSorAdapter extends RecyclerView.Adapter<PreparationSorAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<PreparationDao> preparationDaos;
    public onItemClickListener onItemClickListener;
    private String stepstr;

    public PreparationSorAdapter(Activity context, ArrayList<PreparationDao> preparationDaos) {
        this.context = context;
        this.preparationDaos = preparationDaos;
        // The step label is read once here, and each bind only appends the number.
        stepstr = context.getResources().getString(R.string.step);
    }
    /**
     * Replaces the list reference and redraws every row, with no per-item change events.
     */
    public void setdata(ArrayList<PreparationDao> preparationDaos){
        this.preparationDaos=preparationDaos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreparationSorAdapter.ViewHolder(AdapterPreparationstepitemBinding.inflate(context.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PreparationSorAdapter.ViewHolder holder, final int position) {
        // Position 0 is labeled with the step string followed by "1".
        holder.binding.titleTv.setText( stepstr+ (position + 1));
        holder.binding.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when the row was last bound.
                    onItemClickListener.delete(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return preparationDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AdapterPreparationstepitemBinding binding;
        public ViewHolder(@NonNull AdapterPreparationstepitemBinding mbinding) {
            super(mbinding.getRoot());
            this.binding = mbinding;
        }

    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void delete(int position);

    }
}
