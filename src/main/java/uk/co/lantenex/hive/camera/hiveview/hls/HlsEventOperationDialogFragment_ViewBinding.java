/*
 * Looks up the four text views of HlsEventOperationDialogFragment in the inflated layout and
 * stores them in its fields. unbind later clears those fields and releases the target.
 */
package uk.co.lantenex.hive.camera.hiveview.hls;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HlsEventOperationDialogFragment_ViewBinding implements Unbinder {
    private HlsEventOperationDialogFragment target;

    public HlsEventOperationDialogFragment_ViewBinding(HlsEventOperationDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view is not a TextView, and
        // the quoted field name is put into that error.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTextBodyView = Utils.findRequiredViewAsType(source, R.id.textBody, "field 'mTextBodyView'", TextView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'mPositiveButton'", TextView.class);
    }

    @Override
    public void unbind() {
        HlsEventOperationDialogFragment target = this.target;
        // The target is nulled right after this check, so a second unbind call throws instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTextBodyView = null;
        target.mCancelButton = null;
        target.mPositiveButton = null;
    }
}
