package listeners;

/**
 * A screen told when the display settings (theme, colours, text size) changed, so it restyles and
 * reloads. No caller in the given sources (the main screens, to be written, call it).
 */
public interface DisplaySettingsListener {
    void applyTheme(boolean changed);
}
