package uk.co.lantenex.hive.widgets.information;

import android.content.Context;
import android.content.Intent;

/**
 * Builder of an {@link Intent} which asks {@link WidgetRequestTask} for the widget configuration.
 */
public final class RequestConfigurationIntent extends Intent {

    public static final String ACTION = "ACTION_REQUEST_WIDGET_CONFIGURATION";

    /**
     * Targets WidgetRequestTask explicitly and carries only the action, with no extras.
     */
    public RequestConfigurationIntent(Context context) {
        super(context, WidgetRequestTask.class);
        setAction(ACTION);
    }
}
