/*
 * Fills and clears the three bound view fields of PhilipsHubAuthenticationFragment. The fragment
 * gets this object from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PhilipsHubAuthenticationFragment_ViewBinding implements Unbinder {
    private PhilipsHubAuthenticationFragment target;

    public PhilipsHubAuthenticationFragment_ViewBinding(PhilipsHubAuthenticationFragment target, View source) {
        this.target = target;

        target.mPairingInProgressTitle = Utils.findRequiredViewAsType(source, R.id.pairing_title, "field 'mPairingInProgressTitle'", TextView.class);
        // The bridge container is looked up as a plain View, since the fragment only sets its
        // visibility and click listener; the other two lookups are checked against TextView and
        // ImageView.
        target.mPhilipsHubView = Utils.findRequiredView(source, R.id.container_hue_bridge, "field 'mPhilipsHubView'");
        target.mHiveLogo = Utils.findRequiredViewAsType(source, R.id.hive_logo, "field 'mHiveLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhilipsHubAuthenticationFragment target = this.target;
        // A second unbind throws; after the first one, target and all three fragment fields are
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPairingInProgressTitle = null;
        target.mPhilipsHubView = null;
        target.mHiveLogo = null;
    }
}
