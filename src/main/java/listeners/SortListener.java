package listeners;

/** Host of SortDialogFragment. */
public interface SortListener {
}
