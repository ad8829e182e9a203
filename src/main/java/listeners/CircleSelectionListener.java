package listeners;

import java.util.GregorianCalendar;

/** Receives the members and the start date chosen for an export. */
public interface CircleSelectionListener {
    void onAllCheckedChanged(boolean isChecked);

    void onDateChanged(GregorianCalendar date);

    void onUserIdsChanged(String userIds);
}
