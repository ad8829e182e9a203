/*
 * Gives month-event rendering a refresh callback whose completion hook does nothing.
 */
package app.ui2;

import com.obrevio.melleria.helper.MonthEventRenderer;

/** Callback that does nothing. */
public final class NoOpCallback implements MonthEventRenderer.RefreshCallback {
    @Override
    public void onActionDone() {
    }
}
