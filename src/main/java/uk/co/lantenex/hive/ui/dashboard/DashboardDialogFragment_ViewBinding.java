/*
 * Binds the dashboard dialog's message, title and two button text views into the fragment's fields
 * when it is constructed, and clears those fields again on unbind. Each lookup throws if the
 * layout lacks that id or the view found is not a TextView, so the layout and the fragment's
 * fields have to change together.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class DashboardDialogFragment_ViewBinding implements Unbinder {
    private DashboardDialogFragment target;

    public DashboardDialogFragment_ViewBinding(DashboardDialogFragment target, View source) {
        this.target = target;

        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessage'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.negativeBtn, "field 'mNegativeButton'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positiveBtn, "field 'mPositiveButton'", TextView.class);
    }

    @Override
    public void unbind() {
        DashboardDialogFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing, and the target is dropped
        // before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mTitle = null;
        target.mNegativeButton = null;
        target.mPositiveButton = null;
    }
}
