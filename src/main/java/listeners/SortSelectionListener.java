/*
 * Receives the outcome of a sort choice: a sort, or cancellation.
 */
package listeners;

public interface SortSelectionListener {
    void onCancel();

    void onSortSelected(String sort);
}
