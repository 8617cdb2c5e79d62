/*
 * Binds the fragment's 16 view fields from a source view by resource id and clears them again on
 * unbind. ButterKnife.bind locates this class by its _ViewBinding name. Each lookup goes through
 * ButterKnife's findRequired helpers, which throw if the id is absent, and the AsType variants
 * also check the view's class. After unbind, the fragment's fields are null and this binder no
 * longer holds the fragment.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * View binder for NaSettingsFragment
 */
public class NaSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. Null afterwards marks the bindings as cleared.
     */
    private NaSettingsFragment target;

    /**
     * Each field is assigned directly, so the fields must not be private. The quoted field name
     * appears in the error thrown when a view is missing.
     */
    public NaSettingsFragment_ViewBinding(NaSettingsFragment target, View source) {
        this.target = target;

        // Views without a narrower field type use findRequiredView and stay plain View.
        target.mSettingsFan = Utils.findRequiredViewAsType(source, R.id.na_settings_fan, "field 'mSettingsFan'", LinearLayout.class);
        target.mSettingsFanPanel = Utils.findRequiredView(source, R.id.na_settings_fan_panel, "field 'mSettingsFanPanel'");
        target.mFanAutoIcon = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_auto_status_text, "field 'mFanAutoIcon'", TextView.class);
        target.mFanAutoText = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_auto_status_icon, "field 'mFanAutoText'", TextView.class);
        target.mFanCirculateIcon = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_circulate_status_icon, "field 'mFanCirculateIcon'", TextView.class);
        target.mFanCirculateText = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_circulate_status_text, "field 'mFanCirculateText'", TextView.class);
        target.mFanAlwaysOnIcon = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_always_on_status_icon, "field 'mFanAlwaysOnIcon'", TextView.class);
        target.mFanAlwaysOnText = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_always_on_status_text, "field 'mFanAlwaysOnText'", TextView.class);
        target.mFanDurationLow = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_duration_low, "field 'mFanDurationLow'", RadioButton.class);
        target.mFanDurationMedium = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_duration_medium, "field 'mFanDurationMedium'", RadioButton.class);
        target.mFanDurationHigh = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_duration_high, "field 'mFanDurationHigh'", RadioButton.class);
        target.mFanDurationContainer = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_duration, "field 'mFanDurationContainer'", LinearLayout.class);
        target.mHoldOperMode = Utils.findRequiredViewAsType(source, R.id.operating_mode_hold, "field 'mHoldOperMode'", RadioButton.class);
        target.mScheduleOperMode = Utils.findRequiredViewAsType(source, R.id.operating_mode_schedule, "field 'mScheduleOperMode'", RadioButton.class);
        target.mScheduleNextItem = Utils.findRequiredViewAsType(source, R.id.na_settings_schedule_next_item, "field 'mScheduleNextItem'", TextView.class);
        target.mEmergencyheatView = Utils.findRequiredView(source, R.id.emergency_heating, "field 'mEmergencyheatView'");
    }

    @Override
    public void unbind() {
        NaSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the binder no longer holds the
        // fragment.
        this.target = null;

        // Clears the same 16 fields the constructor set, so the fragment keeps no views after
        // unbind.
        target.mSettingsFan = null;
        target.mSettingsFanPanel = null;
        target.mFanAutoIcon = null;
        target.mFanAutoText = null;
        target.mFanCirculateIcon = null;
        target.mFanCirculateText = null;
        target.mFanAlwaysOnIcon = null;
        target.mFanAlwaysOnText = null;
        target.mFanDurationLow = null;
        target.mFanDurationMedium = null;
        target.mFanDurationHigh = null;
        target.mFanDurationContainer = null;
        target.mHoldOperMode = null;
        target.mScheduleOperMode = null;
        target.mScheduleNextItem = null;
        target.mEmergencyheatView = null;
    }
}
