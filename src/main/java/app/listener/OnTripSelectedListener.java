package app.listener;

/** Host told when the calendar switched between its views. */
public interface OnTripSelectedListener {
    void onViewChanged(boolean changed);
}
