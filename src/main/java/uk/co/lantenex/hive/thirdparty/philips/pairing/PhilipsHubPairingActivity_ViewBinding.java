/*
 * Fills and clears the toolbar and snackbar view fields of PhilipsHubPairingActivity. It is
 * created when ButterKnife.bind is given only the activity.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class PhilipsHubPairingActivity_ViewBinding implements Unbinder {
    private PhilipsHubPairingActivity target;

    public PhilipsHubPairingActivity_ViewBinding(PhilipsHubPairingActivity target) {
        // The one-argument form searches from the window's decor view, which contains everything
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public PhilipsHubPairingActivity_ViewBinding(PhilipsHubPairingActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    }

    @Override
    public void unbind() {
        PhilipsHubPairingActivity target = this.target;
        // A second unbind throws IllegalStateException; target is cleared first, and the fields
        // are nulled through the local copy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mBlockingSnackBarView = null;
    }
}
