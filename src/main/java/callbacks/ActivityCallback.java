package callbacks;

/** Host of AnnualAdapter. */
public interface ActivityCallback {
}
