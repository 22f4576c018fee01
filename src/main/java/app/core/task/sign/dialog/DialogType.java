package app.core.task.sign.dialog;

/**
 * Kind of sign panel; PROGRESS shows the progress text.
 */
public enum DialogType {
    PROGRESS
}
