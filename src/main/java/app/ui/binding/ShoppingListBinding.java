/*
 * Binds the addnewshoppinglist layout, a LinearLayout root that must contain a RecyclerView with
 * id recyleview. inflate builds the tree without a parent and returns the binding, or throws a
 * NullPointerException naming the id when the list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

public final class ShoppingListBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public ShoppingListBinding(@NonNull LinearLayout rootView,
                                @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.addnewshoppinglist, null, false);

        // The labeled block lets a failed lookup jump straight to the shared error path below
        // while id still holds the id that was tried.
        int id;
        missingId: {
            id = R.id.recyleview;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, root);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast requires the layout's root to be a LinearLayout; any other root type
            // throws ClassCastException.
            return new ShoppingListBinding((LinearLayout) root, recyclerView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
