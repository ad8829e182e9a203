package listeners;

/** Receives the number of the page shown. */
public interface CountListener {
    void onCountChanged(int count);
}
