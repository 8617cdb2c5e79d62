/*
 * ButterKnife binding for the low flow event detail fragment. The constructor finds the three
 * views in the inflated layout and assigns them to the fragment's fields, and unbind sets those
 * fields back to null. It is the Unbinder the fragment keeps from ButterKnife.bind and calls in
 * onDestroyView.
 */
package uk.co.lantenex.hive.ui.leak.product;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakSensorLowFlowEventDetailFragment_ViewBinding implements Unbinder {
    private LeakSensorLowFlowEventDetailFragment target;

    public LeakSensorLowFlowEventDetailFragment_ViewBinding(LeakSensorLowFlowEventDetailFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.mLeakDescription = Utils.findRequiredViewAsType(source, R.id.text_leak_description, "field 'mLeakDescription'", TextView.class);
        target.mLeakHelp = Utils.findRequiredViewAsType(source, R.id.text_leak_help, "field 'mLeakHelp'", TextView.class);
        target.mTroubleshoot = Utils.findRequiredViewAsType(source, R.id.troubleshoot_button, "field 'mTroubleshoot'", Button.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            LeakSensorLowFlowEventDetailFragment target = this.target;
            // Clearing target before the fields means a second unbind reaches the null check above
            // and throws.
            this.target = null;
            target.mLeakDescription = null;
            target.mLeakHelp = null;
            target.mTroubleshoot = null;
        }
    }
}
