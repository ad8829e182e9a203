package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;

import java.util.ArrayList;

/**
 * The editable ingredient rows of the recipe editor. The texts live in the rows' EditTexts; the
 * listeners copy them back into the list before it changes.
 */
public final class RecipientsAdapter extends RecyclerView.Adapter {

    /** Handed to the row listeners; RecipeEditCallback carries the editor. */
    public interface RecipientListener {
    }

    public final class RecipientHolder extends RecyclerView.ViewHolder {
        public final EditText titleEdit;
        public final ImageView deleteView;

        public RecipientHolder(View v) {
            super(v);
            titleEdit = (EditText) v.findViewById(R.id.title_et);
            deleteView = (ImageView) v.findViewById(R.id.delete_iv);
        }
    }

    public final Activity activity;
    public ArrayList<String> items;
    public RecipientListener listener;

    public RecipientsAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_recipientgedients_item, parent, false);
        return new RecipientHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecipientHolder h = (RecipientHolder) holder;
        h.titleEdit.setText(items.get(position));
        // Enter on the last row adds a row; the delete icon removes this one.
        h.titleEdit.setOnEditorActionListener(new RecipeEnterListener(this, position));
        h.deleteView.setOnClickListener(new RecipeDeleteClickListener(this, position));
    }
}
