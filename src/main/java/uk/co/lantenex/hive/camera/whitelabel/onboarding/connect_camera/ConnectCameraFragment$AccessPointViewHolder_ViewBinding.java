/*
 * Connects an access point row holder's name, padlock and signal-strength views by id and clears
 * them in unbind. A missing id or a view of the wrong type makes the constructor throw, and unbind
 * throws if the bindings were already cleared.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ConnectCameraFragment$AccessPointViewHolder_ViewBinding implements Unbinder {
    private ConnectCameraFragment.AccessPointViewHolder target;

    @UiThread
    public ConnectCameraFragment$AccessPointViewHolder_ViewBinding(ConnectCameraFragment.AccessPointViewHolder target, View source) {
        this.target = target;

        // Views are looked up inside the given row view, so each holder gets the views of its own
        // row.
        target.mAccessPointView = Utils.findRequiredViewAsType(source, R.id.access_point_name, "field 'mAccessPointView'", TextView.class);
        target.mPadlockView = Utils.findRequiredViewAsType(source, R.id.padlock_view, "field 'mPadlockView'", ImageView.class);
        target.mSignalStrengthView = Utils.findRequiredViewAsType(source, R.id.signal_strength_view, "field 'mSignalStrengthView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectCameraFragment.AccessPointViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind fail on the check above.
        this.target = null;

        target.mAccessPointView = null;
        target.mPadlockView = null;
        target.mSignalStrengthView = null;
    }
}
