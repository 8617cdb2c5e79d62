package uk.co.lantenex.hive.mimic;

import uk.co.lantenex.hive.R;

/**
 * Whose lights Mimic switches: Hive's own, or Philips Hue lights through their bridge. The dialogs about Mimic
 * word things for each.
 */
public enum Brand {
    /**
     * Each constant takes its three string resources in the constructor's order: activate, add,
     * confirm.
     */
    HIVE(R.string.mimic_dialog_activate_message_hive, R.string.mimic_dialog_add_message_hive,
            R.string.mimic_dialog_confirm_message_hive),
    PHILIPS(R.string.mimic_dialog_activate_message_philips, R.string.mimic_dialog_add_message_philips,
            R.string.mimic_dialog_confirm_message_philips);

    private final int activateMessage;
    private final int addMessage;
    private final int confirmMessage;

    Brand(int activateMessage, int addMessage, int confirmMessage) {
        this.activateMessage = activateMessage;
        this.addMessage = addMessage;
        this.confirmMessage = confirmMessage;
    }

    /** @return the text (string resource) of the dialog that turns Mimic on */
    public int getName() {
        return activateMessage;
    }

    public int getActivateMessageRes() {
        return activateMessage;
    }

    /**
     * Returns the confirm message, the same resource as getConfirmMessageRes.
     */
    public int getActivateText() {
        return confirmMessage;
    }

    public int getAddToMimicMessageRes() {
        return addMessage;
    }

    /**
     * Returns the same resource as getAddToMimicMessageRes.
     */
    public int getAddText() {
        return addMessage;
    }

    public int getConfirmMessageRes() {
        return confirmMessage;
    }
}
