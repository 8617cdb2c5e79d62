/*
 * Draws the temperature picker widget. onCreate registers the provider and creates the updater
 * that supplies the target and current temperatures for a widget id. fillWidgetViews colours the
 * circle from the target temperature, or shows the placeholder when none is available. It picks a
 * grey or normal flame by comparing target with current, and makes a tap on the circle open
 * WidgetTemperaturePickerActivity. Its config activity is the temperature picker zone chooser.
 */
package uk.co.lantenex.hive.ui.widgets.temperaturepicker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.AppWidgetServiceBase;
import uk.co.lantenex.hive.ui.widgets.pmz.TemperaturePickerWidgetPMZChooser;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;
import uk.co.lantenex.hive.v6sdk.util.TemperatureUtils;

public class WidgetTemperaturePickerService extends AppWidgetServiceBase {

    private TemperaturePickerWidgetUpdater updater;

    public WidgetTemperaturePickerService() {
        super(WidgetTemperaturePickerService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.ensureForeground(this);
        // The provider is registered before the updater is built, and both happen once per service
        // creation, ahead of any fillWidgetViews call.
        WidgetPendingIntents.registerProvider(this, getProviderClass());
        // fillWidgetViews relies on this field, so it must be set here in onCreate.
        updater = new TemperaturePickerWidgetUpdater(this);
    }

    @Override
    protected void fillWidgetViews(@NonNull RemoteViews views, int appWidgetId) {
        // The temperature views are drawn first, then the circle's click intent is set.
        updateTemperatureViews(views, appWidgetId);

        // Tapping the circle opens the temperature picker
        views.setOnClickPendingIntent(
                R.id.widget_temp_picker_circle_image,
                WidgetPendingIntents.createActivityPendingIntent(
                        this, "open_activity",
                        appWidgetId,
                        getProviderClass(),
                        WidgetTemperaturePickerActivity.class));
    }

    private void updateTemperatureViews(RemoteViews views, int appWidgetId) {
        // The updater's value is turned into a string and parsed back with TemperatureUtils, which
        // produces -9000.0F when no temperature is available.
        float presetTemperature = TemperatureUtils.parseTemperature(String.valueOf(updater.getTargetTemperature(appWidgetId)));

        // -9000 marks a temperature that is not available
        if (presetTemperature != -9000.0F) {
            // Only a real value is converted, and the sentinel goes to the placeholder unchanged.
            presetTemperature = TemperatureConverter.convert(presetTemperature);
            RgbColor rgbColor = WidgetPendingIntents.getColorForTemperature(presetTemperature, appWidgetId);
            // The circle text is the colour's label with a degree sign, not the float itself.
            String temperatureText = rgbColor.getLabel();
            views.setInt(
                    R.id.widget_temp_picker_circle_image, "setBackgroundColor",
                    Color.argb(255, rgbColor.getRed(), rgbColor.getGreen(), rgbColor.getBlue()));
            views.setTextViewText(R.id.widget_temp_picker_circle_text, temperatureText + "°");
        } else {
            showPlaceholder(views, appWidgetId);
        }

        // The comparison uses the value after conversion, or the unchanged -9000.0F sentinel. For
        // example, a target of 18 against a current of 20 gives the grey flame. A target of 21
        // against 20 gives the normal flame. The sentinel is below any current reading above
        // -9000, so it gives grey.
        if (presetTemperature < updater.getCurrentTemperature(appWidgetId)) {
            views.setImageViewResource(R.id.widget_temp_picker_flame, R.drawable.widget_flame_gray);
        } else {
            views.setImageViewResource(R.id.widget_temp_picker_flame, R.drawable.widget_flame);
        }
    }

    @Override
    protected void showPlaceholder(@NonNull RemoteViews views, int appWidgetId) {
        // Sets the same placeholder colour and text as the preset widget, but on this layout's
        // circle views.
        views.setInt(
                R.id.widget_temp_picker_circle_image, "setBackgroundColor",
                WidgetPendingIntents.PLACEHOLDER_COLOR);
        views.setTextViewText(R.id.widget_temp_picker_circle_text, WidgetPendingIntents.PLACEHOLDER_TEXT);
    }

    @Override
    protected void showErrorImage(@NonNull final RemoteViews views) {
        // No error image setting here
    }

    @Override
    protected void setClickIntent(@NonNull RemoteViews views, @NonNull PendingIntent clickIntent) {
        // The base class's click intent goes on the circle image, the same view that
        // fillWidgetViews targets.
        views.setOnClickPendingIntent(R.id.widget_temp_picker_circle_image, clickIntent);
    }

    @Override
    protected Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetTemperaturePickerProvider.class;
    }

    @Override
    protected Class<? extends BaseActivity2> getConfigActivityClass() {
        // Configuring this widget opens the zone chooser rather than the picker activity.
        return TemperaturePickerWidgetPMZChooser.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_temperature_picker_layout;
    }
}
