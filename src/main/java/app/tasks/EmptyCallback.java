/*
 * Supplies a MonthEventRenderer.RefreshCallback whose onActionDone does nothing at all.
 */
package app.tasks;

import com.obrevio.melleria.helper.MonthEventRenderer;

public final class EmptyCallback implements MonthEventRenderer.RefreshCallback {
   @Override
   public final void onActionDone() {
   }
}
