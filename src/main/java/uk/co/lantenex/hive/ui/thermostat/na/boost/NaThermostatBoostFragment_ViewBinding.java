/*
 * Binds NaThermostatBoostFragment's views: after the base class binds its own, the constructor
 * looks up each view by id in the inflated layout and stores it in the fragment's field. unbind
 * reverses this by clearing the target and each field before handing over to the base class.
 */
package uk.co.lantenex.hive.ui.thermostat.na.boost;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaThermostatBoostFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private NaThermostatBoostFragment target;

    public NaThermostatBoostFragment_ViewBinding(NaThermostatBoostFragment target, View source) {
        super(target, source);

        this.target = target;

        // The quoted field name is used in the error raised when the layout lacks this id; the
        // AsType variants below also check the view's class.
        target.mBoostTimer = Utils.findRequiredView(source, R.id.boost_timer, "field 'mBoostTimer'");
        target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.tempPicker, "field 'mTempPicker'", TempWheelView.class);
        target.mRippleAnimView = Utils.findRequiredViewAsType(source, R.id.boost_animation_view, "field 'mRippleAnimView'", RippleAnimationView.class);
        target.mStopBoost = Utils.findRequiredViewAsType(source, R.id.boost_btn_stop, "field 'mStopBoost'", Button.class);
        target.mInsideTemperature = Utils.findRequiredViewAsType(source, R.id.inside_temperature, "field 'mInsideTemperature'", DrawableTextView.class);
        target.mHumidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'mHumidity'", DrawableTextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", DrawableTextView.class);
        target.mInformationBar = Utils.findRequiredView(source, R.id.information_bar, "field 'mInformationBar'");
    }

    @Override
    public void unbind() {
        NaThermostatBoostFragment target = this.target;
        // A second unbind fails, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before the fields are cleared, so a repeated call is caught by
        // the null check above.
        this.target = null;

        target.mBoostTimer = null;
        target.mTempPicker = null;
        target.mRippleAnimView = null;
        target.mStopBoost = null;
        target.mInsideTemperature = null;
        target.mHumidity = null;
        target.mStatus = null;
        target.mInformationBar = null;

        // The base class unbinds its own views after this class has cleared its fields.
        super.unbind();
    }
}
