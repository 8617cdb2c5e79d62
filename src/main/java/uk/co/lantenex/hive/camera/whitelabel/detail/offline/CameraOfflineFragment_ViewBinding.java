/*
 * Binds the offline fragment's four view fields from its inflated layout by resource id, and nulls
 * them again on unbind. Each lookup throws if the id is missing, and the typed lookups also throw
 * if the view has the wrong class. The quoted field name is carried into that error.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail.offline;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraOfflineFragment_ViewBinding implements Unbinder {

    private CameraOfflineFragment target;

    public CameraOfflineFragment_ViewBinding(CameraOfflineFragment target, View source) {
        this.target = target;
        target.mSnackbarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mSnackbarView'");
        target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.remove_button, "field 'mRemoveButton'", Button.class);
        target.offlineTitle = Utils.findRequiredViewAsType(source, R.id.node_offline_title, "field 'offlineTitle'", TextView.class);
        target.offlineInstructions =
                Utils.findRequiredViewAsType(source, R.id.node_offline_instructions, "field 'offlineInstructions'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraOfflineFragment target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSnackbarView = null;
        target.mRemoveButton = null;
        target.offlineTitle = null;
        target.offlineInstructions = null;
    }
}
