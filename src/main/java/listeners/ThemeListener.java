package listeners;

/** Host of the task list adapter: reloads the list after the adapter changed a task. */
public interface ThemeListener {
    void refreshData();
}
