package listeners;

/**
 * A paged list that loads more rows at its end or before its start. No caller in the given
 * sources (the list hosts, to be written, call them).
 */
public interface PageListener {
    void onLoadNextRange();

    void onLoadPreviousRange();
}
