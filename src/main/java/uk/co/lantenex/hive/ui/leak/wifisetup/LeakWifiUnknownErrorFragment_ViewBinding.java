/*
 * Binds the try-again button of the inflated error layout to LeakWifiUnknownErrorFragment and
 * later clears it. The constructor stores the fragment and sets its view field, and unbind nulls
 * both, so the fragment keeps no view after its layout is destroyed.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class LeakWifiUnknownErrorFragment_ViewBinding implements Unbinder {
    private LeakWifiUnknownErrorFragment target;

    public LeakWifiUnknownErrorFragment_ViewBinding(LeakWifiUnknownErrorFragment target, View source) {
        this.target = target;
        target.mTryAgainButton = Utils.findRequiredView(source, R.id.try_again_button, "field 'mTryAgainButton'");
    }

    @Override
    public void unbind() {
        LeakWifiUnknownErrorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of quietly nulling fields
        // again.
        this.target = null;
        target.mTryAgainButton = null;
    }
}
