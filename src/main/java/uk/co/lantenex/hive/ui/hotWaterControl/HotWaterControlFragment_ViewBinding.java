/*
 * Wires the five view fields of HotWaterControlFragment to views looked up by id under the source
 * view, after the base binding has wired its own fields, and clears them again on unbind. Each
 * failed lookup throws with the quoted field name in its message.
 */
package uk.co.lantenex.hive.ui.hotWaterControl;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.HotWaterView;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;

public class HotWaterControlFragment_ViewBinding extends HiveBaseFragment_ViewBinding {

    private HotWaterControlFragment fragment;

    public HotWaterControlFragment_ViewBinding(HotWaterControlFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.image = Utils.
          findRequiredViewAsType(source, R.id.hotWaterImage,
                                 "field 'image'", HotWaterView.class);
        fragment.mBoostView = Utils.findRequiredView(source, R.id.hotWaterBoost, "field 'mBoostView'");
        fragment.modeChanger = Utils.
          findRequiredViewAsType(source, R.id.hotWaterSlider,
                                 "field 'modeChanger'", ModeChangeRadioGroup.class);
        fragment.scheduleInfoView = Utils.findRequiredView(source, R.id.schedule_info, "field 'scheduleInfoView'");
        fragment.scheduleTime = Utils.
          findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // The fragment reference doubles as a bound flag: null means unbind already ran, so a
        // second call throws instead of clearing twice.
        HotWaterControlFragment frag = this.fragment;
        if (frag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        frag.image = null;
        frag.mBoostView = null;
        frag.modeChanger = null;
        frag.scheduleInfoView = null;
        frag.scheduleTime = null;
        // This class's fields are nulled first, then the base class clears its own.
        super.unbind();
    }

}
