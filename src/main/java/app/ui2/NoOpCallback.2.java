/*
 * Empty RefreshCallback that onEventAction passes when nothing should follow.
 */
package app.ui2;

import com.obrevio.melleria.helper.MonthEventRenderer;

public final class NoOpCallback implements MonthEventRenderer.RefreshCallback {
    @Override
    public void onActionDone() {
    }
}
