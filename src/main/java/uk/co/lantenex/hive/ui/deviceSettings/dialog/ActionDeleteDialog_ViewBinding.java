/*
 * Connects the four text views of ActionDeleteDialog to its fields by view id, and disconnects
 * them again. The constructor looks up each id in the given root view and fails if an id is
 * missing or is not a TextView. unbind sets all four fields to null and may run only once per
 * binding.
 */
package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ActionDeleteDialog_ViewBinding implements Unbinder {

    private ActionDeleteDialog target;

    public ActionDeleteDialog_ViewBinding(ActionDeleteDialog target, View source) {
        this.target = target;

        target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mRemoveButton'", TextView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'mCancelButton'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageView'", TextView.class);
    }

    @Override
    public void unbind() {
        ActionDeleteDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call hits the check above
        // and throws.
        this.target = null;

        target.mRemoveButton = null;
        target.mCancelButton = null;
        target.mTitleView = null;
        target.mMessageView = null;
    }
}
