package listeners;

/** Host of TaskListAdapter3. */
public interface ListHost {
}
