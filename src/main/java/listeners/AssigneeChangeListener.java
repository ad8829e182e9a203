package listeners;

import com.obrevio.melleria.dao.ReminderState;

/** Receives the choices made in the choice dialogs of an editor screen. */
public interface AssigneeChangeListener {
    void onChoiceSelected(int type, int which);

    void onItemChosen(int type, ReminderState state);
}
