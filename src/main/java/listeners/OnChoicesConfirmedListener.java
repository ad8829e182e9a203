package listeners;

import java.util.ArrayList;

/** Receives the ids confirmed in a multiple choice dialog. */
public interface OnChoicesConfirmedListener {
    void onChoicesConfirmed(ArrayList<String> ids, int type);
}
