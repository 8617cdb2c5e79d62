/*
 * App widget provider for the advance widget that hands its base class the background service to
 * use, a data provider built from the context and the exception type for provider errors.
 */
package uk.co.lantenex.hive.ui.widgets.advance;

import android.app.IntentService;
import android.content.Context;

import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.ui.widgets.WidgetErrors;
import uk.co.lantenex.hive.ui.widgets.BaseWidgetProvider;

public class WidgetAdvanceProvider extends BaseWidgetProvider {
    @Override
    protected Class<? extends IntentService> getServiceClass() {
        return WidgetAdvanceService.class;
    }

    @Override
    protected WidgetUpdater createDataProvider(Context context) {
        return new AdvanceDataProvider(context);
    }

    @Override
    protected RuntimeException createException() {
        return new WidgetErrors.ProviderException();
    }

}
