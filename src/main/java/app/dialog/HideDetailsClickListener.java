/*
 * Switches the owner dialog to time mode: shows the time panel, hides the day panel only in
 * portrait, and gives the time label the theme color.
 */
package app.dialog;

import android.view.View;

public final class HideDetailsClickListener implements View.OnClickListener {
    public final CustomNotificationDialog owner;

    public HideDetailsClickListener(CustomNotificationDialog o) { this.owner = o; }

    @Override public final void onClick(View view) {
        CustomNotificationDialog o = owner;
        o.dayMode = false;
        o.timeLinear.setVisibility(View.VISIBLE);
        if (!o.landscape) o.dayLinear.setVisibility(View.GONE);
        o.dayText.setTextColor(o.textColor);
        o.timeText.setTextColor(o.themeColor);
    }
}
