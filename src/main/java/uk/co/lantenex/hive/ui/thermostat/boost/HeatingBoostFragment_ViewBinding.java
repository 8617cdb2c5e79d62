/*
 * Binds the five views that HeatingBoostFragment declares to the views found by id in the inflated
 * layout, and clears them again on unbind. The superclass binding handles the base fragment's own
 * fields, so the constructor calls it first and unbind calls it last.
 */
package uk.co.lantenex.hive.ui.thermostat.boost;

import android.view.View;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class HeatingBoostFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private HeatingBoostFragment target;

    public HeatingBoostFragment_ViewBinding(HeatingBoostFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws if the id is missing from the layout. The AsType variants below
        // also check the view's class, and the quoted text names the field in that error.
        target.mBoostTimerView = Utils.findRequiredView(source, R.id.boost_timer, "field 'mBoostTimerView'");
        target.mTempControlView = Utils.findRequiredViewAsType(source, R.id.heating_control_view, "field 'mTempControlView'", TempControlView.class);
        target.mBoostAnimationView = Utils.findRequiredViewAsType(source, R.id.boost_animation_view, "field 'mBoostAnimationView'", RippleAnimationView.class);
        target.mInsideTemperature = Utils.findRequiredViewAsType(source, R.id.inside_temperature, "field 'mInsideTemperature'", DrawableTextView.class);
        target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.current_state, "field 'mCurrentState'", DrawableTextView.class);
    }

    @Override
    public void unbind() {
        HeatingBoostFragment target = this.target;
        // A second call to unbind fails here, because the target was set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBoostTimerView = null;
        target.mTempControlView = null;
        target.mBoostAnimationView = null;
        target.mInsideTemperature = null;
        target.mCurrentState = null;

        // Runs only after this class has cleared its own fields, so the superclass clears its
        // bindings last.
        super.unbind();
    }
}
