package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Combines the toolbar views with two nested bindings, totalInfo and listBinding, so their
 * children are reached through those objects.
 */
public final class ContentToolbarBinding {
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

    /**
     * Stores references without checks. The nested bindings must already be built by the caller.
     */
    public ContentToolbarBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull LinearLayout contentLayout,
            @NonNull TotalItemBinding totalInfo,
            @NonNull RelativeLayout contentRoot,
            @NonNull NewLayoutBinding listBinding,
            @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.totalInfo = totalInfo;
        this.contentRoot = contentRoot;
        this.listBinding = listBinding;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
