package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import android.support.v4.app.DialogFragment;

/**
 * The screen holding the schedule of a schedule condition; the schedule's dialogs open over it.
 */
public interface ScheduleHost {

    /**
     * Dialogs are shown through the host so they open over the schedule screen.
     */
    void showDialog(DialogFragment dialog, String tag);
}
