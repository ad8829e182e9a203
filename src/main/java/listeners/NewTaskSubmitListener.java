package listeners;

/** Host of the task sort dialog: reloads the task list once a sort order was submitted. */
public interface NewTaskSubmitListener {
    void onSubmit();
}
