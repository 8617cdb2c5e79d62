/*
 * Binding that ButterKnife.bind returns for UpdateAlertDialogFragment. The constructor finds the
 * four TextViews and the warning ImageView by id in the inflated layout and writes them into the
 * fragment's fields. unbind nulls the same five fields, so the fragment no longer holds views
 * after onDestroyView.
 */
package uk.co.lantenex.hive.servicealert.updatealert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class UpdateAlertDialogFragment_ViewBinding implements Unbinder {

    private UpdateAlertDialogFragment target;

    public UpdateAlertDialogFragment_ViewBinding(UpdateAlertDialogFragment target, View source) {

        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageView'", TextView.class);
        target.mPositiveActionView = Utils.findRequiredViewAsType(source, R.id.positive_action_view, "field 'mPositiveActionView'", TextView.class);
        target.mNegativeActionView = Utils.findRequiredViewAsType(source, R.id.negative_action_view, "field 'mNegativeActionView'", TextView.class);
        // Throws if the layout lacks warning_icon_view or it is not an ImageView, so the layout
        // must provide all five ids.
        target.mWarningIconView = Utils.findRequiredViewAsType(source, R.id.warning_icon_view, "field 'mWarningIconView'", ImageView.class);
    }

    @Override
    public void unbind() {

        UpdateAlertDialogFragment target = this.target;

        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        this.target = null;

        target.mTitleView = null;
        target.mMessageView = null;
        target.mPositiveActionView = null;
        target.mNegativeActionView = null;
        target.mWarningIconView = null;
    }
}
