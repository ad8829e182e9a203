package listeners;

/** Receives the member ids chosen in the share/notify choice dialog (ShareChoiceDialog.callback). */
public interface NotifySelectionListener {
    void onShareSelected(String ids);
}
