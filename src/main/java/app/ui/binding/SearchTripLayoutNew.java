/*
 * Inflates the new-style trip search layout and binds the same three children as SearchTripLayout,
 * with the same checks and error message; only the layout resource differs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

/**
 * Holds the search field, toolbar and result list of the searchtripactivity_new layout (new-style trip search layout).
 */
public final class SearchTripLayoutNew {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText searchText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView recyclerView;

    public SearchTripLayoutNew(@NonNull LinearLayout rootView, @NonNull EditText searchText,
            @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.searchText = searchText;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static SearchTripLayoutNew inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.searchtripactivity_new, null, false);

        // id is set before each lookup, so a break leaves it on the first id that returned null,
        // and the throw after the block names that id. When all three views are found, the block
        // returns and the throw is never reached.
        int id;
        missingId: {
            id = R.id.search_et;
            EditText searchText = (EditText) ViewFinder.findChildViewById(id, root);
            if (searchText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(id, root);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.recyleview;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, root);
            if (recyclerView == null) {
                break missingId;
            }

            // The inflated root is cast to LinearLayout, so searchtripactivity_new must keep a
            // LinearLayout at its top level for inflate to succeed.
            return new SearchTripLayoutNew((LinearLayout) root, searchText, toolbar, recyclerView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
