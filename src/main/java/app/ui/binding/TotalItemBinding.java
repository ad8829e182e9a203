/*
 * Binds an already inflated subtree that shows a total. It checks five children by id and keeps
 * only two TextViews, amount_tv and date_tv, under the RelativeLayout root. Other bindings call
 * bind on a child they found, so a missing child here also surfaces as a NullPointerException from
 * their inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

public final class TotalItemBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView amountTv;

    @NonNull
    public final TextView dateTv;

    public TotalItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amountTv,
            @NonNull TextView dateTv) {
        this.rootView = rootView;
        this.amountTv = amountTv;
        this.dateTv = dateTv;
    }

    @NonNull
    public static TotalItemBinding bind(@NonNull View rootView) {
        // Checks run in a fixed order; the first absent id leaves the block and is the one named
        // in the message.
        int id;
        missingId: {
            id = R.id.amount_tv;
            TextView amountTv = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (amountTv == null) {
                break missingId;
            }

            id = R.id.date_tv;
            TextView dateTv = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (dateTv == null) {
                break missingId;
            }

            // This id comes from another package's R class rather than the app's own. The image,
            // total_re and total_tv lookups make those views required for bind to succeed, even
            // though only the two text views are stored.
            id = com.appsflyer.R.id.image;
            ImageView image = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (image == null) {
                break missingId;
            }

            id = R.id.total_re;
            RelativeLayout totalRe = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
            if (totalRe == null) {
                break missingId;
            }

            id = R.id.total_tv;
            TextView totalTv = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (totalTv == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout, so bind throws ClassCastException when given a
            // view of another type.
            return new TotalItemBinding((RelativeLayout) rootView, amountTv, dateTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
