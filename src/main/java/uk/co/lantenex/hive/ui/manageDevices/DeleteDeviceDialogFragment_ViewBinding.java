/*
 * Fills the dialog's four TextView fields from the inflated layout and nulls them again on unbind.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DeleteDeviceDialogFragment_ViewBinding implements Unbinder {
    private DeleteDeviceDialogFragment target;

    public DeleteDeviceDialogFragment_ViewBinding(DeleteDeviceDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not a TextView, so the
        // layout must define all four.
        target.mRemove = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mRemove'", TextView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'mCancel'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        DeleteDeviceDialogFragment target = this.target;
        // A second unbind throws; target is cleared right after this check so any later call hits
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRemove = null;
        target.mCancel = null;
        target.mTitle = null;
        target.mMessage = null;
    }
}
