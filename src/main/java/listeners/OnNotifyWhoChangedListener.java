package listeners;

/**
 * Receives the members to notify about an item. No caller in the given sources (the screens that
 * pick them, to be written, call it).
 */
public interface OnNotifyWhoChangedListener {
    void onWhoChanged(String ids);
}
