package listeners;

/** Receives the member picked in a member choice dialog. */
public interface OnUserChangedListener {
    void onUserChanged(int position, String userId);
}
