/*
 * Wraps the expense_details layout: a toolbar in an AppBarLayout, a RecyclerView, and two nested
 * sections exposed through TotalItemBinding and NewLayoutBinding. inflate creates the tree and
 * resolves six required children. It then hands two of them to the nested bind methods, which
 * check their own children in turn. Any absent view aborts with a NullPointerException naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obrevio.melleria.R;

import app.ui.ViewFinder;

public final class ContentToolbarBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TotalItemBinding totalInfo;

    @NonNull
    public final RelativeLayout contentRoot;

    @NonNull
    public final NewLayoutBinding listBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    public ContentToolbarBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull LinearLayout contentLayout,
            @NonNull TotalItemBinding totalInfo,
            @NonNull RelativeLayout contentRoot,
            @NonNull NewLayoutBinding listBinding,
            @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.totalInfo = totalInfo;
        this.contentRoot = contentRoot;
        this.listBinding = listBinding;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates expense_details without a parent; the root fills both rootView and contentRoot.
     */
    @NonNull
    public static ContentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.expense_details, null, false);
        // The order here fixes the indexes used below: 0 appbar, 1 expense_li, 2 layout, 3
        // newlayout, 4 recyleview, 5 toolbar. Adding or reordering an id means changing the casts
        // and bind calls to match.
        int[] ids = {R.id.appbar, R.id.expense_li, R.id.layout, R.id.newlayout, R.id.recyleview,
                R.id.toolbar};
        View[] views = new View[ids.length];
        // Stops at the first missing id, so a layout lacking both recyleview and toolbar reports
        // only recyleview.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(ids[i], root);
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        RelativeLayout contentRoot = (RelativeLayout) root;
        // A found view of another type makes its cast throw ClassCastException; the nested bind
        // calls run only after all six ids were found.
        return new ContentToolbarBinding(contentRoot, (AppBarLayout) views[0],
                (LinearLayout) views[1], TotalItemBinding.bind(views[2]), contentRoot,
                NewLayoutBinding.bind(views[3]), (RecyclerView) views[4], (Toolbar) views[5]);
    }
}
