/*
 * Builds a bottom-anchored dialog from the longclickphoto layout, lifted 10 dp above the screen
 * edge. A click on its longclick_rl area is passed to a ConfirmClickListener that holds this
 * dialog. The copy, share and save callbacks are declared in the nested interface and held in a
 * public field.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

public final
class PhotoLongClickDialog extends Dialog {
    public PhotoActionListener listener;

    public PhotoLongClickDialog( Activity context) {
        super(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.longclickphoto, null);

        // getWindow can return null, so gravity and offset are only applied when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();

            // With bottom gravity, y is the distance from the bottom edge, converted from 10 dp to
            // pixels for the device density.
            lp.y = DateTimeUtils.dpToPx(context, 10.0F);
            window.setAttributes(lp);
        }

        RelativeLayout longclick_rl = layout.findViewById(R.id.longclick_rl);
        longclick_rl.setOnClickListener(new ConfirmClickListener(this));
        setContentView(layout);
    }

    public
    interface PhotoActionListener {
        void copyimage();

        void shareImagegraph();

        void saveImagegraph();
    }

}
