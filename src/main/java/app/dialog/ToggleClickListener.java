/*
 * Handles a click on one row of a TaskSortDialog. Each click sets the dialog's show-completed flag
 * to true, never false, so repeated clicks do not turn it off. It then has the dialog refresh the
 * stored layout and three icons.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final
class ToggleClickListener implements View.OnClickListener {
    public final TaskSortDialog owner;
    public final RelativeLayout layout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;

    /**
     * Holds the row and its three icons so onClick can pass them unchanged to updateVisibility.
     */
    public ToggleClickListener(TaskSortDialog dialog, RelativeLayout layout, ImageView image1, ImageView image2, ImageView image3) {
        super();
        this.owner = dialog;
        this.layout = layout;
        this.firstIcon = image1;
        this.secondIcon = image2;
        this.thirdIcon = image3;
    }

    @Override
    public final void onClick(View v) {
        TaskSortDialog dialog = this.owner;
        // Completed entries are shown; the icons then follow the stored setting.
        dialog.settings.setShowCompleted(true);
        // The refresh runs after the setting is written, so the icons reflect the new value.
        dialog.updateVisibility(this.layout, this.firstIcon, this.secondIcon, this.thirdIcon);
    }
}
