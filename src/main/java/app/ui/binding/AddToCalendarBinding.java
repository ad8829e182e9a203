/*
 * Holds typed references to the views of the addtocalendar layout: two MyNumberPicker wheels, two
 * icons and a title under a LinearLayout root. Callers get an instance through inflate. It builds
 * the view tree, looks up each child by id in a fixed order, and fails fast with the resource name
 * of the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyNumberPicker;

public final class AddToCalendarBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MyNumberPicker datePicker;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MyNumberPicker timePicker;

    public AddToCalendarBinding(@NonNull LinearLayout rootView,
            @NonNull MyNumberPicker datePicker,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull TextView titleText,
            @NonNull MyNumberPicker timePicker) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.timePicker = timePicker;
    }

    @NonNull
    public static AddToCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, unattached, so the
        // root's layout_ attributes are not resolved against any container here.
        View root = inflater.inflate(R.layout.addtocalendar, null, false);

        // id always holds the last id tried, so the message after the block names the view that
        // failed. For example, if left_iv is missing, date_np has already passed, id is
        // R.id.left_iv, and the exception names that resource.
        int id;
        missingId: {
            id = R.id.date_np;
            MyNumberPicker dateNp = (MyNumberPicker) ViewFinder.findChildViewById(id, root);
            if (dateNp == null) {
                break missingId;
            }

            id = R.id.left_iv;
            ImageView leftIv = (ImageView) ViewFinder.findChildViewById(id, root);
            if (leftIv == null) {
                break missingId;
            }

            id = R.id.right_iv;
            ImageView rightIv = (ImageView) ViewFinder.findChildViewById(id, root);
            if (rightIv == null) {
                break missingId;
            }

            id = R.id.textview;
            TextView textview = (TextView) ViewFinder.findChildViewById(id, root);
            if (textview == null) {
                break missingId;
            }

            id = R.id.time_np;
            MyNumberPicker timeNp = (MyNumberPicker) ViewFinder.findChildViewById(id, root);
            if (timeNp == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast assumes the layout's root is a
            // LinearLayout, otherwise a ClassCastException is thrown.
            return new AddToCalendarBinding((LinearLayout) root, dateNp, leftIv, rightIv, textview,
                    timeNp);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
