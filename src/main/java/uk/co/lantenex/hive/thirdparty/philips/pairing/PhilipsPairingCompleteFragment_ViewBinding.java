/*
 * Fills and clears mButton and mRefreshView of PhilipsPairingCompleteFragment. The fragment binds
 * in onViewCreated and calls unbind in onDestroyView.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PhilipsPairingCompleteFragment_ViewBinding implements Unbinder {
    private PhilipsPairingCompleteFragment target;

    public PhilipsPairingCompleteFragment_ViewBinding(PhilipsPairingCompleteFragment target, View source) {
        this.target = target;

        // mButton is protected in the fragment; this class can still assign it because both are in
        // the same package.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'mButton'", Button.class);
        target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    }

    @Override
    public void unbind() {
        PhilipsPairingCompleteFragment target = this.target;
        // Throws on a second unbind, since the first one has already cleared target and both
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
        target.mRefreshView = null;
    }
}
