/*
 * Snapshot for the notification view. The two visibility flags are fixed when render() builds it,
 * while the channels are read from the step on every call.
 */
package uk.co.lantenex.hive.hiveactions.then.notification;

import java.util.Set;

import uk.co.lantenex.hive.hiveactions.model.StepState;

/**
 * The notification then-step being edited: the channels chosen, and whether text messages are offered.
 */
public class ThenNotificationViewState extends StepState<NotificationThen> {

    private final boolean textOptionVisible;
    private final boolean trashVisible;

    ThenNotificationViewState(NotificationThen then, boolean textOptionVisible, boolean trashVisible) {
        super(then);
        this.textOptionVisible = textOptionVisible;
        this.trashVisible = trashVisible;
    }

    public Set<NotificationChannel.Type> getChannels() {
        // Returns the step's copy, so the view cannot change the chosen channels through it.
        return step.getChannels();
    }

    public boolean isTextOptionVisible() {
        return textOptionVisible;
    }

    public boolean isTrashVisible() {
        return trashVisible;
    }
}
