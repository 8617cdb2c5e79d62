/*
 * Connects TimeSettingsActivity's four bound view fields to views in its layout, and disconnects
 * them again. The one-argument constructor searches the window's decor view. unbind clears each
 * field and the stored target, and it may be called only once.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.time_zone;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSpinnerPreferenceLayout;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.widget.BlockingSwitchPreferenceLayout;

public class TimeSettingsActivity_ViewBinding implements Unbinder {

    private TimeSettingsActivity target;

    public TimeSettingsActivity_ViewBinding(TimeSettingsActivity target) {
        // The decor view is the root of the whole window, so each id is looked up in the full
        // layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public TimeSettingsActivity_ViewBinding(TimeSettingsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or has another type, so the layout must contain
        // all four views.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBlockingTimeZoneSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_timezone, "field 'mBlockingTimeZoneSpinner'",BlockingSpinnerPreferenceLayout.class);
        target.mSummerTimeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_summer_time, "field 'mSummerTimeSwitch'", BlockingSwitchPreferenceLayout.class);
        target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    }

    @Override
    public void unbind() {
        TimeSettingsActivity target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding on to its views after destruction.
        target.mToolbar = null;
        target.mBlockingTimeZoneSpinner = null;
        target.mSummerTimeSwitch = null;
        target.mBlockingSnackBarView = null;
    }
}
