package app.theme;

/**
 * The dark-theme choice of the last opened picker, for pickers that read it while building their
 * views.
 */
public final class ThemeState {
    public static boolean darkTheme;
}
