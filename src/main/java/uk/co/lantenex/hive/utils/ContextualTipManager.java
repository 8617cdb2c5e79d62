package uk.co.lantenex.hive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.contextualTips.ContextualTipsModel;
import uk.co.lantenex.hive.ui.views.ContextualTipView;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Decides which contextual tips the user still gets to see, on top of the tip counters kept by
 * {@link ContextualTipsModel}.
 */
@Singleton
public class ContextualTipManager {

    /**
     * The constant names are the keys of the tip counters in ContextualTipsModel, so renaming one
     * changes the key its counter is kept under.
     */
    public enum TipType {
        DASHBOARD_CIRCLE,
        DASHBOARD_VIEW_FLIPPER_BUTTON,
        DELETE_FIRST_DEVICE,
        EDIT_DASHBOARD_BUTTON,
        HOLIDAY_DATES,
        HOLIDAY_TEMP,
        HW_BOOST_TIMER,
        TOP_BAR_MENU_BUTTON
    }

    private static final String TAG = ContextualTipManager.class.getSimpleName();
    /**
     * Schedule times are minutes since midnight: 1440 in a day, with slots at least 15 apart.
     */
    private static final int MINUTES_PER_DAY = 24 * 60;
    private static final int SLOT_MINUTES = 15;

    private static ContextualTipManager instance;

    private final Context context;

    @Inject
    public ContextualTipManager(Context context) {
        this.context = context;
        // Whichever constructor ran last, injected or through getInstance(), is the one
        // getInstance() returns.
        instance = this;
    }

    public static ContextualTipManager getInstance() {
        if (instance == null) {
            // With nothing injected yet, it falls back to the application context.
            instance = new ContextualTipManager(HiveApplication.getAppContext());
        }
        return instance;
    }

    /** Makes the tip counters available before anything asks for a tip. */
    public void prepare() {
        ContextualTipsModel.initialise(context);
    }

    /** Reads back the tip counters the user built up in earlier sessions. */
    public void refresh() {
        ContextualTipsModel.getInstance().load();
    }

    public boolean shouldShowTip(TipType tipType) {
        return ContextualTipsModel.getInstance().canBeShown(tipType.name());
    }

    public void markTipShown(TipType tipType) {
        ContextualTipsModel model = ContextualTipsModel.getInstance();
        // The counter is read, then written back one higher, once for each time the tip is shown.
        model.updateTipCounter(tipType.name(), model.getTipCounter(tipType.name()) + 1);
    }

    /**
     * Shows the tip at the anchor view, unless the user has seen it often enough already.
     */
    public void showTip(Activity activity, TipType tipType, View anchor, String text,
                        ContextualTipView.TipPosition position, boolean dismissable) {
        // The tip is counted only when it was shown. A null activity neither shows nor counts it.
        if (activity != null && shouldShowTip(tipType)) {
            ContextualTipView.show(tipType, anchor, activity, text, position, dismissable);
            markTipShown(tipType);
        }
    }

    public void dismissTip(Activity activity, TipType tipType) {
        ContextualTipView tip = activity != null ? ContextualTipView.getTip(activity, tipType) : null;
        if (tip != null) {
            tip.dismiss();
        }
    }

    public void dismissAllTips(Activity activity) {
        for (ContextualTipView tip : ContextualTipView.getTipsIn(activity)) {
            tip.dismiss();
        }
    }

    /**
     * Counts a step the user took that tips are about (a device activated, ...).
     */
    public void handleEvent(int eventId) {
        // Event counters share the model with the tips, kept apart by the prefix: event 3 is
        // counted under "EVENT_3".
        String counter = "EVENT_" + eventId;
        ContextualTipsModel model = ContextualTipsModel.getInstance();
        model.updateTipCounter(counter, model.getTipCounter(counter) + 1);
    }

    /**
     * @return whether the app can reach the Hive cloud now (the network is up)
     */
    public boolean isEnabled() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null when no network is active, so no service and no network
        // both give false.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * @return whether the thermostat's target temperature can be fetched now
     */
    public boolean hasTargetTemperature() {
        // Same test as isEnabled(): only the network is checked.
        return isEnabled();
    }

    /**
     * Writes the app's version and the device to the log, after a request failed.
     */
    public void log() {
        String version;
        try {
            // Flags 0: only the version name is read.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException notInstalled) {
            version = "unknown";
        }
        Logger.log(TAG, "App " + version + " on " + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
                + Build.VERSION.RELEASE);
    }

    /**
     * @return the time of the timestamp as the user reads times (12 or 24 hours)
     */
    public String formatTimestamp(long timestamp) {
        return DateFormat.getTimeFormat(context).format(new Date(timestamp));
    }

    /**
     * Opens the web page in the user's browser.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may be the application context, and starting an activity from
        // outside an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @return the fragment of the activity the user sees, or {@code null}
     */
    public Fragment findVisibleFragment(FragmentActivity activity) {
        // Returns the first visible fragment in the manager's order. The list can hold null
        // entries, hence the check.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Shows messages on the activity's screen.
     */
    public Messages with(Activity activity) {
        return new Messages(activity);
    }

    public static final class Messages {

        private final Activity activity;

        private Messages(Activity activity) {
            this.activity = activity;
        }

        public void showError(String message) {
            // Anchored to the activity's content view, the root of its layout.
            new SnackbarHelper().show(activity.findViewById(android.R.id.content), message,
                    SnackbarHelper.SnackbarType.ERROR, SnackbarHelper.SnackbarDuration.LONG);
        }
    }

    /**
     * @return whether the app runs on an Amazon (Kindle) device
     */
    public static boolean isKindle() {
        // Compared ignoring case, so "amazon" matches too.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Enables or disables the view and everything in it.
     */
    public static void setViewsEnabled(boolean enabled, View view) {
        // Recurses through every level of nested groups, not only the direct children.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(enabled, group.getChildAt(i));
            }
        }
    }

    /**
     * @return whether a schedule slot at the time, at the position of a day of the given number of slots, is the
     * day's last and leaves no room for a slot after it
     */
    public static boolean isCrowdedAtEnd(int time, int position, int size) {
        // The last-day limit is 1440 - 15 = 1425. At position 5 of 6, a time of 1430 is crowded
        // and 1425 is not.
        return position >= size - 1 && time > MINUTES_PER_DAY - SLOT_MINUTES;
    }

    /**
     * @return whether the slots before the given one leave it too little room: each needs {@value #SLOT_MINUTES}
     * minutes from the start of the day
     */
    public static boolean isCrowdedBefore(int time, int index) {
        // The slot at index 3 must start at 45 minutes or later: 30 is crowded, 45 is not.
        return time < index * SLOT_MINUTES;
    }
}
