/*
 * Assigns LeakLightNotFlashingFragment's next and help button fields from the inflated layout,
 * throwing if either id is missing, and nulls them on unbind.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakLightNotFlashingFragment_ViewBinding implements Unbinder {
    private LeakLightNotFlashingFragment target;

    public LeakLightNotFlashingFragment_ViewBinding(LeakLightNotFlashingFragment target, View source) {
        this.target = target;

        target.mNextButton = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton'");
        target.mHelpButton = Utils.findRequiredView(source, R.id.need_help, "field 'mHelpButton'");
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first; a second unbind throws.
        LeakLightNotFlashingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNextButton = null;
        target.mHelpButton = null;
    }
}
