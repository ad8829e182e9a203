package listeners;

/** Receives the member ids chosen in the share choice dialog (ShareChoiceDialog.resultCallback). */
public interface DateListener {
    void onMembersSelected(String ids);
}
