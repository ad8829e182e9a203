package listeners;

/**
 * Implemented by the task list screen. Its former members were the privacy choice and keyboard
 * handlers, which belong to PrivacyDialog.PrivacyChoiceListener and
 * KeyboardVisibilityListener.KeyboardListener; no caller uses this type itself.
 */
public interface DataRefreshListener {
}
