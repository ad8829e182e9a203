/*
 * Shows recipe ingredients as editable text rows backed directly by the caller's list of strings.
 * Typing writes each change straight into that list at the holder's current adapter position. The
 * last row, while empty, acts as a blank entry slot with its delete and sort controls hidden.
 * Delete taps and the keyboard's Done action are reported by position to the optional listener,
 * which does the adding and removing.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.databinding.AdapterRecipientgedientsItemBinding;

import java.util.ArrayList;

public class RecipeIngredientsAdapter extends RecyclerView.Adapter<RecipeIngredientsAdapter.ViewHolder> {
    private Activity context;
    /**
     * The caller's list object is kept and edited in place by the text watcher, so the caller sees
     * typed text without any callback.
     */
    private ArrayList<String> ingeditnes;
    public onItemClickListener onItemClickListener;

    public RecipeIngredientsAdapter(Activity context, ArrayList<String> ingeditnes) {
        this.context = context;
        this.ingeditnes = ingeditnes;
    }
public void setdata(ArrayList<String> ingeditnes){
        this.ingeditnes=ingeditnes;
        notifyDataSetChanged();
}
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AdapterRecipientgedientsItemBinding.inflate(context.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The old watcher is removed before setText, so filling a recycled row does not fire it,
        // and a holder never carries more than one watcher.
        if (holder.watcher != null) {
            holder.binding.titleEt.removeTextChangedListener(holder.watcher);
        }
        holder.binding.titleEt.setText(ingeditnes.get(position));
        // Only an empty last row hides its controls; for ["salt", ""], row 1 hides delete and
        // sort, while an empty row in the middle keeps them.
        if(ingeditnes.size()-1==position&&ingeditnes.get(position).equals("")){
            holder.binding.deleteIv.setVisibility(View.GONE);
            holder.binding.listSortRl.setVisibility(View.GONE);
        }else{
            holder.binding.deleteIv.setVisibility(View.VISIBLE);
            holder.binding.listSortRl.setVisibility(View.VISIBLE);
        }
        holder.binding.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Log.v("mtest","aaaaaaaaaposition"+holder.binding.titleEt.getText().toString());
                    onItemClickListener.delete(position);

                }
            }
        });
        holder.binding.titleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed by returning true, which reports adddone with the bound
                // position; any other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (onItemClickListener != null) {
                        onItemClickListener.adddone(position);
                    }
                    return true;
                }
                return false;
            }
        });
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the holder's current adapter position rather than the bound one, and skips
                // the write when the row is detached or past the list's end.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < ingeditnes.size()) {
                    ingeditnes.set(pos, s.toString());
                }
                // Typing text shows the controls, but clearing the text does not hide them again
                // until the row is rebound.
                if(!s.toString().equals("")) {
                    holder.binding.deleteIv.setVisibility(View.VISIBLE);
                    holder.binding.listSortRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.binding.titleEt.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return ingeditnes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AdapterRecipientgedientsItemBinding binding;
        /**
         * The watcher attached at the last bind, kept so the next bind can remove it.
         */
        TextWatcher watcher;

        public ViewHolder(@NonNull AdapterRecipientgedientsItemBinding mbinding) {
            super(mbinding.getRoot());
            this.binding = mbinding;
        }

    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClickListener(int position);

        void delete(int position);
        void adddone(int position);

    }
}
