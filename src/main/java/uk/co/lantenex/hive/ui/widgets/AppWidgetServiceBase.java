package uk.co.lantenex.hive.ui.widgets;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.ui.base.BaseActivity2;
import uk.co.lantenex.hive.utils.LoginStateManager;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Draws native home-screen widgets of one kind: for each widget asked for (all of the kind when none is named)
 * it builds the widget's views and hands them to the AppWidgetManager. A widget that is not set up yet (or whose
 * user is logged out) shows a placeholder that opens its setup screen; one that is, shows what its subclass fills
 * in from the data layer; one whose data cannot be read shows the placeholder with an error mark.
 */
public abstract class AppWidgetServiceBase extends IntentService {

    private static final String TAG = AppWidgetServiceBase.class.getSimpleName();

    public AppWidgetServiceBase(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Widgets are picked in this order: the id list extra, then a single id, then every placed
        // widget of the provider.
        if (intent == null) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        if (appWidgetIds == null) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            appWidgetIds = appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID
                    ? manager.getAppWidgetIds(new ComponentName(this, getProviderClass()))
                    : new int[]{appWidgetId};
        }
        for (int appWidgetId : appWidgetIds) {
            manager.updateAppWidget(appWidgetId, buildViews(appWidgetId));
        }
    }

    private RemoteViews buildViews(int appWidgetId) {
        // A fresh layout is built for every pass; RemoteViews keeps every action applied to it.
        RemoteViews views = new RemoteViews(getPackageName(), getLayoutId());
        try {
            if (isSetUp(appWidgetId)) {
                fillWidgetViews(views, appWidgetId);
            } else {
                showPlaceholder(views, appWidgetId);
                // Only the not-set-up path removes the cover; the error path leaves it as
                // inflated.
                hideDisableLayout(views);
                setClickIntent(views, createSetupIntent(appWidgetId));
            }
        } catch (RuntimeException e) {
            Logger.logException(TAG, "Could not draw widget " + appWidgetId, e);
            views = new RemoteViews(getPackageName(), getLayoutId());
            showPlaceholder(views, appWidgetId);
            showErrorImage(views);
            setClickIntent(views, createSetupIntent(appWidgetId));
        }
        return views;
    }

    /**
     * @return true once the widget was set up (its zone chosen) by a user who is logged in
     */
    protected boolean isSetUp(int appWidgetId) {
        // A logged-out user counts as not set up even when a zone is still stored.
        return !LoginStateManager.getInstance().isLoggedOut()
                && HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId) != null;
    }

    private PendingIntent createSetupIntent(int appWidgetId) {
        Intent intent = new Intent(this, getConfigActivityClass())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The widget id is the request code, so each widget keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras with the latest.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(this, appWidgetId, intent, flags);
    }

    /** Fills the views of a set-up widget from the data layer (services name it fillWidgetViews or updateWidget). */
    protected void fillWidgetViews(@NonNull RemoteViews views, int appWidgetId) {
        updateWidget(views, appWidgetId);
    }

    /**
     * Empty by default, so a subclass overriding neither name leaves the layout as inflated.
     */
    protected void updateWidget(RemoteViews views, int appWidgetId) {
    }

    /** Shows the widget without data (showPlaceholder or showDefaultState). */
    protected void showPlaceholder(@NonNull RemoteViews views, int appWidgetId) {
        showDefaultState(views, appWidgetId);
    }

    protected void showDefaultState(RemoteViews views, int appWidgetId) {
    }

    /** Makes a tap on the widget fire the intent (setClickIntent or showClickableState). */
    protected void setClickIntent(@NonNull RemoteViews views, @NonNull PendingIntent clickIntent) {
        showClickableState(views, clickIntent);
    }

    protected void showClickableState(RemoteViews views, PendingIntent clickIntent) {
    }

    /** Marks the widget as failed. */
    protected void showErrorImage(@NonNull RemoteViews views) {
    }

    /** Takes away what covers a widget whose heating cannot take the tap. */
    protected void hideDisableLayout(RemoteViews views) {
    }

    protected abstract Class<? extends AppWidgetProvider> getProviderClass();

    /** The screen that sets the widget up (getConfigActivityClass or getChooserClass). */
    protected Class<? extends BaseActivity2> getConfigActivityClass() {
        return getChooserClass();
    }

    protected Class<? extends BaseActivity2> getChooserClass() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no setup screen");
    }

    protected abstract int getLayoutId();
}
