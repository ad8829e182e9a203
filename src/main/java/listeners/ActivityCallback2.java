package listeners;

/** Host of WeekRepeatDialog. */
public interface ActivityCallback2 {
}
