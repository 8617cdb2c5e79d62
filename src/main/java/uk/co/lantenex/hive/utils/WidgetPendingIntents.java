package uk.co.lantenex.hive.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.utils.temperature.colour.RgbColor;

/**
 * Builds the pending intents the home-screen widgets fire, and the colours and texts they show.
 */
public final class WidgetPendingIntents {

    /** The background of a widget with nothing to show yet. */
    public static final int DEFAULT_BACKGROUND_COLOUR = 0xFF9B9B9B;
    /** The colour of a widget's circle while its temperature is unknown. */
    public static final int PLACEHOLDER_COLOR = 0xFF9B9B9B;
    /** The text of a widget with nothing to show yet. */
    public static final String DEFAULT_TEXT = "--\u00B0";
    /** The text of a widget's circle while its temperature is unknown. */
    public static final String PLACEHOLDER_TEXT = "--\u00B0";

    /**
     * A set, so registering a provider twice keeps one entry.
     */
    private static final Set<Class<? extends AppWidgetProvider>> PROVIDERS = new HashSet<>();

    private static Context appContext;

    private WidgetPendingIntents() {}

    public static void init(Context context) {
        // Keeps the application context so this static field never holds an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Remembers the provider of a widget the app keeps up to date.
     */
    public static void registerProvider(Context context, Class<? extends AppWidgetProvider> provider) {
        // Every registration refreshes the context, so it is set before any widget is used.
        init(context);
        PROVIDERS.add(provider);
    }

    public static void setUp(Context context, Class<? extends AppWidgetProvider> provider) {
        registerProvider(context, provider);
    }

    /**
     * @return an intent that sends the action for the widget to its provider
     */
    public static PendingIntent createPendingIntent(Context context, String action, int appWidgetId,
                                                    Class<? extends AppWidgetProvider> provider) {
        Intent intent = new Intent(context, provider)
                .setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget gets its own intent.
        // FLAG_UPDATE_CURRENT replaces the extras of that widget's earlier intent.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, flags());
    }

    /**
     * @return an intent that opens the activity for the widget, with the action
     */
    public static PendingIntent createActivityPendingIntent(Context context, String action, int appWidgetId,
                                                            Class<? extends AppWidgetProvider> provider,
                                                            Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity)
                .setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Needs FLAG_ACTIVITY_NEW_TASK because a widget starts the activity from outside any task.
        return PendingIntent.getActivity(context, appWidgetId, intent, flags());
    }

    /**
     * @return the colour of the temperature scale entry nearest to the temperature (shown in the user's unit)
     */
    public static RgbColor getColorForTemperature(float temperature, int appWidgetId) {
        RgbColor[] scale = TemperatureConverter.getTemperatureColors();
        RgbColor nearest = scale[0];
        float nearestDistance = Float.MAX_VALUE;
        // Strict < keeps the first entry on a tie: 21.25 sits between 21 and 21.5, and 21 wins.
        // Temperatures beyond either end get that end's colour.
        for (RgbColor colour : scale) {
            float distance = Math.abs(valueOf(colour) - temperature);
            if (distance < nearestDistance) {
                nearest = colour;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    public static RgbColor getTemperatureColour(float temperature, int appWidgetId) {
        return getColorForTemperature(temperature, appWidgetId);
    }

    private static float valueOf(RgbColor colour) {
        try {
            return Float.parseFloat(colour.getLabel());
        } catch (NumberFormatException | NullPointerException notANumber) {
            // A label that is not a number has infinite distance, so it is never picked. If no
            // label parses, scale[0] is returned.
            return Float.NEGATIVE_INFINITY;
        }
    }

    private static int flags() {
        // FLAG_IMMUTABLE exists from API 23. Android 12 and later require the intent's mutability
        // to be stated.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
