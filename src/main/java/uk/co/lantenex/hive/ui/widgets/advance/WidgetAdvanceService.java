/*
 * Background service that fills the advance widget's remote views from per-widget data: the target
 * temperature sets the circle's colour and degree text, and the thermostat mode decides whether
 * tapping the circle sends an update intent or just opens the app. Its other overrides supply the
 * default look, the clickable state with a chooser intent, and the provider, chooser and layout
 * classes the base service works with.
 */
package uk.co.lantenex.hive.ui.widgets.advance;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.pmz.AdvanceWidgetPMZChooser;
import uk.co.lantenex.hive.ui.widgets.AppWidgetServiceBase;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;
import uk.co.lantenex.hive.v6sdk.util.TemperatureUtils;

public class WidgetAdvanceService extends AppWidgetServiceBase {

    private AdvanceDataProvider advanceData;

    public WidgetAdvanceService() {
        super(WidgetAdvanceService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        WidgetPendingIntents.setUp(this, getProviderClass());
        advanceData = new AdvanceDataProvider(this);
    }

    @Override
    protected void updateWidget(final RemoteViews views, final int appWidgetId) {
        final float requestedTemperature = advanceData.getTargetTemperature(appWidgetId);
        // Any value other than -9000 is drawn as a temperature; -9000 falls back to the default
        // colour and text.
        if (requestedTemperature != -9000) {
            //convert to usable value
            float convertedTemperature = TemperatureUtils.normalise(TemperatureConverter.convert(requestedTemperature));

            // The reading is first converted and normalised, then mapped for this widget id to a
            // colour object that also carries the text to show.
            RgbColor rgbColor = WidgetPendingIntents.getTemperatureColour(convertedTemperature, appWidgetId);

            // Alpha is fixed at 255 so the circle background is fully opaque.
            final int widgetColourValue = Color.argb(255, rgbColor.getRed(), rgbColor.getGreen(), rgbColor.getBlue());

            views.setTextViewText(R.id.widget_advance_circle_text, rgbColor.getTemperatureText() + "°");
            // RemoteViews calls view methods by name, so the background colour is set through
            // setBackgroundColor with an int argument.
            views.setInt(R.id.widget_advance_circle_img, "setBackgroundColor", widgetColourValue);
        } else {
            showDefaultState(views, appWidgetId);
        }
        // This open-app intent is built on every update and reused below as the circle's click
        // target when the mode is neither schedule nor override.
        final PendingIntent activityTargetPendingIntent = WidgetPendingIntents.createPendingIntent(this, "open_hive_activity", appWidgetId, getProviderClass());
        views.setOnClickPendingIntent(R.id.advance_to_next_event_text, activityTargetPendingIntent);

        final ThermostatMode thermostatMode = advanceData.getThermostatMode(appWidgetId);

        // Calling equals on the constants means a null mode falls into the else branch, which
        // shows the disable layout.
        if (ThermostatMode.SCHEDULE.equals(thermostatMode) || ThermostatMode.OVERRIDE.equals(thermostatMode)) {
            views.setViewVisibility(R.id.widget_advance_disable_layout, View.GONE);

            //target-schedule-mode-pendingIntent
            PendingIntent targetPendingIntent = WidgetPendingIntents.createPendingIntent(this, "update_app_from_widget", appWidgetId, getProviderClass());
            views.setOnClickPendingIntent(R.id.widget_advance_circle_img, targetPendingIntent);
        } else {
            views.setViewVisibility(R.id.widget_advance_disable_layout, View.VISIBLE);
            //open-activity-pendingIntent
            views.setOnClickPendingIntent(R.id.widget_advance_circle_img, activityTargetPendingIntent);
        }
    }

    @Override
    protected void hideDisableLayout(final RemoteViews views) {
        views.setViewVisibility(R.id.widget_advance_disable_layout, View.GONE);
    }

    @Override
    protected void showDefaultState(final RemoteViews views, final int appWidgetId) {
        views.setInt(R.id.widget_advance_circle_img, "setBackgroundColor", WidgetPendingIntents.DEFAULT_BACKGROUND_COLOUR);
        views.setTextViewText(R.id.widget_advance_circle_text, WidgetPendingIntents.DEFAULT_TEXT);
    }

    @Override
    protected void showClickableState(final RemoteViews views, final PendingIntent targetChooserIntent) {
        // Hiding the disable layout lets the circle take the chooser intent as its tap target.
        views.setViewVisibility(R.id.widget_advance_disable_layout, View.GONE);
        views.setOnClickPendingIntent(R.id.widget_advance_circle_img, targetChooserIntent);
    }

    @Override
    protected Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetAdvanceProvider.class;
    }

    @Override
    protected Class<? extends BaseActivity2> getChooserClass() {
        return AdvanceWidgetPMZChooser.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_advance_layout;
    }
}
