/*
 * Background worker for the hot water boost widget. It connects the shared boost service to its
 * provider and config screen and needs no setup of its own.
 */
package uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost;

import android.appwidget.AppWidgetProvider;

import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.boost.BoostWidgetService;

public class WidgetHotWaterBoostService extends BoostWidgetService {

    public WidgetHotWaterBoostService() {
        // The class name becomes the IntentService worker thread name.
        super(WidgetHotWaterBoostService.class.getName());
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetHotWaterBoostProvider.class;
    }

    @Override
    protected Class<? extends BaseActivity2> getConfigClass() {
        return WidgetHotWaterBoostConfigActivity.class;
    }
}
