/*
 * Click handler for a TaskSortDialog option. It turns off showing completed items in the owner's
 * settings, then has the owner update the visibility of the container and three icons given at
 * construction.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ViewToggleListener implements View.OnClickListener {
    public final TaskSortDialog owner;
    public final RelativeLayout container;
    public final ImageView firstIcon, secondIcon, thirdIcon;

    public ViewToggleListener(TaskSortDialog owner, RelativeLayout container, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon) {
        this.owner = owner;
        this.container = container;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public void onClick(View v) {
        owner.settings.setShowCompleted(false);
        owner.updateVisibility(container, firstIcon, secondIcon, thirdIcon);
    }
}
