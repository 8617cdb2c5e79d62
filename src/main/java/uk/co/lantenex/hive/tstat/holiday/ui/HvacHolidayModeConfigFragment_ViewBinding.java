/*
 * Fills the config fragment's ButterKnife fields from the inflated layout, with each lookup
 * required to succeed. findRequiredViewAsType also checks that a view is a DrawableTextView.
 * unbind nulls exactly those ten fields, once. The fragment's label and picker fields are not
 * touched here, so the fragment can still use the pickers after unbind.
 */
package uk.co.lantenex.hive.tstat.holiday.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class HvacHolidayModeConfigFragment_ViewBinding implements Unbinder {
    private HvacHolidayModeConfigFragment fragment;

    public HvacHolidayModeConfigFragment_ViewBinding(HvacHolidayModeConfigFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredView throws if the id is absent, and its message names the field being
        // bound.
        fragment.mActivateHolidayMode = Utils.findRequiredView(source, R.id.activateHolidayMode, "field 'mActivateHolidayMode'");
        fragment.mDeparturePane = Utils.findRequiredView(source, R.id.departure_dates, "field 'mDeparturePane'");
        fragment.mReturnPane = Utils.findRequiredView(source, R.id.return_dates, "field 'mReturnPane'");
        fragment.mSingleTempPickerPane = Utils.findRequiredView(source, R.id.single_temp_picker_pane, "field 'mSingleTempPickerPane'");
        fragment.mDualTempPickerPane = Utils.findRequiredView(source, R.id.dual_temp_picker_pane, "field 'mDualTempPickerPane'");
        fragment.mOffTempPickerPane = Utils.findRequiredView(source, R.id.off_temp_picker_pane, "field 'mOffTempPickerPane'");
        // Besides being present, these three views must be DrawableTextView instances, or the
        // lookup throws.
        fragment.mFanAuto = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_auto, "field 'mFanAuto'", DrawableTextView.class);
        fragment.mFanAlwaysOn = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_always_on, "field 'mFanAlwaysOn'", DrawableTextView.class);
        fragment.mFanCirculate = Utils.findRequiredViewAsType(source, R.id.na_settings_fan_circulate, "field 'mFanCirculate'", DrawableTextView.class);
        fragment.mFanConfig = Utils.findRequiredView(source, R.id.fan_config, "field 'mFanConfig'");
    }

    @Override
    public void unbind() {
        HvacHolidayModeConfigFragment target = this.fragment;
        // Binding can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Nulling these fields releases the destroyed view hierarchy, and any later use of these
        // fields throws NullPointerException.
        target.mActivateHolidayMode = null;
        target.mDeparturePane = null;
        target.mReturnPane = null;
        target.mSingleTempPickerPane = null;
        target.mDualTempPickerPane = null;
        target.mOffTempPickerPane = null;
        target.mFanAuto = null;
        target.mFanAlwaysOn = null;
        target.mFanCirculate = null;
        target.mFanConfig = null;
    }
}
