/*
 * Callback whose onActionDone does nothing, passed with each long-press popup request.
 */
package app.ui2;

import com.obrevio.melleria.helper.MonthEventRenderer;

public final class WeekNoOpCallback implements MonthEventRenderer.RefreshCallback {
    @Override
    public final void onActionDone() {
    }
}
