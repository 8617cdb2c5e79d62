/*
 * Fills the five bound view fields of HueBridgeNotFoundFragment from a root view, and clears them
 * again. The fragment gets this object from ButterKnife.bind in onCreateView and calls unbind on
 * it in onDestroyView.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HueBridgeNotFoundFragment_ViewBinding implements Unbinder {
    private HueBridgeNotFoundFragment target;

    public HueBridgeNotFoundFragment_ViewBinding(HueBridgeNotFoundFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent under source; the AsType form also checks the
        // view's class, and the quoted text names the field in that error.
        target.mTryAgainButton = Utils.findRequiredViewAsType(source, R.id.try_again_button, "field 'mTryAgainButton'", Button.class);
        target.mNoHueBridgeTitle = Utils.findRequiredViewAsType(source, R.id.no_hue_bridge_title, "field 'mNoHueBridgeTitle'", TextView.class);
        target.mNoHueBridgeDesc = Utils.findRequiredViewAsType(source, R.id.no_hue_bridge_desc, "field 'mNoHueBridgeDesc'", TextView.class);
        target.mPairingView = Utils.findRequiredView(source, R.id.hive_layout, "field 'mPairingView'");
        target.mDefaultView = Utils.findRequiredView(source, R.id.hub_default, "field 'mDefaultView'");
    }

    @Override
    public void unbind() {
        HueBridgeNotFoundFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree.
        target.mTryAgainButton = null;
        target.mNoHueBridgeTitle = null;
        target.mNoHueBridgeDesc = null;
        target.mPairingView = null;
        target.mDefaultView = null;
    }
}
