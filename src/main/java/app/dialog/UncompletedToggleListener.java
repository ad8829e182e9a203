/*
 * Click handler that flips the stored "uncompletedup" preference of a TaskSortDialog and then asks
 * that dialog to refresh a layout and three icons through updateVisibility.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.activity.ActivityUtils;

public final class UncompletedToggleListener implements android.view.View.OnClickListener {
    public final TaskSortDialog rowHolder;
    public final RelativeLayout layout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;

    public UncompletedToggleListener(TaskSortDialog rowHolder, RelativeLayout layout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon) {
        this.rowHolder = rowHolder;
        this.layout = layout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public void onClick(View v) {
        // The new value is the opposite of what isUncompletedUp() reports, written through
        // ActivityUtils.saveBoolean into the dialog's settings preferences.
        if(rowHolder.settings.isUncompletedUp()){
            ActivityUtils.saveBoolean(rowHolder.settings.prefs, "uncompletedup", false);
        }else{
            ActivityUtils.saveBoolean(rowHolder.settings.prefs, "uncompletedup", true);
        }
        // The refresh runs after the save, so it happens once per click with the flag already
        // written.
        rowHolder.updateVisibility(layout, firstIcon, secondIcon, thirdIcon);
    }
}
