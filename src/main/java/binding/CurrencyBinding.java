package binding;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of activity_setting_curreny. CurrencyActivity checks each required view before building
 * it; the root LinearLayout is exposed as allLin.
 */
public final class CurrencyBinding {
    @NonNull
    public final LinearLayout allLin;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ListView listView;

    public CurrencyBinding(@NonNull LinearLayout allLin, @NonNull AppBarLayout appBar,
            @NonNull ListView listView) {
        this.allLin = allLin;
        this.appBar = appBar;
        this.listView = listView;
    }
}
