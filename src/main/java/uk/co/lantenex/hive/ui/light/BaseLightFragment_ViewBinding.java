/*
 * Binds the nine shared light views of BaseLightFragment, layered on the base fragment binder it
 * extends. The constructor lets the parent bind its own views first and then looks up each light
 * view with a required-view helper, so a layout missing any of these ids fails at bind time.
 * unbind clears the fields of this class before the parent clears its own, and throws if run
 * twice.
 */
package uk.co.lantenex.hive.ui.light;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.LightBulbDimmer;

public class BaseLightFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
    private BaseLightFragment target;

    public BaseLightFragment_ViewBinding(BaseLightFragment target, View source) {
        // The parent binder runs before any light view lookup, so the base views are already set
        // when these are assigned.
        super(target, source);

        this.target = target;

        target.mToggleButton = Utils.findRequiredView(source, R.id.light_toggle, "field 'mToggleButton'");
        // Typed lookups also check the widget class, so an id bound to the wrong widget type fails
        // here rather than on a later cast.
        target.mOnOffToggle = Utils.findRequiredViewAsType(source, R.id.light_status_icon, "field 'mOnOffToggle'", TextView.class);
        target.mOnOffToggleText = Utils.findRequiredViewAsType(source, R.id.light_status_text, "field 'mOnOffToggleText'", TextView.class);
        target.mMode = Utils.findRequiredViewAsType(source, R.id.button_mode_status, "field 'mMode'", TextView.class);
        target.mModeDetails = Utils.findRequiredViewAsType(source, R.id.button_mode_status_subhead, "field 'mModeDetails'", TextView.class);
        target.mToggleButtonOutline = Utils.findRequiredViewAsType(source, R.id.light_toggle_outline, "field 'mToggleButtonOutline'", FrameLayout.class);
        target.mLightDimmingArc = Utils.findRequiredViewAsType(source, R.id.light_dimmer, "field 'mLightDimmingArc'", LightBulbDimmer.class);
        target.mMimicSwitcher = Utils.findRequiredView(source, R.id.light_switcher_mimic, "field 'mMimicSwitcher'");
        target.mModeSwitcher = Utils.findRequiredView(source, R.id.light_switcher_mode, "field 'mModeSwitcher'");
    }

    @Override
    public void unbind() {
        BaseLightFragment target = this.target;
        // Clearing target first makes any later unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToggleButton = null;
        target.mOnOffToggle = null;
        target.mOnOffToggleText = null;
        target.mMode = null;
        target.mModeDetails = null;
        target.mToggleButtonOutline = null;
        target.mLightDimmingArc = null;
        target.mMimicSwitcher = null;
        target.mModeSwitcher = null;

        // The parent is unbound last, after this class has released its own fields.
        super.unbind();
    }
}
