/*
 * Fills the four view fields of the camera-details fragment from the inflated layout and clears
 * them on unbind. findRequiredViewAsType and findRequiredView throw if an id is absent, and the
 * former also throws if the type does not match.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HiveCamDeviceDetailsFragment_ViewBinding implements Unbinder {

    private HiveCamDeviceDetailsFragment target;

    public HiveCamDeviceDetailsFragment_ViewBinding(HiveCamDeviceDetailsFragment target,
            View source) {
        this.target = target;

        target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'mSkipButton'", TextView.class);
        target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'mSaveButton'", TextView.class);
        target.mCameraNameEdit = Utils.findRequiredViewAsType(source, R.id.camera_name_edit, "field 'mCameraNameEdit'", EditText.class);
        target.mBlockingSnackbarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackbarView'");
    }

    @Override
    public void unbind() {
        // Each binding can be cleared only once. A second unbind throws IllegalStateException,
        // because target was already set to null.
        HiveCamDeviceDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkipButton = null;
        target.mSaveButton = null;
        target.mCameraNameEdit = null;
        target.mBlockingSnackbarView = null;
    }
}
