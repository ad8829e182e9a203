package listeners;

/** Told when the trip filter was saved, so the trip lists reload. */
public interface ExtraActionListener {
    void onFilterSaved();
}
