package uk.co.lantenex.hive.widgets;

import uk.co.lantenex.hive.widgets.information.configuration.Configuration;

/**
 * Callers pass data by type: null for NOT_LOGGED_IN, an ArrayList of Action for ACTIONS and a
 * single Action for ACTION.
 */
public interface WidgetNotifier {

    enum Type {

        /**
         * No logged in user.
         */
        NOT_LOGGED_IN,

        /**
         * JavaScript providing data for information widgets.
         */
        INFORMATION,

        /**
         * JavaScript providing data for actions widgets grid.
         */
        ACTIONS,

        /**
         * JavaScript providing data for one action.
         */
        ACTION
    }

    void notifyUpdate(Type type, int appWidgetId, Object data);

    void notifyConfiguration(Type type, Configuration configuration);

    void notifyError(Type type, int appWidgetId, Object data);

}
