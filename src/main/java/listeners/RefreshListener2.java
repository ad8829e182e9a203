package listeners;

/** Host handed to TodayFragment2 through FragmentTabAdapter. */
public interface RefreshListener2 {
}
