/*
 * Home-screen widget provider for heating boost, plugging heating-specific classes into the shared
 * widget provider base. It names the background service that does the work, creates the boost
 * updater wired to this provider and that service, and supplies the heating-specific error.
 */
package uk.co.lantenex.hive.ui.widgets.boost.heatingboost;

import android.app.IntentService;
import android.content.Context;

import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.BaseWidgetProvider;
import uk.co.lantenex.hive.ui.widgets.WidgetErrors;
import uk.co.lantenex.hive.ui.widgets.boost.BoostWidgetUpdater;

/**
 * App widget provider for the heating boost widget.
 */
public class WidgetHeatingBoostProvider extends BaseWidgetProvider {

    @Override
    protected Class<? extends IntentService> getServiceClass() {
        return WidgetHeatingBoostService.class;
    }

    @Override
    protected WidgetUpdater createUpdater(Context context) {
        // The updater is tied to both classes so it can target this provider's widgets and this
        // service.
        return new BoostWidgetUpdater(context, WidgetHeatingBoostProvider.class,
                WidgetHeatingBoostService.class);
    }

    @Override
    protected RuntimeException createError() {
        // A new exception instance is built on each call.
        return new WidgetErrors.HeatingBoostException();
    }
}
