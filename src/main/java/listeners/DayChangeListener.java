package listeners;

import com.obrevio.melleria.dao.UserSettings;

/**
 * Receives the colour picked for a member. No caller in the given sources (the colour choice
 * screen, to be written, calls it).
 */
public interface DayChangeListener {
    void onColorSelected(Boolean joint, int color, UserSettings user);
}
