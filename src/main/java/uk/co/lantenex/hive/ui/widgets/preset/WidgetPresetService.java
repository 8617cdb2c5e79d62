/*
 * Draws the preset widget. It reads the preset temperature stored for the widget id and converts
 * it with TemperatureConverter. It then gets a colour and label for that value and sets them as
 * the circle's background and text, with a click intent on the whole layout. The base class calls
 * the hooks for the placeholder, the error image and the click intent. It also asks which
 * provider, config activity and layout belong to this widget.
 */
package uk.co.lantenex.hive.ui.widgets.preset;

import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.ui.widgets.AppWidgetServiceBase;
import uk.co.lantenex.hive.utils.WidgetPendingIntents;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class WidgetPresetService extends AppWidgetServiceBase {

    public WidgetPresetService() {
        super(WidgetPresetService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground step follows super.onCreate, so the base service is set up before it
        // runs.
        AppHelper.ensureForeground(this);
    }

    @Override
    protected void fillWidgetViews(@NonNull RemoteViews views, int appWidgetId) {
        updatePresetViews(views, appWidgetId);
    }

    private void updatePresetViews(RemoteViews views, int appWidgetId) {
        // The value is read per widget id, so several preset widgets can each show their own
        // temperature.
        float savedTemperature =  HiveAppStatusModel.getInstance().getWidgetPresetTemperature(appWidgetId);
        float presetTemperature = TemperatureConverter.convert(savedTemperature);
        RgbColor rgbColor = WidgetPendingIntents.getColorForTemperature(presetTemperature, appWidgetId);
        
        // Alpha is fixed at 255, so the circle is always fully opaque whatever RGB the colour
        // lookup gives.
        views.setInt(
                R.id.widget_preset_circle_image, "setBackgroundColor",
                Color.argb(255,
                        rgbColor.getRed(),
                        rgbColor.getGreen(),
                        rgbColor.getBlue()));

        // The circle shows the colour's label rather than the raw float, with a degree sign added.
        views.setTextViewText(R.id.widget_preset_circle_text, rgbColor.getLabel() + "°");

        // Tapping anywhere in the layout sends the action string to this widget's provider class
        // with the widget id.
        views.setOnClickPendingIntent(
                R.id.widget_area_layout,
                WidgetPendingIntents.createPendingIntent(
                        this, "update_and_launch_app_from_widget",
                        appWidgetId,
                        getProviderClass()));
    }

    @Override
    protected void showErrorImage(@NonNull RemoteViews views) {
        // The error image is made visible before its drawable is set, because the view may be
        // hidden in the layout.
        views.setViewVisibility(R.id.widget_result_img, View.VISIBLE);
        views.setImageViewResource(R.id.widget_result_img, R.drawable.widget_warning);
    }

    @Override
    protected void showPlaceholder(@NonNull RemoteViews views, int appWidgetId) {
        // The placeholder changes only the circle's colour and text. It leaves the click intent as
        // it was.
        views.setInt(
                R.id.widget_preset_circle_image, "setBackgroundColor",
                WidgetPendingIntents.PLACEHOLDER_COLOR);
        views.setTextViewText(R.id.widget_preset_circle_text, WidgetPendingIntents.PLACEHOLDER_TEXT);
    }

    @Override
    protected void setClickIntent(@NonNull RemoteViews views, @NonNull PendingIntent clickIntent) {
        views.setOnClickPendingIntent(R.id.widget_area_layout, clickIntent);
    }

    @Override
    protected Class<? extends AppWidgetProvider> getProviderClass() {
        return WidgetPresetProvider.class;
    }

    @Override
    protected Class<? extends BaseActivity2> getConfigActivityClass() {
        return WidgetPresetConfigActivity.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_preset_layout;
    }
}
