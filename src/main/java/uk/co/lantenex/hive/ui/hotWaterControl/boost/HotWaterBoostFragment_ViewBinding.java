/*
 * Wires the timer and animation views of HotWaterBoostFragment by id under the source view, after
 * the base binding has run. Both are cleared again on unbind.
 */
package uk.co.lantenex.hive.ui.hotWaterControl.boost;

import android.view.View;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.RippleAnimationView;

public class HotWaterBoostFragment_ViewBinding extends HiveBaseFragment_ViewBinding {

    private HotWaterBoostFragment fragment;

    public HotWaterBoostFragment_ViewBinding(HotWaterBoostFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mBoostTimer = Utils.findRequiredView(source, R.id.boost_timer, "field 'mBoostTimer'");
        fragment.mBoostAnimationView = Utils.
          findRequiredViewAsType(source, R.id.boost_animation_view, "field 'mBoostAnimationView'", RippleAnimationView.class);
    }

    @Override
    public void unbind() {
        // A null fragment means unbind already ran, and calling it again throws
        // IllegalStateException.
        HotWaterBoostFragment frag = this.fragment;
        if (frag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        frag.mBoostTimer = null;
        frag.mBoostAnimationView = null;
        // The base class fields are cleared last, after this class's own.
        super.unbind();
    }

}
