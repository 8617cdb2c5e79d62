/*
 * Fills LeakFlowTimeSetupFragment's view fields from the inflated dialog layout and clears them
 * again on unbind.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.holoeverywhere.widget.NumberPicker;

import uk.co.lantenex.hive.R;

public class LeakFlowTimeSetupFragment_ViewBinding implements Unbinder {
    private LeakFlowTimeSetupFragment target;

    public LeakFlowTimeSetupFragment_ViewBinding(LeakFlowTimeSetupFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing, with the quoted field name in the message. The
        // typed lookups also fail when the view is not a NumberPicker or Button.
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mAlertView = Utils.findRequiredView(source, R.id.flow_timer_alert, "field 'mAlertView'");
        target.mAlertViewSizer = Utils.findRequiredView(source, R.id.flow_timer_alert_sizer, "field 'mAlertViewSizer'");
        target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.flowTimeIntervalList, "field 'mNumberPicker'", NumberPicker.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancelButton'", Button.class);
        target.mSetButton = Utils.findRequiredViewAsType(source, R.id.set_button, "field 'mSetButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the field be nulled before the fragment's views
        // are cleared. A second call throws instead of clearing twice.
        LeakFlowTimeSetupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mAlertView = null;
        target.mAlertViewSizer = null;
        target.mNumberPicker = null;
        target.mCancelButton = null;
        target.mSetButton = null;
    }
}
