/*
 * Fills and clears the four bound view fields of PhilipsHubAuthFailedFragment. The fragment gets
 * this object from ButterKnife.bind in onViewCreated and calls unbind in onDestroyView.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PhilipsHubAuthFailedFragment_ViewBinding implements Unbinder {
    private PhilipsHubAuthFailedFragment target;

    public PhilipsHubAuthFailedFragment_ViewBinding(PhilipsHubAuthFailedFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent under source, so a layout missing any of the four
        // ids fails at bind time, not later through a null field.
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.button_retry, "field 'mRetryButton'", Button.class);
        target.mPairingView = Utils.findRequiredView(source, R.id.hive_layout, "field 'mPairingView'");
        target.mDefaultView = Utils.findRequiredView(source, R.id.hub_default, "field 'mDefaultView'");
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        PhilipsHubAuthFailedFragment target = this.target;
        // Guards against a second unbind; target is cleared before the fields, so this object
        // keeps no reference to the fragment afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRetryButton = null;
        target.mPairingView = null;
        target.mDefaultView = null;
        target.mTitleView = null;
    }
}
