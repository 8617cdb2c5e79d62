/*
 * Binds the fragment's ten view fields by id from the given root view and sets them back to null
 * on unbind; the fragment calls unbind from onDestroyView.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HolidayModeSettingFragment_ViewBinding implements Unbinder {
    private HolidayModeSettingFragment target;

    /**
     * Each lookup fails with an error naming the field if the id is missing or the view has
     * another type, so the layout must contain all ten views.
     */
    public HolidayModeSettingFragment_ViewBinding(HolidayModeSettingFragment target, View source) {
        this.target = target;

        target.mStartButton = Utils.findRequiredViewAsType(source, R.id.button_start_holiday_mode, "field 'mStartButton'", Button.class);
        target.mStopButton = Utils.findRequiredViewAsType(source, R.id.button_stop_holiday_mode, "field 'mStopButton'", Button.class);
        target.mEditButton = Utils.findRequiredViewAsType(source, R.id.button_edit_holiday_mode, "field 'mEditButton'", Button.class);
        target.mCancelEditButton = Utils.findRequiredViewAsType(source, R.id.button_cancel_editing_holiday_mode, "field 'mCancelEditButton'", Button.class);
        target.mDepartureDateTextView = Utils.findRequiredViewAsType(source, R.id.edit_holiday_mode_set_departure_date, "field 'mDepartureDateTextView'", TextView.class);
        target.mDepartureTimeTextView = Utils.findRequiredViewAsType(source, R.id.edit_holiday_mode_set_departure_time, "field 'mDepartureTimeTextView'", TextView.class);
        target.mReturnDateTextView = Utils.findRequiredViewAsType(source, R.id.edit_holiday_mode_set_return_date, "field 'mReturnDateTextView'", TextView.class);
        target.mReturnTimeTextView = Utils.findRequiredViewAsType(source, R.id.edit_holiday_mode_set_return_time, "field 'mReturnTimeTextView'", TextView.class);
        target.mHomeStatusTextView = Utils.findRequiredViewAsType(source, R.id.holiday_mode_status_title, "field 'mHomeStatusTextView'", TextView.class);
        target.mHeatingAndHotWaterZonesList = Utils.findRequiredViewAsType(source, R.id.holiday_mode_status_list_view, "field 'mHeatingAndHotWaterZonesList'", ListView.class);
    }

    @Override
    public void unbind() {
        HolidayModeSettingFragment target = this.target;
        // The first unbind nulls target, so any later call throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the destroyed view tree after
        // onDestroyView.
        target.mStartButton = null;
        target.mStopButton = null;
        target.mEditButton = null;
        target.mCancelEditButton = null;
        target.mDepartureDateTextView = null;
        target.mDepartureTimeTextView = null;
        target.mReturnDateTextView = null;
        target.mReturnTimeTextView = null;
        target.mHomeStatusTextView = null;
        target.mHeatingAndHotWaterZonesList = null;
    }
}
