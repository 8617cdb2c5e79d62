/*
 * Fills and clears the bound view fields of SetTimeZoneFragment. The constructor looks up each
 * required view by id in the inflated layout and assigns it to a fragment field; unbind nulls
 * them. Only one unbind is allowed.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * Fragment for showing set time zone view binder
 */
public class SetTimeZoneFragment_ViewBinding implements Unbinder {
    private SetTimeZoneFragment target;

    public SetTimeZoneFragment_ViewBinding(SetTimeZoneFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is of another type. The quoted
        // field name is used in that message.
        target.mTimeZoneTextView = Utils.findRequiredViewAsType(source, R.id.time_zone_text_view, "field 'mTimeZoneTextView'", TextView.class);
        target.mTimeZoneSpinner = Utils.findRequiredViewAsType(source, R.id.time_zone_spinner, "field 'mTimeZoneSpinner'", Spinner.class);
        target.mDstSwitch = Utils.findRequiredViewAsType(source, R.id.dst_switch_view, "field 'mDstSwitch'", Switch.class);
        target.mProceedView = Utils.findRequiredView(source, R.id.onboarding_proceed_btn, "field 'mProceedView'");
        target.mSnackBarView = Utils.findRequiredView(source, R.id.snackbar_view, "field 'mSnackBarView'");
    }

    @Override
    public void unbind() {
        SetTimeZoneFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so the binder keeps no reference to the
        // fragment afterwards.
        this.target = null;

        target.mTimeZoneTextView = null;
        target.mTimeZoneSpinner = null;
        target.mDstSwitch = null;
        target.mProceedView = null;
        target.mSnackBarView = null;
    }
}
