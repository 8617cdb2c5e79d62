/*
 * Fills the shared boost layout for one widget from its stored boost hours. A tap sends
 * BoostWidgetUpdater.ACTION_BOOST to the widget's provider through a pending intent. The title is
 * hot water or heating, chosen by the provider class. The placeholder shows only the title, and
 * the error state shows the warning image. Subclasses supply only the setup activity.
 */
package uk.co.lantenex.hive.ui.widgets.boost;

import android.app.PendingIntent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.AppWidgetServiceBase;
import uk.co.lantenex.hive.ui.widgets.boost.hotwaterboost.WidgetHotWaterBoostProvider;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;

/**
 * Draws the boost widgets: what they boost and for how long; a tap asks the provider to boost.
 */
public abstract class BoostWidgetService extends AppWidgetServiceBase {

    public BoostWidgetService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    protected abstract Class<? extends BaseActivity2> getConfigClass();

    @Override
    protected Class<? extends BaseActivity2> getConfigActivityClass() {
        return getConfigClass();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_boost_layout;
    }

    private String getTitle() {
        // Only the hot water boost provider gets the hot water title; any other provider gets the
        // heating one.
        return getString(WidgetHotWaterBoostProvider.class.equals(getProviderClass())
                ? R.string.widget_hot_water_boost : R.string.widget_heating_boost);
    }

    @Override
    protected void fillWidgetViews(@NonNull RemoteViews views, int appWidgetId) {
        // The hours are the ones the setup screen stored for this widget, e.g. 3 gives the title
        // and then "3 hours" on a second line.
        int hours = HiveAppStatusModel.getInstance().getWidgetsBoostTime(appWidgetId);
        views.setTextViewText(R.id.widget_boost_text, getTitle() + "\n"
                + getResources().getQuantityString(R.plurals.widget_boost_hours, hours, hours));
        // The result image is hidden on each normal fill, so a warning from an earlier error does
        // not stay on screen.
        views.setViewVisibility(R.id.widget_boost_result_img, View.INVISIBLE);
        setClickIntent(views, WidgetPendingIntents.createPendingIntent(this, BoostWidgetUpdater.ACTION_BOOST,
                appWidgetId, getProviderClass()));
    }

    @Override
    protected void showPlaceholder(@NonNull RemoteViews views, int appWidgetId) {
        views.setTextViewText(R.id.widget_boost_text, getTitle());
    }

    @Override
    protected void showErrorImage(@NonNull RemoteViews views) {
        views.setViewVisibility(R.id.widget_boost_result_img, View.VISIBLE);
        views.setImageViewResource(R.id.widget_boost_result_img, R.drawable.widget_warning);
    }

    @Override
    protected void setClickIntent(@NonNull RemoteViews views, @NonNull PendingIntent clickIntent) {
        // The whole boost area is the tap target.
        views.setOnClickPendingIntent(R.id.widget_boost_area, clickIntent);
    }
}
