/*
 * Connects the edit-mobile-number activity's annotated fields to views in its layout and later
 * clears them. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor writes each lookup straight into the activity's fields. unbind nulls those same four
 * fields.
 */
package uk.co.lantenex.hive.ui.accountDetails.edit;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class EditMobileNumberActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can reach the fields; it is null once unbind has run.
     */
    private EditMobileNumberActivity activity;

    public EditMobileNumberActivity_ViewBinding(EditMobileNumberActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public EditMobileNumberActivity_ViewBinding(EditMobileNumberActivity activity, View source) {
        this.activity = activity;

        // Each lookup is required, so a missing id or a view of the wrong type fails here, and the
        // quoted field name is used in the error.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
        activity.mMobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_input, "field 'mMobileNumberEditText'", TextInputEditText.class);
        activity.mClearText = Utils.findRequiredView(source, R.id.btn_clear_text, "field 'mClearText'");
    }

    @Override
    public void unbind() {
        EditMobileNumberActivity target = this.activity;
        if (target == null) {
            // Calling unbind a second time fails here instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mToolbar = null;
        target.mViewSwitcher = null;
        target.mMobileNumberEditText = null;
        target.mClearText = null;
    }
}
