/*
 * Background worker for the heating boost widget. It links the shared boost widget service to its
 * matching provider and config screen, and it initialises AppHelper once the service is created.
 */
package uk.co.lantenex.hive.ui.widgets.boost.heatingboost;

import android.appwidget.AppWidgetProvider;

import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.boost.BoostWidgetService;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class WidgetHeatingBoostService extends BoostWidgetService {

    public WidgetHeatingBoostService() {
        // IntentService uses this name for its worker thread.
        super(WidgetHeatingBoostService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base setup; the hot water service does not make this call.
        AppHelper.init(this);
    }

    @Override
    public Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetHeatingBoostProvider.class;
    }

    @Override
    protected Class<? extends BaseActivity2> getConfigClass() {
        return WidgetHeatingBoostConfigActivity.class;
    }
}
