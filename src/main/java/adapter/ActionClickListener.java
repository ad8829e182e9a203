/*
 * Click listener bound to a PreparationAdapter; each click checks that adapter's callback field
 * and only reads it when it is set.
 */
package adapter;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    private final PreparationAdapter target;

    public ActionClickListener(PreparationAdapter parent, int type) {
        this.target = parent;
    }

    @Override
    public void onClick(View v) {
        if (target.callback != null) {
            target.callback.getClass();
        }
    }
}
