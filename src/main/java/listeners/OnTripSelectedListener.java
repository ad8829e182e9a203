package listeners;

/** Host that redraws its main view. */
public interface OnTripSelectedListener {
    void refreshMainView();
}
