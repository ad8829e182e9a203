/*
 * Shows the preparation steps held in items as a RecyclerView of rows, each labeled with the
 * localized step word plus a 1-based number and carrying a delete icon. onCreateViewHolder checks
 * the inflated row's required child views and builds an IconLabelBinding from them.
 * onBindViewHolder attaches a DeleteStepClickListener carrying the bound position; that listener
 * reaches the recipe screen through the listener field, which must be set for deletes to act.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.PendingImage;
import app.ui.ViewFinder;
import app.ui.binding.IconLabelBinding;

import java.util.ArrayList;

public final class PrepStepAdapter extends RecyclerView.Adapter<PrepStepAdapter.StepHolder> {
    public final Activity activity;
    public ArrayList<PendingImage> items;

    public PrepStepAdapter(Activity activity, ArrayList<PendingImage> items) {
        this.activity = activity;
        this.items = items;
        stepLabel = this.activity.getResources().getString(R.string.step);
    }

    public final String stepLabel;
    /**
     * Empty marker type; DeleteStepClickListener casts the set value to RecipeSelectionListener.
     */
    public StepClickListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class StepHolder extends RecyclerView.ViewHolder {
        public final IconLabelBinding binding;

        public StepHolder(IconLabelBinding b) {
            super(b.rootLayout);
            this.binding = b;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull StepHolder holder, final int pos) {
        // Position 0 is labeled with the step word followed by 1, position 1 with 2, and so on.
        holder.binding.labelText.setText(stepLabel+(pos+1));
        // A new listener is created on each bind so it carries the current position after rows
        // shift.
        View.OnClickListener listener=new DeleteStepClickListener(PrepStepAdapter.this, pos);
        holder.binding.iconImage.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public final StepHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.adapter_preparationstepitem, p, false);
        // missingId tracks the view checked last, so the exception names the first of delete_iv,
        // list_sort_iv, list_sort_rl and title_tv that the row lacks; the two sort views are
        // checked but not kept in the binding.
        int missingId = R.id.delete_iv;
        ImageView deleteIv = (ImageView) ViewFinder.findChildViewById(R.id.delete_iv, view);
        if (deleteIv != null) {
            missingId = R.id.list_sort_iv;
            if ((ImageView) ViewFinder.findChildViewById(R.id.list_sort_iv, view) != null) {
                missingId = R.id.list_sort_rl;
                if ((RelativeLayout) ViewFinder.findChildViewById(R.id.list_sort_rl, view) != null) {
                    missingId = R.id.title_tv;
                    TextView titleTv = (TextView) ViewFinder.findChildViewById(R.id.title_tv, view);
                    if (titleTv != null) {
                        IconLabelBinding bg = new IconLabelBinding((RelativeLayout) view, deleteIv, titleTv);
                        return new StepHolder(bg);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public interface StepClickListener {

    }

}
