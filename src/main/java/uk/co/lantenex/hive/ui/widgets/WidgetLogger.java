package uk.co.lantenex.hive.ui.widgets;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The log of the information widget's comings and goings.
 */
public final class WidgetLogger {

    /**
     * One tag for every message lets the widget's log be filtered as a whole.
     */
    private static final String TAG = "InformationWidget";

    private WidgetLogger() {
    }

    public static void log(String message) {
        Logger.log(TAG, message);
    }
}
