/*
 * Binding that ButterKnife.bind returns for ServiceAlertDialogFragment: the constructor looks up
 * the three TextViews by id in the inflated view and assigns them to the fragment's fields, and
 * unbind clears them again.
 */
package uk.co.lantenex.hive.servicealert.disruptionalert.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ServiceAlertDialogFragment_ViewBinding implements Unbinder {

    private ServiceAlertDialogFragment target;

    public ServiceAlertDialogFragment_ViewBinding(ServiceAlertDialogFragment target, View source) {

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming
        // the field in the message.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mPositiveButton'", TextView.class);
    }

    @Override
    public void unbind() {

        ServiceAlertDialogFragment target = this.target;

        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind call hit the IllegalStateException above.
        this.target = null;

        target.mTitleView = null;
        target.mMessageView = null;
        target.mPositiveButton = null;
    }
}
