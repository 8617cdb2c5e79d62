/*
 * Wraps one RemoteViews and turns widget states into calls against fixed layout ids. It only
 * changes the RemoteViews, which has no visible effect until the caller hands it to
 * AppWidgetManager. The refresh area has three mutually exclusive states: progress bar, refresh
 * button and warning image. Each state method sets all three visibilities, so calling them in any
 * order leaves exactly one of them shown.
 */
package uk.co.lantenex.hive.widgets.information;

import android.app.PendingIntent;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.widgets.R;

/**
 * Convenience wrapper around a {@link android.widget.RemoteViews} object.
 * Mainly reduces the verbosity of this interface and provides intention revealing methods.
 */
public class RemoteViewWrapper {

    /**
     * RemoteViews.setInt calls this method by name on the target view with the int argument. It
     * must match a View method that accepts an int, which setBackgroundColor does.
     */
    private static final String BACKGROUND_METHOD_NAME = "setBackgroundColor";

    private final RemoteViews mRemoteViews;

    public RemoteViewWrapper(RemoteViews remoteViews) {
        mRemoteViews = remoteViews;
    }

    public void setLayoutClickAction(final PendingIntent intent) {
        mRemoteViews.setOnClickPendingIntent(R.id.widget_area_layout, intent);
    }

    public void setIconClickAction(final PendingIntent intent) {
        mRemoteViews.setOnClickPendingIntent(R.id.widget_hive_icon, intent);
    }

    /**
     * The blocker is made invisible rather than gone, so it keeps its space in the layout.
     */
    public void showHolidayMode(boolean shouldShow) {
        mRemoteViews.setViewVisibility(R.id.widget_holiday_mode_blocker_view, showOrInvisible(shouldShow));
    }

    public void showRefreshProgressBar() {
        mRemoteViews.setViewVisibility(R.id.widget_refresh_button, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_progressBar, View.VISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_result_img, View.INVISIBLE);
    }

    /**
     * The warning image replaces both the button and the progress bar. The description text is
     * attached to the image for accessibility.
     */
    public void showRefreshFailedWarning(String contentDescription) {
        mRemoteViews.setViewVisibility(R.id.widget_progressBar, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_refresh_button, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_result_img, View.VISIBLE);
        mRemoteViews.setImageViewResource(R.id.widget_result_img, R.drawable.widget_warning);
        mRemoteViews.setContentDescription(R.id.widget_result_img, contentDescription);
    }

    public void showRefreshAvailable() {
        mRemoteViews.setViewVisibility(R.id.widget_progressBar, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_refresh_button, View.VISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_result_img, View.INVISIBLE);
    }

    /**
     * The same pending intent is set on the button and the warning image, so tapping either one
     * repeats the refresh. Only the button receives the description.
     */
    public void setRefreshClickAction(final PendingIntent clickIntent, String contentDescription) {
        mRemoteViews.setOnClickPendingIntent(R.id.widget_refresh_button, clickIntent);
        mRemoteViews.setOnClickPendingIntent(R.id.widget_result_img, clickIntent);
        mRemoteViews.setContentDescription(R.id.widget_refresh_button, contentDescription);
    }

    public void showInsideTemp(String temp) {
        mRemoteViews.setTextViewText(R.id.widget_inside_temp_circle_text, temp);
    }

    /**
     * The color is an ARGB int applied as the background of the circle image, after the text has
     * been set.
     */
    public void showInsideTemp(String temp, int color) {
        showInsideTemp(temp);
        mRemoteViews.setInt(R.id.widget_inside_temp_circle_image, BACKGROUND_METHOD_NAME, color);
    }

    public void showTargetTemp(String temp) {
        mRemoteViews.setTextViewText(R.id.widget_target_temp_circle_text, temp);
    }

    public void showTargetTemp(String temp, int color) {
        showTargetTemp(temp);
        mRemoteViews.setInt(R.id.widget_target_temp_circle_image, BACKGROUND_METHOD_NAME, color);
    }

    public void showHeatingFlame(String contentDescription) {
        mRemoteViews.setViewVisibility(R.id.widget_flame, View.VISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_flame_gray, View.INVISIBLE);
        mRemoteViews.setContentDescription(R.id.widget_flame, contentDescription);
    }

    /**
     * Hides both flame variants, so no flame is shown at all.
     */
    public void showNoFlame() {
        mRemoteViews.setViewVisibility(R.id.widget_flame, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_flame_gray, View.INVISIBLE);
    }

    public void showOffFlame(String contentDescription) {
        mRemoteViews.setViewVisibility(R.id.widget_flame, View.INVISIBLE);
        mRemoteViews.setViewVisibility(R.id.widget_flame_gray, View.VISIBLE);
        mRemoteViews.setContentDescription(R.id.widget_flame_gray, contentDescription);
    }

    /**
     * Each weather setter also makes the whole weather block visible, so one call is enough to
     * reveal it.
     */
    public void showPostCode(String postCode) {
        showWeatherInfo();
        mRemoteViews.setTextViewText(R.id.widget_weather_postcode_text, postCode);
    }

    public void showOutsideTemp(String temperature) {
        showWeatherInfo();
        mRemoteViews.setTextViewText(R.id.widget_outside_temperature, temperature);
        mRemoteViews.setViewVisibility(R.id.widget_outside_temperature, View.VISIBLE);
    }

    public void showWeatherIcon(int iconRes) {
        showWeatherInfo();
        mRemoteViews.setImageViewResource(R.id.widget_weather_icon, iconRes);
    }

    /**
     * Sets an empty drawable instead of hiding the icon view.
     */
    public void showNoWeatherIcon() {
        mRemoteViews.setImageViewResource(R.id.widget_weather_icon, R.drawable.empty);
    }

    public void showWeatherInfo() {
        showWeatherInfo(true);
    }

    private void showWeatherInfo(boolean shouldShow) {
        mRemoteViews.setViewVisibility(R.id.widget_weather, showOrInvisible(shouldShow));
    }

    /**
     * Order matters here. showPostCode and showOutsideTemp each make the weather block visible, so
     * hiding it must come last or the block stays shown. The outside temperature view itself is
     * left visible, with empty text.
     */
    public void showNoWeatherInfo() {
        showPostCode("");
        showOutsideTemp("");
        showNoWeatherIcon();
        showWeatherInfo(false);
    }

    private static int showOrGone(boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    private static int showOrInvisible(boolean show) {
        return show ? View.VISIBLE : View.INVISIBLE;
    }
}
