package ui;

/** A ShareChoiceDialog callback that sorts by the chosen members: told whenever the dialog closes. */
public interface SortingListener {
    void onSortDialogDismissed();
}
