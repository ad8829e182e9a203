package listeners;

import android.view.View;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.MonthEventRenderer;

/** A calendar screen that shows the action popup for a long-pressed cell or event. */
public interface Refreshable {
    void showLongPressPopup(int day, View anchor, CalendarItem item, long time, float x, float y, MonthEventRenderer.RefreshCallback callback);
}
