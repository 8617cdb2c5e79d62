/*
 * Home-screen widget provider for hot water boost. It mirrors the heating provider, naming the hot
 * water service, building a boost updater bound to this provider and that service, and returning
 * the hot water error for the shared base to use.
 */
package uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost;

import android.app.IntentService;
import android.content.Context;

import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.BaseWidgetProvider;
import uk.co.lantenex.hive.ui.widgets.WidgetErrors;
import uk.co.lantenex.hive.ui.widgets.boost.BoostWidgetUpdater;

/**
 * App widget provider for the hot water boost widget.
 */
public class WidgetHotWaterBoostProvider extends BaseWidgetProvider {

    @Override
    protected Class<? extends IntentService> getServiceClass() {
        return WidgetHotWaterBoostService.class;
    }

    @Override
    protected WidgetUpdater createUpdater(Context context) {
        // The provider and service classes passed here must stay matched with the service's own
        // getProviderClass.
        return new BoostWidgetUpdater(context, WidgetHotWaterBoostProvider.class,
                WidgetHotWaterBoostService.class);
    }

    @Override
    protected RuntimeException createError() {
        // A fresh exception is created on each call.
        return new WidgetErrors.HotWaterBoostException();
    }
}
