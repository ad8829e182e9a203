package listeners;

/** A screen that reloads what it shows when its data changed elsewhere. */
public interface RefreshListener {
    void refresh();
}
