/*
 * Switches the owner dialog to day mode: shows the day panel, hides the time panel only in
 * portrait, and gives the day label the theme color.
 */
package app.dialog;

import android.view.View;

public final class ShowDetailsClickListener implements View.OnClickListener {
    public final CustomNotificationDialog owner;

    public ShowDetailsClickListener(CustomNotificationDialog o) { this.owner = o; }

    @Override public final void onClick(View view) {
        CustomNotificationDialog o = owner;
        o.dayMode = true;
        if (!o.landscape) o.timeLinear.setVisibility(View.GONE);
        o.dayLinear.setVisibility(View.VISIBLE);
        o.dayText.setTextColor(o.themeColor);
        o.timeText.setTextColor(o.textColor);
    }
}
