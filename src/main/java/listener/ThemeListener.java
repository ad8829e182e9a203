package listener;

/** Search screen: reloads the todo results or the current tab. */
public interface ThemeListener {
    void onTodoRefresh();

    void reloadCurrentTab();
}
